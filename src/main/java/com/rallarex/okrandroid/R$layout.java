/*
 * Maps each layout name to the integer resource ID that Android's layout APIs take in place of a
 * layout file, as public static final int constants with no other state or behaviour. Every value
 * begins 0x7f0d. Under Android's resource-ID scheme the top byte 0x7f is the package, the next
 * byte 0x0d is the resource type, and the low 16 bits are the entry, so only those low bits differ
 * between constants. No two constants share a value, and the values rise as the names go in sort
 * order.
 */
package com.rallarex.okrandroid;

/**
 * Declared final and given only a private constructor, so it serves purely as a holder for the
 * constants: nothing can extend it or create an instance, and all access goes through the static
 * fields.
 */
public final class R$layout {
    /**
     * Worked example: 0x7f0d002c splits into package 0x7f, type 0x0d and entry 0x002c, which is 44
     * in decimal, and activity_ai_create_todo on the next line gets entry 45. Each field is a
     * compile-time constant, so Java copies the number into every class that reads it, and
     * changing a value here does not reach those classes until they are recompiled.
     */
    public static final int activity_about = 0x7f0d002c;
    public static final int activity_ai_create_todo = 0x7f0d002d;
    public static final int activity_audio_show = 0x7f0d002e;
    public static final int activity_bindwx = 0x7f0d002f;
    public static final int activity_buyvip = 0x7f0d0030;
    public static final int activity_cancellation = 0x7f0d0031;
    public static final int activity_cdkey = 0x7f0d0032;
    public static final int activity_changephone = 0x7f0d0033;
    public static final int activity_choose_dream = 0x7f0d0034;
    public static final int activity_choose_dream_ai = 0x7f0d0035;
    public static final int activity_choose_task_kr = 0x7f0d0036;
    public static final int activity_contactus = 0x7f0d0037;
    public static final int activity_custom_repeat_layout = 0x7f0d0038;
    public static final int activity_dream = 0x7f0d0039;
    public static final int activity_dream_ai = 0x7f0d003a;
    public static final int activity_dream_choose = 0x7f0d003b;
    public static final int activity_dream_detail = 0x7f0d003c;
    public static final int activity_dream_filter = 0x7f0d003d;
    public static final int activity_dream_sort = 0x7f0d003e;
    public static final int activity_feed = 0x7f0d003f;
    public static final int activity_gantt = 0x7f0d0040;
    public static final int activity_h5 = 0x7f0d0041;
    public static final int activity_home_list = 0x7f0d0042;
    public static final int activity_keylogin = 0x7f0d0043;
    public static final int activity_kr_detail = 0x7f0d0044;
    public static final int activity_kr_list = 0x7f0d0045;
    public static final int activity_label = 0x7f0d0046;
    public static final int activity_label_list = 0x7f0d0047;
    public static final int activity_login = 0x7f0d0048;
    public static final int activity_main = 0x7f0d0049;
    public static final int activity_mind_preview_image = 0x7f0d004a;
    public static final int activity_mycdkey = 0x7f0d004b;
    public static final int activity_new_focus = 0x7f0d004c;
    public static final int activity_new_kr = 0x7f0d004d;
    public static final int activity_new_node = 0x7f0d004e;
    public static final int activity_new_notes = 0x7f0d004f;
    public static final int activity_new_schedule = 0x7f0d0050;
    public static final int activity_new_target = 0x7f0d0051;
    public static final int activity_new_task = 0x7f0d0052;
    public static final int activity_node_detail = 0x7f0d0053;
    public static final int activity_on_day_task_list = 0x7f0d0054;
    public static final int activity_pdf_show = 0x7f0d0055;
    public static final int activity_planned = 0x7f0d0056;
    public static final int activity_preview_image = 0x7f0d0057;
    public static final int activity_recheck = 0x7f0d0058;
    public static final int activity_record_list = 0x7f0d0059;
    public static final int activity_rich_text = 0x7f0d005a;
    public static final int activity_search = 0x7f0d005b;
    public static final int activity_select_node = 0x7f0d005c;
    public static final int activity_select_repeat_layout = 0x7f0d005d;
    public static final int activity_select_widget_target = 0x7f0d005e;
    public static final int activity_share = 0x7f0d005f;
    public static final int activity_system_calenar_setting = 0x7f0d0060;
    public static final int activity_target_calendar = 0x7f0d0061;
    public static final int activity_target_detail = 0x7f0d0062;
    public static final int activity_task_list = 0x7f0d0063;
    public static final int activity_userinfo = 0x7f0d0064;
    public static final int activity_video_show = 0x7f0d0065;
    /**
     * Takes entry 0x66, one past activity_video_show, because a name that extends another with a
     * suffix such as _landscape sorts directly after it.
     */
    public static final int activity_video_show_landscape = 0x7f0d0066;
    public static final int activity_webview = 0x7f0d0067;
    public static final int activity_welcome = 0x7f0d0068;
    public static final int activity_wxlogin = 0x7f0d0069;
    /**
     * The name is spelled activty rather than activity, and callers must use that spelling. Since
     * t sorts after i, it lands after every activity_ name at entry 0x6a, right behind
     * activity_wxlogin at 0x69.
     */
    public static final int activty_word_show = 0x7f0d006a;
    /**
     * Entry 0x6c is two above the previous 0x6a, so entries ascend but are not always consecutive;
     * a constant's entry can only be read from its value, not worked out from its place in this
     * list.
     */
    public static final int circular_progress_view = 0x7f0d006c;
    public static final int circular_progress_view_single = 0x7f0d006d;
    public static final int custom_week_bar = 0x7f0d006f;
    /**
     * From this constant at entry 0x81 through fragment_task_month at 0xc5 the entries are
     * consecutive: 0xc5 minus 0x81 is 68, giving 69 names across the dialog_, dream_, empty_,
     * foot_, footer_ and fragment_ prefixes, each one above the last in sort order.
     */
    public static final int dialog_activity_share = 0x7f0d0081;
    public static final int dialog_add_calendargroup = 0x7f0d0082;
    public static final int dialog_add_file = 0x7f0d0083;
    public static final int dialog_add_label = 0x7f0d0084;
    public static final int dialog_add_node = 0x7f0d0085;
    public static final int dialog_ai_create_error_dialog = 0x7f0d0086;
    public static final int dialog_appupdate = 0x7f0d0087;
    public static final int dialog_appused = 0x7f0d0088;
    public static final int dialog_calendar_detail = 0x7f0d0089;
    public static final int dialog_calendar_detail_list = 0x7f0d008a;
    public static final int dialog_calendar_event_detail = 0x7f0d008b;
    public static final int dialog_cancellation = 0x7f0d008c;
    public static final int dialog_common = 0x7f0d008d;
    public static final int dialog_delete = 0x7f0d008e;
    public static final int dialog_delete_kr_or_target = 0x7f0d008f;
    public static final int dialog_dream_change = 0x7f0d0090;
    public static final int dialog_dream_edit = 0x7f0d0091;
    public static final int dialog_dream_input = 0x7f0d0092;
    public static final int dialog_dream_type_change = 0x7f0d0093;
    public static final int dialog_go_buy = 0x7f0d0094;
    public static final int dialog_h5_activity = 0x7f0d0095;
    public static final int dialog_loading = 0x7f0d0096;
    public static final int dialog_permissions_hint = 0x7f0d0097;
    public static final int dialog_photo = 0x7f0d0098;
    public static final int dialog_picture = 0x7f0d0099;
    public static final int dialog_play_speed = 0x7f0d009a;
    public static final int dialog_progress = 0x7f0d009b;
    public static final int dialog_punch_click = 0x7f0d009c;
    public static final int dialog_remind_list = 0x7f0d009d;
    public static final int dialog_score = 0x7f0d009e;
    public static final int dialog_select_date = 0x7f0d009f;
    public static final int dialog_select_file_type = 0x7f0d00a0;
    public static final int dialog_select_phoneprefix_layout = 0x7f0d00a1;
    public static final int dialog_select_year_and_month = 0x7f0d00a2;
    public static final int dialog_setting_kr = 0x7f0d00a3;
    public static final int dialog_setting_permission = 0x7f0d00a4;
    public static final int dialog_setting_weight = 0x7f0d00a5;
    public static final int dialog_share_to = 0x7f0d00a6;
    public static final int dialog_system_calendar_event_detail = 0x7f0d00a7;
    public static final int dialog_target_setting = 0x7f0d00a8;
    public static final int dialog_task_detail = 0x7f0d00a9;
    public static final int dialog_two_editview_ok_cancel_title = 0x7f0d00aa;
    public static final int dialog_type_content_ok_cancel_title = 0x7f0d00ab;
    public static final int dialog_type_edit_view_ok_cancel_title = 0x7f0d00ac;
    public static final int dream_share_layout = 0x7f0d00ad;
    public static final int empty_country_code = 0x7f0d00ae;
    public static final int empty_home_calendar_layout = 0x7f0d00af;
    public static final int empty_home_target_layout = 0x7f0d00b0;
    public static final int empty_home_todo_layout = 0x7f0d00b1;
    public static final int empty_layout = 0x7f0d00b2;
    /**
     * foot_view_ names sort before footer_layout_ names because the underscore after foot compares
     * lower than the letter e, which puts them at 0xb3 to 0xb5 and the footer_ ones at 0xb6 and
     * 0xb7.
     */
    public static final int foot_view_focus_add_target = 0x7f0d00b3;
    public static final int foot_view_new_target_kr_list = 0x7f0d00b4;
    public static final int foot_view_target_detail = 0x7f0d00b5;
    public static final int footer_layout_add_target = 0x7f0d00b6;
    public static final int footer_layout_buyvip = 0x7f0d00b7;
    public static final int fragment_ai_create_todo = 0x7f0d00b8;
    public static final int fragment_all_save_data = 0x7f0d00b9;
    public static final int fragment_calendar_month = 0x7f0d00ba;
    public static final int fragment_file_list = 0x7f0d00bb;
    public static final int fragment_focus = 0x7f0d00bc;
    public static final int fragment_home = 0x7f0d00bd;
    public static final int fragment_home_task_calendar = 0x7f0d00be;
    public static final int fragment_mine = 0x7f0d00bf;
    public static final int fragment_node_list = 0x7f0d00c0;
    public static final int fragment_target = 0x7f0d00c1;
    public static final int fragment_target_list = 0x7f0d00c2;
    public static final int fragment_task = 0x7f0d00c3;
    public static final int fragment_task_list = 0x7f0d00c4;
    public static final int fragment_task_month = 0x7f0d00c5;
    /**
     * A second consecutive run starts here at 0xc7 and ends with itme_calendargroup_provider at
     * 0x121: 0x121 minus 0xc7 is 90, so the run holds 91 names, all beginning item_ except that
     * last one.
     */
    public static final int item_activityposter = 0x7f0d00c7;
    public static final int item_belong_kr_list = 0x7f0d00c8;
    public static final int item_buygift = 0x7f0d00c9;
    public static final int item_calendar_event = 0x7f0d00ca;
    public static final int item_calendar_null = 0x7f0d00cb;
    public static final int item_choose_kr = 0x7f0d00cc;
    public static final int item_choose_target = 0x7f0d00cd;
    public static final int item_custom_repeat = 0x7f0d00ce;
    public static final int item_date_date = 0x7f0d00cf;
    public static final int item_date_today_nodata = 0x7f0d00d0;
    public static final int item_detail_file = 0x7f0d00d1;
    public static final int item_dream_bottom = 0x7f0d00d2;
    public static final int item_dream_group = 0x7f0d00d3;
    public static final int item_dream_list = 0x7f0d00d4;
    public static final int item_dream_sort = 0x7f0d00d5;
    public static final int item_dream_swipe = 0x7f0d00d6;
    public static final int item_dream_top = 0x7f0d00d7;
    public static final int item_dream_type_change = 0x7f0d00d8;
    public static final int item_dream_un = 0x7f0d00d9;
    public static final int item_file = 0x7f0d00da;
    public static final int item_filter_choose = 0x7f0d00db;
    public static final int item_filter_target = 0x7f0d00dc;
    public static final int item_finish_title = 0x7f0d00dd;
    public static final int item_focus_list = 0x7f0d00de;
    public static final int item_focus_target = 0x7f0d00df;
    public static final int item_home_calendar = 0x7f0d00e0;
    public static final int item_home_data = 0x7f0d00e1;
    public static final int item_home_data_img = 0x7f0d00e2;
    public static final int item_home_data_video = 0x7f0d00e3;
    public static final int item_home_event = 0x7f0d00e4;
    public static final int item_home_focus = 0x7f0d00e5;
    public static final int item_home_image = 0x7f0d00e6;
    public static final int item_home_label = 0x7f0d00e7;
    public static final int item_home_notes = 0x7f0d00e8;
    public static final int item_home_null_bottom = 0x7f0d00e9;
    public static final int item_home_target = 0x7f0d00ea;
    public static final int item_home_top_today = 0x7f0d00eb;
    public static final int item_kr_event_list = 0x7f0d00ec;
    public static final int item_label_list = 0x7f0d00ed;
    public static final int item_label_name_list = 0x7f0d00ee;
    public static final int item_mycdkey = 0x7f0d00ef;
    public static final int item_new_focus_add_target = 0x7f0d00f0;
    public static final int item_new_target_list = 0x7f0d00f1;
    public static final int item_node = 0x7f0d00f2;
    public static final int item_node_icon = 0x7f0d00f3;
    public static final int item_other_app = 0x7f0d00f4;
    public static final int item_play_speed = 0x7f0d00f5;
    public static final int item_popup_menu = 0x7f0d00f6;
    public static final int item_preview_img = 0x7f0d00f7;
    public static final int item_problem = 0x7f0d00f8;
    public static final int item_provider_file_kr = 0x7f0d00f9;
    public static final int item_provider_file_node = 0x7f0d00fa;
    public static final int item_provider_file_target = 0x7f0d00fb;
    public static final int item_provider_node = 0x7f0d00fc;
    public static final int item_provider_node_kr = 0x7f0d00fd;
    public static final int item_provider_node_line = 0x7f0d00fe;
    public static final int item_provider_node_no = 0x7f0d00ff;
    public static final int item_provider_node_selecte = 0x7f0d0100;
    public static final int item_provider_node_target = 0x7f0d0101;
    public static final int item_punch_clock = 0x7f0d0102;
    public static final int item_recheck_kr = 0x7f0d0103;
    public static final int item_recheck_record = 0x7f0d0104;
    public static final int item_reflecation_record = 0x7f0d0105;
    public static final int item_remind_list = 0x7f0d0106;
    public static final int item_repeat = 0x7f0d0107;
    public static final int item_score_record = 0x7f0d0108;
    public static final int item_search_all_type_title = 0x7f0d0109;
    public static final int item_search_kr = 0x7f0d010a;
    public static final int item_search_node = 0x7f0d010b;
    public static final int item_search_target = 0x7f0d010c;
    public static final int item_select_file_type = 0x7f0d010d;
    public static final int item_select_phoneprefix = 0x7f0d010e;
    public static final int item_select_target_color = 0x7f0d010f;
    public static final int item_share = 0x7f0d0110;
    public static final int item_small_widget_target = 0x7f0d0111;
    public static final int item_system_calendar = 0x7f0d0112;
    public static final int item_target_calendar_day = 0x7f0d0113;
    public static final int item_target_calendar_month = 0x7f0d0114;
    public static final int item_target_detail = 0x7f0d0115;
    public static final int item_target_kr = 0x7f0d0116;
    public static final int item_target_list = 0x7f0d0117;
    public static final int item_target_progress = 0x7f0d0118;
    public static final int item_task = 0x7f0d0119;
    public static final int item_task_and_calendar = 0x7f0d011a;
    public static final int item_task_list = 0x7f0d011b;
    public static final int item_task_out_label = 0x7f0d011c;
    public static final int item_task_tag = 0x7f0d011d;
    public static final int item_vip_compare = 0x7f0d011e;
    public static final int item_weight_dialog = 0x7f0d011f;
    public static final int item_widget_target = 0x7f0d0120;
    /**
     * The name is spelled itme rather than item and must be used as spelled. Because m sorts after
     * e, it follows every item_ name and takes entry 0x121.
     */
    public static final int itme_calendargroup_provider = 0x7f0d0121;
    /**
     * Entry 0x125 is four above 0x121. From here to the end the names keep their sort order while
     * the entries skip ahead, for example from 0x12d at menu_target_detail to 0x153 at
     * popup_filter.
     */
    public static final int layout_activity_shareposter = 0x7f0d0125;
    public static final int layout_enter_verify = 0x7f0d0127;
    public static final int layout_gantt_menu_child_item = 0x7f0d0128;
    public static final int layout_gantt_menu_item = 0x7f0d0129;
    public static final int layout_invite_function_list = 0x7f0d012a;
    public static final int layout_select_date = 0x7f0d012b;
    public static final int layout_task_type = 0x7f0d012c;
    /**
     * Despite the menu_ prefix, this constant sits in this class with type byte 0x0d, so its value
     * is a layout ID rather than a menu resource ID.
     */
    public static final int menu_target_detail = 0x7f0d012d;
    public static final int popup_filter = 0x7f0d0153;
    public static final int popup_menu = 0x7f0d0154;
    public static final int popup_scheme_edit = 0x7f0d0155;
    /**
     * repeat_month_view, repeat_week_view and repeat_year_view take 0x170 to 0x172 in the order
     * month, week, year, which is alphabetical rather than calendar order.
     */
    public static final int repeat_month_view = 0x7f0d0170;
    public static final int repeat_week_view = 0x7f0d0171;
    public static final int repeat_year_view = 0x7f0d0172;
    /**
     * small_widget_desktop at 0x176 and widget_desktop at 0x19a are far apart because the small_
     * prefix sorts with s, not with w.
     */
    public static final int small_widget_desktop = 0x7f0d0176;
    /**
     * title_home_layout sorts before top_layout because i precedes o, so it takes 0x18a, and
     * top_layout and top_layout_login follow at 0x18b and 0x18c.
     */
    public static final int title_home_layout = 0x7f0d018a;
    public static final int top_layout = 0x7f0d018b;
    public static final int top_layout_login = 0x7f0d018c;
    public static final int view_setting_kr = 0x7f0d0197;
    public static final int viewpager_guide = 0x7f0d0198;
    public static final int viewpager_vipdes = 0x7f0d0199;
    /**
     * 0x19a and 0x19b on the last two lines are the highest layout entries in the file, 410 and
     * 411 in decimal.
     */
    public static final int widget_desktop = 0x7f0d019a;
    public static final int widget_single_target = 0x7f0d019b;

    /**
     * Empty and private, so the class cannot be instantiated from outside; the static fields need
     * no instance.
     */
    private R$layout() {
    }
}
