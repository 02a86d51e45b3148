package com.zentaro.sleep.first;

/**
 * Style resource IDs. A dot in a style name becomes an underscore here, so
 * Theme_WhiteNoiseFirst_NoActionBar is the style Theme.WhiteNoiseFirst.NoActionBar.
 */
public final class R$style {

    /**
     * 删除全部
     */
    public static final int AllDeleteDialog = 2131951618;

    /**
     * 自定义dialog
     */
    public static final int CustomDialog = 2131951894;

    /**
     * 自定义 alertDialog
     */
    public static final int CustomMaterialAlertDialog = 2131951895;

    /**
     * alertDialog 样式
     */
    public static final int MaterialAlertDialog_App_Body_Text = 2131951929;

    /**
     * alertDialog 样式
     */
    public static final int MaterialAlertDialog_App_Title_Text = 2131951930;

    /**
     * 编辑框样式
     */
    public static final int MyEditText = 2131951950;
    public static final int NoButtonCheckBox = 2131951951;
    public static final int PayChannelDialog = 2131951953;

    /**
     * 自定义样式
     */
    public static final int Theme_WhiteNoiseFirst = 2131952236;
    /**
     * These three styles hang under Theme_WhiteNoiseFirst and inherit its values unless they
     * override them.
     */
    public static final int Theme_WhiteNoiseFirst_AppBarOverlay = 2131952237;
    public static final int Theme_WhiteNoiseFirst_NoActionBar = 2131952238;
    public static final int Theme_WhiteNoiseFirst_PopupOverlay = 2131952239;
    public static final int WebTheme = 2131952338;
    public static final int WelcomeTheme = 2131952339;
}
