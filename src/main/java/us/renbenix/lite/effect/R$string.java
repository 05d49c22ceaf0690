/*
 * Declares int identifiers for named string entries as public static final constants, with values
 * rising in declaration order; the class keeps no state, has no methods and cannot be
 * instantiated.
 */
package us.renbenix.lite.effect;

/**
 * Marking the class final, together with the private constructor, means it can only be used for
 * its static constants.
 */
public final class R$string {
    /**
     * Each field is a compile-time constant, so javac copies its value into any class that reads
     * it. Changing a value here therefore has no effect on those classes until they are
     * recompiled. Every name in this list maps to a distinct value.
     */
    public static final int abc_action_bar_home_description = 0x7f10000f;
    public static final int abc_action_bar_up_description = 0x7f100010;
    public static final int abc_action_menu_overflow_description = 0x7f100011;
    public static final int abc_action_mode_done = 0x7f100012;
    public static final int abc_activity_chooser_view_see_all = 0x7f100013;
    public static final int abc_activitychooserview_choose_application = 0x7f100014;
    public static final int abc_capital_off = 0x7f100015;
    public static final int abc_capital_on = 0x7f100016;
    public static final int abc_font_family_body_1_material = 0x7f100017;
    public static final int abc_font_family_body_2_material = 0x7f100018;
    public static final int abc_font_family_button_material = 0x7f100019;
    public static final int abc_font_family_caption_material = 0x7f10001a;
    public static final int abc_font_family_display_1_material = 0x7f10001b;
    public static final int abc_font_family_display_2_material = 0x7f10001c;
    public static final int abc_font_family_display_3_material = 0x7f10001d;
    public static final int abc_font_family_display_4_material = 0x7f10001e;
    public static final int abc_font_family_headline_material = 0x7f10001f;
    public static final int abc_font_family_menu_material = 0x7f100020;
    public static final int abc_font_family_subhead_material = 0x7f100021;
    public static final int abc_font_family_title_material = 0x7f100022;
    public static final int abc_menu_alt_shortcut_label = 0x7f100023;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f100024;
    public static final int abc_menu_delete_shortcut_label = 0x7f100025;
    public static final int abc_menu_enter_shortcut_label = 0x7f100026;
    public static final int abc_menu_function_shortcut_label = 0x7f100027;
    public static final int abc_menu_meta_shortcut_label = 0x7f100028;
    public static final int abc_menu_shift_shortcut_label = 0x7f100029;
    public static final int abc_menu_space_shortcut_label = 0x7f10002a;
    public static final int abc_menu_sym_shortcut_label = 0x7f10002b;
    public static final int abc_prepend_shortcut_label = 0x7f10002c;
    public static final int abc_search_hint = 0x7f10002d;
    public static final int abc_searchview_description_clear = 0x7f10002e;
    public static final int abc_searchview_description_query = 0x7f10002f;
    public static final int abc_searchview_description_search = 0x7f100030;
    public static final int abc_searchview_description_submit = 0x7f100031;
    public static final int abc_searchview_description_voice = 0x7f100032;
    public static final int abc_shareactionprovider_share_with = 0x7f100033;
    public static final int abc_shareactionprovider_share_with_application = 0x7f100034;
    public static final int abc_toolbar_collapse_description = 0x7f100035;
    /**
     * The values skip several numbers between the previous constant and this one. When adding a
     * name, leave the existing values unchanged, because code compiled against them still holds
     * the old numbers.
     */
    public static final int app_name = 0x7f10003c;
    public static final int search_menu_title = 0x7f100198;
    public static final int status_bar_notification_info_overflow = 0x7f1001ca;

    /**
     * The empty private constructor stops other classes from creating instances.
     */
    private R$string() {

    }
}
