/*
 * Holds one compile-time int constant per drawable resource, the handle Android resource calls
 * take in place of a file name. Every value shares the high half 0x7f08 and differs only in the
 * low 16 bits. By the Android resource ID layout, 0x7f is the app's own package byte and 0x08 is
 * the type byte these fields share; the low half is the entry index in the packaged resource
 * table. The class has no state or methods that do work, so nothing needs to be called in any
 * order; callers only read the static fields.
 */
package us.renbenix.lite.adv;

/**
 * The `$` is a legal identifier character, so source code names this type as R$drawable; writing
 * R.drawable would only compile against a class R with a nested type drawable, which is a
 * different type from this one.
 */
public final class R$drawable {
  /**
   * A worked value: 0x7f080006 is 0x7f000000 + 0x00080000 + 0x0006, which is 2131230726 in
   * decimal, the form a drawable ID often takes in logs and stack traces. Because each field is a
   * static final primitive, javac copies the literal into every class that reads it, so callers
   * must be recompiled whenever a value here changes, or they keep the old number.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

  public static final int abc_action_bar_item_background_material = 0x7f080007;

  public static final int abc_btn_borderless_material = 0x7f080008;

  public static final int abc_btn_check_material = 0x7f080009;

  /**
   * The numeric suffixes belong to the names as they stand; this field and the one after it are
   * separate resources with the adjacent IDs 0x7f08000a and 0x7f08000b.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;

  public static final int abc_btn_colored_material = 0x7f08000c;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;

  public static final int abc_btn_radio_material = 0x7f08000e;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;

  public static final int abc_cab_background_internal_bg = 0x7f080013;

  public static final int abc_cab_background_top_material = 0x7f080014;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;

  public static final int abc_control_background_material = 0x7f080016;

  public static final int abc_dialog_material_background = 0x7f080017;

  public static final int abc_edit_text_material = 0x7f080018;

  public static final int abc_ic_ab_back_material = 0x7f080019;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;

  public static final int abc_ic_clear_material = 0x7f08001b;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;

  public static final int abc_ic_go_search_api_material = 0x7f08001d;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_menu_overflow_material = 0x7f080020;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;

  public static final int abc_ic_search_api_material = 0x7f080024;

  public static final int abc_ic_star_black_16dp = 0x7f080025;

  public static final int abc_ic_star_black_36dp = 0x7f080026;

  public static final int abc_ic_star_black_48dp = 0x7f080027;

  public static final int abc_ic_star_half_black_16dp = 0x7f080028;

  public static final int abc_ic_star_half_black_36dp = 0x7f080029;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;

  public static final int abc_ic_voice_search_api_material = 0x7f08002b;

  public static final int abc_item_background_holo_dark = 0x7f08002c;

  public static final int abc_item_background_holo_light = 0x7f08002d;

  /**
   * Names that differ only by a suffix, such as _material and _mtrl_alpha here, still hold
   * distinct IDs, 0x7f08002e and 0x7f08002f. Choosing one or the other changes which image is
   * drawn; the two are not aliases.
   */
  public static final int abc_list_divider_material = 0x7f08002e;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;

  public static final int abc_list_focused_holo = 0x7f080030;

  public static final int abc_list_longpressed_holo = 0x7f080031;

  public static final int abc_list_pressed_holo_dark = 0x7f080032;

  public static final int abc_list_pressed_holo_light = 0x7f080033;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080037;

  public static final int abc_list_selector_holo_dark = 0x7f080038;

  public static final int abc_list_selector_holo_light = 0x7f080039;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003b;

  public static final int abc_ratingbar_indicator_material = 0x7f08003c;

  public static final int abc_ratingbar_material = 0x7f08003d;

  public static final int abc_ratingbar_small_material = 0x7f08003e;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;

  public static final int abc_seekbar_thumb_material = 0x7f080044;

  public static final int abc_seekbar_tick_mark_material = 0x7f080045;

  public static final int abc_seekbar_track_material = 0x7f080046;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;

  public static final int abc_spinner_textfield_background_material = 0x7f080048;

  public static final int abc_switch_thumb_material = 0x7f080049;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;

  public static final int abc_tab_indicator_material = 0x7f08004b;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;

  public static final int abc_text_cursor_material = 0x7f08004d;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_search_material = 0x7f080058;

  public static final int abc_vector_test = 0x7f080059;

  /**
   * A value has to match the resource table packaged with the same build. Resources.getDrawable
   * throws Resources.NotFoundException for an ID that table lacks, and an ID that points at
   * another entry silently draws the wrong image.
   */
  public static final int acb_alert_call_small_icon = 0x7f08005a;

  public static final int acb_alert_message = 0x7f08005b;

  public static final int acb_alert_miss_call_image = 0x7f08005c;

  public static final int acb_idle_alert_call = 0x7f08005d;

  public static final int acb_phone_alert_call_close = 0x7f08005e;

  public static final int acb_phone_alert_outgoing_image = 0x7f08005f;

  /**
   * The values are not contiguous. The field before this one is 0x7f08005f and this one is
   * 0x7f080065, so adding one to an ID does not reliably reach the next field, and no field here
   * holds 0x7f080060 through 0x7f080064.
   */
  public static final int anim_instruction_guide_tap = 0x7f080065;

  public static final int bg_screen_on = 0x7f080081;

  public static final int caller_dial_bg = 0x7f080084;

  public static final int caller_round_bg = 0x7f080085;

  public static final int caller_sms_bg = 0x7f080086;

  public static final int cancel = 0x7f080087;

  public static final int chosen = 0x7f080088;

  public static final int close = 0x7f080089;

  public static final int common_full_open_on_phone = 0x7f08008a;

  /**
   * This run of 18 fields holds the consecutive IDs 0x7f08008b through 0x7f08009c. The dark,
   * light, focused, normal and disabled variants are each separate constants, so code that picks a
   * variant must pick the exact field; no lookup here derives one from another.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f08008b;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f08008c;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f08008d;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08008e;

  public static final int common_google_signin_btn_icon_disabled = 0x7f08008f;

  public static final int common_google_signin_btn_icon_light = 0x7f080090;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f080091;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f080092;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080093;

  public static final int common_google_signin_btn_text_dark = 0x7f080094;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f080095;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f080096;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080097;

  public static final int common_google_signin_btn_text_disabled = 0x7f080098;

  public static final int common_google_signin_btn_text_light = 0x7f080099;

  public static final int common_google_signin_btn_text_light_focused = 0x7f08009a;

  public static final int common_google_signin_btn_text_light_normal = 0x7f08009b;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f08009c;

  public static final int dialog_bg = 0x7f0800a3;

  /**
   * These two fields differ only in a word of the name and have adjacent IDs, 0x7f0800a7 and
   * 0x7f0800a8. Swapping one for the other compiles fine and changes only which resource is drawn.
   */
  public static final int googleg_disabled_color_18 = 0x7f0800a7;

  public static final int googleg_standard_color_18 = 0x7f0800a8;

  /**
   * The six guide_click_preview fields hold the consecutive values 0x7f0800a9 through 0x7f0800ae,
   * so base + i reaches frame i for i from 0 to 5. For example, 0x7f0800a9 + 3 = 0x7f0800ac, which
   * is guide_click_preview_03. Going one step past gives 0x7f0800af, a value no field here holds,
   * so an index must be bounded at 5.
   */
  public static final int guide_click_preview_00 = 0x7f0800a9;

  public static final int guide_click_preview_01 = 0x7f0800aa;

  public static final int guide_click_preview_02 = 0x7f0800ab;

  public static final int guide_click_preview_03 = 0x7f0800ac;

  public static final int guide_click_preview_04 = 0x7f0800ad;

  public static final int guide_click_preview_05 = 0x7f0800ae;

  /**
   * The _normal and _pressed fields in this group are separate resources with their own IDs,
   * 0x7f0800b4/0x7f0800b5 and 0x7f0800b7/0x7f0800b8. Setting a pressed image directly fixes that
   * look in place instead of letting it follow the touch state.
   */
  public static final int guide_pms_dialog_bg = 0x7f0800b2;

  public static final int guide_pms_dialog_btn_cancel_bg = 0x7f0800b3;

  public static final int guide_pms_dialog_btn_cancel_bg_normal = 0x7f0800b4;

  public static final int guide_pms_dialog_btn_cancel_bg_pressed = 0x7f0800b5;

  public static final int guide_pms_dialog_btn_ok_bg = 0x7f0800b6;

  public static final int guide_pms_dialog_btn_ok_bg_normal = 0x7f0800b7;

  public static final int guide_pms_dialog_btn_ok_bg_pressed = 0x7f0800b8;

  public static final int guide_pms_dialog_caca = 0x7f0800b9;

  public static final int guide_pms_tip = 0x7f0800ba;

  public static final int guide_pms_window_img = 0x7f0800bb;

  public static final int home_dialog_close_icon = 0x7f0800bc;

  /**
   * The entry index jumps here from 0x00bc to 0x011a, so the range between them has no named field
   * in this class. Code that range-checks an ID against this class cannot treat everything from
   * the first value to the last as valid.
   */
  public static final int icon_ad_mark = 0x7f08011a;

  public static final int lib_adcorner_lefttop = 0x7f080125;

  /**
   * mute, tt_mute, tt_splash_mute and the unmute fields further down are all distinct constants,
   * at 0x7f080128, 0x7f08019d, 0x7f0801d0 and 0x7f0801e8 for this one and its look-alikes. A
   * rename that merges them would change which images those screens show.
   */
  public static final int mute = 0x7f080128;

  public static final int notification_action_background = 0x7f08012d;

  public static final int notification_bg = 0x7f08012e;

  public static final int notification_bg_low = 0x7f08012f;

  public static final int notification_bg_low_normal = 0x7f080130;

  public static final int notification_bg_low_pressed = 0x7f080131;

  public static final int notification_bg_normal = 0x7f080132;

  public static final int notification_bg_normal_pressed = 0x7f080133;

  /**
   * The index skips 0x0134 between the previous field, 0x7f080133, and this one. It is another gap
   * that makes ID arithmetic across neighbouring fields unsafe.
   */
  public static final int notification_icon_background = 0x7f080135;

  public static final int notification_template_icon_bg = 0x7f080136;

  public static final int notification_template_icon_low_bg = 0x7f080137;

  public static final int notification_tile_bg = 0x7f080138;

  public static final int notify_panel_notification_icon_bg = 0x7f080139;

  public static final int pn_circular_progress = 0x7f08013a;

  public static final int privacy_button_bg = 0x7f08013b;

  public static final int privacy_content_bg = 0x7f08013c;

  public static final int replay = 0x7f080140;

  public static final int screen_on_ad_cta_bg = 0x7f080141;

  public static final int selector_adv_download_btn = 0x7f080143;

  public static final int selector_adv_rect = 0x7f080144;

  public static final int selector_round_pointer = 0x7f080147;

  public static final int shape_banner_tip_bg = 0x7f080152;

  public static final int shape_round_pointer_oval_checked = 0x7f080160;

  public static final int shape_round_pointer_oval_normal = 0x7f080161;

  public static final int skip = 0x7f08016a;

  public static final int tooltip_frame_dark = 0x7f08016e;

  public static final int tooltip_frame_light = 0x7f08016f;

  /**
   * From here through tt_white_lefterbackicon_titlebar_press, the 117 tt_ fields hold the unbroken
   * run 0x7f080172 to 0x7f0801e6. That is 0x1e6 - 0x172 = 116, plus one for the inclusive end.
   * Inside this block alone, each value is exactly one more than the field before it.
   */
  public static final int tt_ad_backup_bk = 0x7f080172;

  public static final int tt_ad_backup_bk2 = 0x7f080173;

  public static final int tt_ad_cover_btn_begin_bg = 0x7f080174;

  public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f080175;

  public static final int tt_ad_download_progress_bar_horizontal = 0x7f080176;

  public static final int tt_ad_logo = 0x7f080177;

  public static final int tt_ad_logo_background = 0x7f080178;

  public static final int tt_ad_logo_reward_full = 0x7f080179;

  public static final int tt_ad_logo_small = 0x7f08017a;

  public static final int tt_ad_skip_btn_bg = 0x7f08017b;

  public static final int tt_back_video = 0x7f08017c;

  public static final int tt_backup_btn_1 = 0x7f08017d;

  public static final int tt_backup_btn_2 = 0x7f08017e;

  public static final int tt_browser_download_selector = 0x7f08017f;

  public static final int tt_browser_progress_style = 0x7f080180;

  public static final int tt_circle_solid_mian = 0x7f080181;

  public static final int tt_close_move_detail = 0x7f080182;

  public static final int tt_close_move_details_normal = 0x7f080183;

  public static final int tt_close_move_details_pressed = 0x7f080184;

  public static final int tt_comment_tv = 0x7f080185;

  public static final int tt_custom_dialog_bg = 0x7f080186;

  public static final int tt_detail_video_btn_bg = 0x7f080187;

  public static final int tt_dislike_bottom_seletor = 0x7f080188;

  public static final int tt_dislike_cancle_bg_selector = 0x7f080189;

  public static final int tt_dislike_dialog_bg = 0x7f08018a;

  public static final int tt_dislike_icon = 0x7f08018b;

  public static final int tt_dislike_icon2 = 0x7f08018c;

  public static final int tt_dislike_middle_seletor = 0x7f08018d;

  public static final int tt_dislike_top_bg = 0x7f08018e;

  public static final int tt_dislike_top_seletor = 0x7f08018f;

  public static final int tt_download_corner_bg = 0x7f080190;

  public static final int tt_draw_back_bg = 0x7f080191;

  public static final int tt_enlarge_video = 0x7f080192;

  public static final int tt_forward_video = 0x7f080193;

  public static final int tt_install_bk = 0x7f080194;

  public static final int tt_install_btn_bk = 0x7f080195;

  /**
   * The values rise in the same order as the field names sort, across the whole class. A logged ID
   * can be placed by comparison: 0x7f080196 lies between tt_install_btn_bk at 0x7f080195 and
   * tt_leftbackicon_selector at 0x7f080197, and it is this field.
   */
  public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f080196;

  public static final int tt_leftbackicon_selector = 0x7f080197;

  public static final int tt_leftbackicon_selector_for_dark = 0x7f080198;

  public static final int tt_lefterbackicon_titlebar = 0x7f080199;

  public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f08019a;

  public static final int tt_lefterbackicon_titlebar_press = 0x7f08019b;

  public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f08019c;

  public static final int tt_mute = 0x7f08019d;

  public static final int tt_mute_btn_bg = 0x7f08019e;

  public static final int tt_new_pause_video = 0x7f08019f;

  public static final int tt_new_pause_video_press = 0x7f0801a0;

  public static final int tt_new_play_video = 0x7f0801a1;

  public static final int tt_normalscreen_loading = 0x7f0801a2;

  public static final int tt_pangle_ad_banner_logo_bg = 0x7f0801a3;

  public static final int tt_pangle_ad_close_btn_bg = 0x7f0801a4;

  public static final int tt_pangle_ad_close_drawable = 0x7f0801a5;

  public static final int tt_pangle_ad_logo_bg = 0x7f0801a6;

  public static final int tt_pangle_ad_mute_btn_bg = 0x7f0801a7;

  /**
   * Android reserves 0 as the null resource ID (Resources.ID_NULL), and every constant here is
   * nonzero. A caller variable holding 0 therefore can't be mistaken for any of these drawables
   * and can serve as a "none chosen" marker.
   */
  public static final int tt_pangle_ad_ratingbar_style = 0x7f0801a8;

  public static final int tt_pangle_banner_btn_bg = 0x7f0801a9;

  public static final int tt_pangle_btn_bg = 0x7f0801aa;

  public static final int tt_pangle_close_icon = 0x7f0801ab;

  public static final int tt_pangle_logo = 0x7f0801ac;

  public static final int tt_pangle_star_empty_bg = 0x7f0801ad;

  public static final int tt_pangle_star_full_bg = 0x7f0801ae;

  public static final int tt_play_movebar_textpage = 0x7f0801af;

  public static final int tt_playable_btn_bk = 0x7f0801b0;

  public static final int tt_playable_progress_style = 0x7f0801b1;

  public static final int tt_privacy_back_icon = 0x7f0801b2;

  public static final int tt_privacy_bg = 0x7f0801b3;

  public static final int tt_privacy_btn_bg = 0x7f0801b4;

  public static final int tt_privacy_webview_bg = 0x7f0801b5;

  public static final int tt_refreshing_video_textpage = 0x7f0801b6;

  public static final int tt_refreshing_video_textpage_normal = 0x7f0801b7;

  public static final int tt_refreshing_video_textpage_pressed = 0x7f0801b8;

  public static final int tt_reward_countdown_bg = 0x7f0801b9;

  public static final int tt_reward_dislike_icon = 0x7f0801ba;

  public static final int tt_reward_full_new_bar_bg = 0x7f0801bb;

  public static final int tt_reward_full_new_bar_btn_bg = 0x7f0801bc;

  public static final int tt_reward_full_video_backup_btn_bg = 0x7f0801bd;

  public static final int tt_reward_video_download_btn_bg = 0x7f0801be;

  public static final int tt_seek_progress = 0x7f0801bf;

  public static final int tt_seek_thumb = 0x7f0801c0;

  public static final int tt_seek_thumb_fullscreen = 0x7f0801c1;

  public static final int tt_seek_thumb_fullscreen_press = 0x7f0801c2;

  /**
   * The selector and its normal, press and fullscreen variants nearby each have their own ID. The
   * selector is the one that carries the state behaviour; passing a plain variant shows a single
   * fixed image.
   */
  public static final int tt_seek_thumb_fullscreen_selector = 0x7f0801c3;

  public static final int tt_seek_thumb_normal = 0x7f0801c4;

  public static final int tt_seek_thumb_press = 0x7f0801c5;

  public static final int tt_shadow_btn_back = 0x7f0801c6;

  public static final int tt_shadow_btn_back_withoutnight = 0x7f0801c7;

  public static final int tt_shadow_fullscreen_top = 0x7f0801c8;

  public static final int tt_shadow_lefterback_titlebar = 0x7f0801c9;

  public static final int tt_shadow_lefterback_titlebar_press = 0x7f0801ca;

  public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f0801cb;

  public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f0801cc;

  public static final int tt_shrink_fullscreen = 0x7f0801cd;

  public static final int tt_shrink_video = 0x7f0801ce;

  public static final int tt_skip_text_bg = 0x7f0801cf;

  public static final int tt_splash_mute = 0x7f0801d0;

  public static final int tt_splash_unmute = 0x7f0801d1;

  public static final int tt_star_empty_bg = 0x7f0801d2;

  public static final int tt_star_full_bg = 0x7f0801d3;

  public static final int tt_stop_movebar_textpage = 0x7f0801d4;

  public static final int tt_suggestion_logo = 0x7f0801d5;

  public static final int tt_titlebar_close = 0x7f0801d6;

  public static final int tt_titlebar_close_drawable = 0x7f0801d7;

  public static final int tt_titlebar_close_for_dark = 0x7f0801d8;

  public static final int tt_titlebar_close_press = 0x7f0801d9;

  public static final int tt_titlebar_close_press_for_dark = 0x7f0801da;

  /**
   * The selector and plain close images are separate entries, 0x7f0801db for this field against
   * 0x7f0801d6 for tt_titlebar_close. Code that wants press feedback must reference the selector
   * field.
   */
  public static final int tt_titlebar_close_seletor = 0x7f0801db;

  public static final int tt_titlebar_close_seletor_for_dark = 0x7f0801dc;

  public static final int tt_unmute = 0x7f0801dd;

  public static final int tt_video_black_desc_gradient = 0x7f0801de;

  public static final int tt_video_close = 0x7f0801df;

  public static final int tt_video_close_drawable = 0x7f0801e0;

  public static final int tt_video_loading_progress_bar = 0x7f0801e1;

  public static final int tt_video_progress = 0x7f0801e2;

  public static final int tt_video_progress_drawable = 0x7f0801e3;

  public static final int tt_video_traffic_continue_play_bg = 0x7f0801e4;

  public static final int tt_white_lefterbackicon_titlebar = 0x7f0801e5;

  public static final int tt_white_lefterbackicon_titlebar_press = 0x7f0801e6;

  /**
   * After the tt_ run ends at 0x7f0801e6, this field jumps to 0x7f0801e8, so no field here holds
   * 0x7f0801e7. It is the second of several breaks in the sequence after the tt_ block.
   */
  public static final int unmute = 0x7f0801e8;

  public static final int v2_facebook_card_badge = 0x7f0801e9;

  /**
   * This is the highest value in the class, with entry index 0x01fb (507). The jump from
   * 0x7f0801e9 leaves 0x7f0801ea through 0x7f0801fa without a field here.
   */
  public static final int wifi_ad_cta_bg = 0x7f0801fb;

  /**
   * The private constructor stops any `new R$drawable()` outside the class, and together with
   * final it keeps the type a pure holder of constants. Code always reads the fields statically,
   * and no instance or subclass can add state to it.
   */
  private R$drawable() {
  }
}
