/*
 * Integer resource IDs for five layouts, including the privacy activity, the player controls, the
 * countdown and the end card; the class only holds constants and cannot be instantiated.
 */
package com.renlalix.pubnative;

public final class R$layout {
    public static final int activity_privacy = 2131492895;
    public static final int content_info_layout = 2131492908;
    public static final int controls = 2131492909;
    public static final int end_card = 2131492927;
    public static final int player_count_down = 2131492959;

    private R$layout() {
    }
}
