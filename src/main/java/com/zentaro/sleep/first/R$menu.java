package com.zentaro.sleep.first;

public final class R$menu {

    /**
     * Menu resource ID. action_settings in R$id is the item inside it.
     */
    public static final int menu_main = 2131623936;
}
