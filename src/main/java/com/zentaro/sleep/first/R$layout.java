package com.zentaro.sleep.first;

/**
 * Layout resource IDs for activities, dialogs, notifications and list items.
 */
public final class R$layout {

    public static final int actionbar_web = 2131558428;

    /**
     * 意见反馈页面
     */
    public static final int activity_feedback = 2131558430;
    public static final int activity_main = 2131558431;
    public static final int activity_web = 2131558432;
    public static final int activity_welcome = 2131558433;
    public static final int content_main = 2131558438;
    /**
     * The dialog_ layouts are inflated for dialogs, not activities. They share the dialog_ prefix
     * with the dialog background drawables.
     */
    public static final int dialog_play_history_list = 2131558457;

    /**
     * 隐私弹窗
     */
    public static final int dialog_privacy = 2131558458;

    /**
     * 保存声音
     */
    public static final int dialog_save_audio = 2131558459;
    public static final int dialog_setting = 2131558460;
    public static final int dialog_timer = 2131558461;
    public static final int fragment_first = 2131558476;
    public static final int fragment_second = 2131558477;
    /**
     * There are three notification layouts: notification_play_layout, its _s variant and
     * notification_play_small_layout. Each is a separate resource, so a view change has to be made
     * in every one that shows it.
     */
    public static final int notification_play_layout = 2131558529;
    public static final int notification_play_layout_s = 2131558530;
    public static final int notification_play_small_layout = 2131558531;
    public static final int play_control_layout = 2131558543;
    /**
     * The recycler_ layouts are list item rows, one per list kind.
     */
    public static final int recycler_audio_list_item = 2131558544;
    public static final int recycler_audio_type_list_item = 2131558545;

    /**
     * 播放列表
     */
    public static final int recycler_play_list_item = 2131558547;

    /**
     * 定时 item
     */
    public static final int recycler_timer_item = 2131558548;
}
