package com.zentaro.sleep.first;

/**
 * Drawable resource IDs. Each ID is only meaningful as a resource lookup, so never store these
 * numbers or compare them across builds.
 */
public final class R$drawable {

    /**
     * Each sound image comes as a pair: a plain drawable and a matching _white one with the next
     * ID. Adding or renaming one without the other breaks the pairing.
     */
    public static final int airplane = 2131230806;
    public static final int airplane_white = 2131230807;
    public static final int audio_seekbar_bg = 2131230808;
    public static final int audio_type_bg = 2131230809;
    public static final int audio_type_bg_select = 2131230810;
    public static final int bonfire = 2131230814;
    public static final int bonfire_white = 2131230815;
    public static final int brownnoise = 2131230816;
    public static final int brownnoise_white = 2131230817;
    public static final int btn_next_bg = 2131230822;
    public static final int bubbles = 2131230828;
    public static final int bubbles_white = 2131230829;
    /**
     * One category_ drawable exists per category name. A new category needs a drawable added under
     * the same prefix.
     */
    public static final int category_ambients = 2131230830;
    public static final int category_motivation = 2131230831;
    public static final int category_noise = 2131230832;
    public static final int category_random = 2131230833;
    public static final int category_relax = 2131230834;
    public static final int category_sleep = 2131230835;
    public static final int category_study = 2131230836;
    public static final int category_thinking = 2131230837;
    public static final int category_write = 2131230838;
    public static final int cicadas = 2131230839;
    public static final int cicadas_white = 2131230840;
    public static final int cityscape = 2131230841;
    public static final int cityscape_white = 2131230842;
    public static final int coffeeshop = 2131230843;
    public static final int coffeeshop_white = 2131230844;

    /**
     * 通用的按钮底色
     */
    public static final int common_btn_bg = 2131230845;

    /**
     * 通用弹窗的底色
     */
    public static final int dialog_common_bg = 2131230852;

    /**
     * 保存弹窗的底色
     */
    public static final int dialog_save_dialog_bg = 2131230854;
    /**
     * The three dialog background drawables above have their own comments; the list resumes with
     * the sound image pairs.
     */
    public static final int fan = 2131230938;
    public static final int fan_white = 2131230939;
    public static final int feedback_bg = 2131230940;
    public static final int fireplace = 2131230941;
    public static final int fireplace_white = 2131230942;
    public static final int forest = 2131230943;
    public static final int forest_white = 2131230944;
    public static final int ic_launcher_background = 2131230947;
    public static final int ic_launcher_foreground = 2131230948;
    public static final int leaves = 2131230956;
    public static final int leaves_white = 2131230957;
    public static final int oceanwaves = 2131231000;
    public static final int oceanwaves_white = 2131231001;
    public static final int pinknoise = 2131231002;
    public static final int pinknoise_white = 2131231003;
    /**
     * Background drawables for UI parts are mixed in alphabetically with the sound images, so the
     * prefix alone does not tell which kind an ID is.
     */
    public static final int play_control_layout_bg = 2131231004;
    public static final int play_list_white_noise_tag_bg = 2131231005;
    public static final int player_list_dialog_bg = 2131231006;
    public static final int privacy_dialog_bg = 2131231007;
    public static final int productivity = 2131231008;
    public static final int rain = 2131231009;
    public static final int rain_white = 2131231010;
    public static final int rainontent = 2131231011;
    public static final int rainontent_white = 2131231012;
    public static final int save_audio_edit_cursor = 2131231013;
    public static final int seaside = 2131231014;
    public static final int seaside_white = 2131231015;
    public static final int spaceengine = 2131231016;
    public static final int spaceengine_white = 2131231017;
    public static final int summernight = 2131231018;
    public static final int summernight_white = 2131231019;
    public static final int thunderstorm = 2131231022;
    public static final int thunderstorm_white = 2131231023;

    /**
     * timer 定时的item的底色
     */
    public static final int timer_item_bg = 2131231024;
    public static final int train = 2131231027;
    public static final int train_white = 2131231028;
    public static final int tropicalforest = 2131231029;
    public static final int tropicalforest_white = 2131231030;
    public static final int underwater = 2131231031;
    public static final int underwater_white = 2131231032;
    public static final int washingmachine = 2131231033;
    public static final int washingmachine_white = 2131231034;
    public static final int water = 2131231035;
    public static final int water_white = 2131231036;
    public static final int waterfall = 2131231037;
    public static final int waterfall_white = 2131231038;
    public static final int waterstream = 2131231039;
    public static final int waterstream_white = 2131231040;
    public static final int web_progressbar_bg = 2131231041;
    public static final int whitenoise = 2131231042;
    public static final int whitenoise_white = 2131231043;
    public static final int wind = 2131231044;
    public static final int wind_white = 2131231045;
}
