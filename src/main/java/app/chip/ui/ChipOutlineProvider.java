package app.chip.ui;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
  public final Chip chip;

  public ChipOutlineProvider(Chip chip) {
    this.chip = chip;
  }

  /**
   * Outline providers exist only from API 21, so this override targets Lollipop.
   */
  @TargetApi(VERSION_CODES.LOLLIPOP)
  @Override
  public void getOutline(View view, Outline outline) {
    // This is read on every call, so the outline follows chip.chipDrawable once it is set.
    if (chip.getChipDrawable() != null) {
      chip.getChipDrawable().getOutline(outline);
    } else {
      // No drawable yet: keep the outline fully transparent.
      outline.setAlpha(0f);
    }
  }
}
