package com.zentaro.sleep.first;

public final class R$dimen {

    /**
     * Dimension resource ID. Resolve it through Resources so the value is scaled for the screen
     * density.
     */
    public static final int fab_margin = 2131165367;
}
