package com.zentaro.sleep.first;

/**
 * View, menu item and navigation IDs. findViewById returns null when the ID is not in the inflated
 * layout, so each ID only works against the layouts that declare it.
 */
public final class R$id {

    /**
     * FirstFragment and SecondFragment are destination IDs. The two action_ IDs name the moves
     * between them in both directions.
     */
    public static final int FirstFragment = 2131361797;
    public static final int SecondFragment = 2131361805;
    public static final int action_FirstFragment_to_SecondFragment = 2131361846;
    public static final int action_SecondFragment_to_FirstFragment = 2131361847;
    public static final int action_settings = 2131361864;
    public static final int button_first = 2131361904;
    public static final int button_second = 2131361905;
    public static final int et_contact = 2131361988;
    public static final int et_content = 2131361989;
    public static final int et_name = 2131361990;
    public static final int fl_layout = 2131362053;
    public static final int iv_back = 2131362090;
    public static final int iv_close = 2131362095;
    public static final int iv_delete = 2131362096;
    public static final int iv_image = 2131362098;
    public static final int iv_img = 2131362099;
    public static final int iv_mark = 2131362100;
    /**
     * The iv_notification_ and iv_small_notification_ IDs are distinct. Code updating a
     * notification view must use the set that matches the layout it inflated.
     */
    public static final int iv_notification_close = 2131362101;
    public static final int iv_notification_img = 2131362102;
    public static final int iv_notification_play = 2131362103;
    public static final int iv_play_list = 2131362104;
    public static final int iv_play_pause = 2131362105;
    public static final int iv_play_timer = 2131362106;

    /**
     * 保存声音
     */
    public static final int iv_save_audio = 2131362108;
    public static final int iv_setting = 2131362109;
    public static final int iv_small_notification_close = 2131362110;
    public static final int iv_small_notification_img = 2131362111;
    public static final int iv_small_notification_play = 2131362112;
    public static final int ll_container = 2131362128;
    public static final int ll_empty = 2131362129;
    public static final int ll_layout = 2131362130;
    /**
     * This nav_graph is a view-level ID and has a different value from R$navigation.nav_graph.
     * They cannot be used in place of each other.
     */
    public static final int nav_graph = 2131362193;
    public static final int nav_host_fragment_content_main = 2131362195;
    public static final int progressBar = 2131362236;
    public static final int recycler_type_view = 2131362242;
    public static final int recycler_view = 2131362243;
    public static final int rl_category = 2131362251;
    public static final int rl_content = 2131362252;

    /**
     * 播放控制界面
     */
    public static final int rl_play_control_layout = 2131362253;
    public static final int rl_timer = 2131362256;
    public static final int seekBar = 2131362280;
    public static final int textview_first = 2131362362;
    public static final int textview_second = 2131362363;
    public static final int tv_all_delete = 2131362386;
    public static final int tv_btn_agree = 2131362389;
    public static final int tv_btn_refuse = 2131362390;
    public static final int tv_cancel = 2131362391;
    public static final int tv_close = 2131362392;
    public static final int tv_desc = 2131362394;
    public static final int tv_feedback = 2131362395;
    public static final int tv_notification_title = 2131362397;
    public static final int tv_play_timer = 2131362399;

    /**
     * 播放标题
     */
    public static final int tv_play_title = 2131362400;
    public static final int tv_private = 2131362401;
    public static final int tv_save = 2131362404;
    public static final int tv_small_notification_title = 2131362405;
    public static final int tv_title = 2131362406;
    public static final int tv_user = 2131362407;

    /**
     * 波纹
     */
    public static final int wave_view = 2131362425;

    /**
     * web相关
     */
    public static final int web_progress = 2131362426;
    /**
     * web_progress and web_view are looked up together in the web layout.
     */
    public static final int web_view = 2131362427;
}
