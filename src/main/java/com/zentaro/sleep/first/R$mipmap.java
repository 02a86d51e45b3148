package com.zentaro.sleep.first;

/**
 * Mipmap resource IDs. ic_launcher is the app icon.
 */
public final class R$mipmap {

    public static final int audio = 2131689472;

    /**
     * 对话框中关闭按钮
     */
    public static final int dialog_close = 2131689476;
    public static final int ic_launcher = 2131689478;

    /**
     * 通知相关
     */
    public static final int notification_close = 2131689481;
    /**
     * notification_ icons are separate from the play_control_ icons, so the notification can
     * change without touching the in-app controls.
     */
    public static final int notification_logo = 2131689482;
    public static final int notification_pause = 2131689483;
    public static final int notification_play = 2131689484;

    /**
     * 播放
     */
    public static final int play = 2131689485;
    /**
     * play_control_ icons belong to the buttons of the play control layout, one per action.
     */
    public static final int play_control_list = 2131689486;
    public static final int play_control_pause = 2131689487;
    public static final int play_control_play = 2131689488;
    public static final int play_control_save = 2131689489;
    public static final int play_control_setting = 2131689490;
    public static final int play_control_timer = 2131689491;

    /**
     * 播放列表删除全部
     */
    public static final int play_list_all_delete = 2131689492;

    /**
     * 播放列表删除图标
     */
    public static final int play_list_delete = 2131689493;

    /**
     * 播放列表界面关闭
     */
    public static final int play_list_dialog_close = 2131689494;
    public static final int play_mark = 2131689495;

    /**
     * 启动页
     */
    public static final int welcome = 2131689498;
}
