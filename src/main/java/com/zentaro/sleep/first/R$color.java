package com.zentaro.sleep.first;

/**
 * Color resource IDs. Look them up by name, because the numbers can change when resources are
 * added.
 */
public final class R$color {

    public static final int black = 2131099683;
    public static final int end_color = 2131099742;
    public static final int purple_200 = 2131100238;
    public static final int purple_500 = 2131100239;
    public static final int purple_700 = 2131100240;
    /**
     * start_color and end_color are separate resources, so changing one does not change the other.
     */
    public static final int start_color = 2131100249;
    public static final int teal_200 = 2131100256;
    public static final int teal_700 = 2131100257;
    public static final int white = 2131100264;
}
