/*
 * A Robolectric test that ChipOutlineProvider gives the chip the same outline its chip drawable
 * reports: the same bounds and the same corner radius.
 */
package app.chip.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import androidx.test.core.app.ApplicationProvider;
import com.google.android.material.R;
import com.google.android.material.chip.Chip;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChipOutlineProviderTest {
  @Test
  public void outlineFollowsTheChipDrawable() {
    // Chip needs a MaterialComponents theme to resolve its styled attributes.
    Chip chip = new Chip(new ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(), R.style.Theme_MaterialComponents_Light));
    // Bounds are set on the drawable directly, with no layout pass, so the expected rectangle is
    // exactly 0, 0, 200, 80.
    chip.getChipDrawable().setBounds(0, 0, 200, 80);
    Outline expected = new Outline();
    // The expected radius is taken from the drawable rather than written as a number, so the test
    // holds for whatever corner size the theme gives.
    chip.getChipDrawable().getOutline(expected);

    Outline outline = new Outline();
    new ChipOutlineProvider(chip).getOutline(chip, outline);
    Rect rect = new Rect();
    outline.getRect(rect);
    assertEquals(new Rect(0, 0, 200, 80), rect);
    // A delta of 0 means the radii must be exactly equal.
    assertEquals(expected.getRadius(), outline.getRadius(), 0f);
  }
}
