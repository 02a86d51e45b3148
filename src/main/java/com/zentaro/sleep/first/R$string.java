package com.zentaro.sleep.first;

/**
 * String resource IDs. Resolve them through Resources so the text follows the device locale.
 */
public final class R$string {

    public static final int action_settings = 2131886107;
    public static final int app_name = 2131886109;

    public static final int first_fragment_label = 2131886181;
    public static final int hello_first_fragment = 2131886182;
    public static final int hello_second_fragment = 2131886183;
    public static final int next = 2131886270;
    /**
     * The notification channel name and description are user-visible text for the channel.
     */
    public static final int notification_channel_description = 2131886271;
    public static final int notification_channel_name = 2131886272;
    public static final int previous = 2131886278;
    public static final int second_fragment_label = 2131886280;
}
