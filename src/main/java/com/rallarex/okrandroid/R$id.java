/*
 * Defines named integer constants that identify individual views in the Android resource style,
 * one public static final int per name, with no methods and no state that changes. Other code
 * reads a constant, for example to hand to findViewById or to compare with View.getId() in a click
 * handler, and the number only helps if it equals the id that the layouts carry. The names run in
 * character-code order, so capital letters sort before the underscore and the underscore sorts
 * before lowercase letters, and the numbers climb in step with the names while leaving some values
 * unused. Each field is a compile-time constant, so javac copies the number into every class that
 * reads it, and those classes keep the old number until they are recompiled.
 */
package com.rallarex.okrandroid;

/**
 * Being final, with only a private constructor, the class can be neither subclassed nor
 * instantiated and serves only as a namespace, so callers write R$id.name. Reading one of its
 * constants does not start the class's static initialization, because the Java language resolves a
 * constant variable to its value at compile time rather than loading the field.
 */
public final class R$id {
  /**
   * Private, so no instance can be created; with only static constants an instance would have
   * nothing to hold, and the empty body means construction runs no code of its own.
   */
  private R$id() {}

  /**
   * The lowest number in the list, 2131361816; the last entry, year_recycler, is 2131363588, so
   * all values lie in a span of 1772 numbers, and an int outside 2131361816 to 2131363588 cannot
   * equal any constant here.
   */
  public static final int about_img_bg = 2131361816;

  /**
   * Follows about_img_bg by exactly one, and the four about_ constants fill 2131361816 to
   * 2131361819 with no gap; that is a property of these literal values, and code that reaches one
   * field by adding to another breaks when a value changes.
   */
  public static final int about_img_logo = 2131361817;

  public static final int about_txt_app_name = 2131361818;

  public static final int about_txt_version = 2131361819;

  /**
   * Jumps 59 above about_txt_version (2131361819 to 2131361878), so the 58 numbers in between
   * belong to no field here; a View.getId() result in that range matches none of these constants,
   * and a switch over them would fall through to its default.
   */
  public static final int add_ic = 2131361878;

  public static final int add_text = 2131361879;

  public static final int agree_clause_tv = 2131361880;

  public static final int agree_tv = 2131361881;

  /**
   * bindwx_ (d) and bingwx_ (g) are separate prefixes: the two bindwx_ constants hold 2131361912
   * and 2131361913 and the three bingwx_ constants hold 2131361914 to 2131361916, so swapping the
   * letter either fails to compile or names a different id.
   */
  public static final int bindwx_img_link = 2131361912;

  public static final int bindwx_img_logo = 2131361913;

  public static final int bingwx_img_content = 2131361914;

  public static final int bingwx_img_wx = 2131361915;

  public static final int bingwx_txt_bingwx = 2131361916;

  /**
   * A plain word used as a name; it sorts after every bingwx_ entry because 'o' follows 'i', and
   * its value 2131361918 skips 2131361917, which no field here uses.
   */
  public static final int both = 2131361918;

  public static final int bt_add = 2131361928;

  public static final int bt_create = 2131361929;

  /**
   * The trailing underscore is part of the name, so btm_ (2131361930) and btm_line (2131361931)
   * are different constants one apart; a reference that adds or drops the suffix still compiles
   * and quietly picks the neighbouring id.
   */
  public static final int btm_ = 2131361930;

  public static final int btm_line = 2131361931;

  /**
   * 2131361936 here against 2131361938 for btn_ok; the number 2131361937 between them is unused,
   * so btn_ok cannot be reached as btn_cancel + 1.
   */
  public static final int btn_cancel = 2131361936;

  public static final int btn_ok = 2131361938;

  /**
   * The fourteen buyvip_ constants fill 2131361940 to 2131361953 without a gap, and they are
   * ordered by name rather than by where their views appear, so buyvip_vip_compare_recycler comes
   * last, at 2131361953, after buyvip_viewpager2 at 2131361952.
   */
  public static final int buyvip_img_send_bg = 2131361940;

  public static final int buyvip_img_send_content = 2131361941;

  public static final int buyvip_img_send_title = 2131361942;

  public static final int buyvip_img_topicon = 2131361943;

  public static final int buyvip_recycler_price = 2131361944;

  public static final int buyvip_txt_desc_title = 2131361945;

  public static final int buyvip_txt_free_user = 2131361946;

  public static final int buyvip_txt_gobuy = 2131361947;

  public static final int buyvip_txt_vip_compare = 2131361948;

  public static final int buyvip_txt_vip_compare_name = 2131361949;

  public static final int buyvip_txt_vip_user = 2131361950;

  public static final int buyvip_view_bottom = 2131361951;

  public static final int buyvip_viewpager2 = 2131361952;

  public static final int buyvip_vip_compare_recycler = 2131361953;

  /**
   * Sorts before calendar_month (2131361955 against 2131361956) because the capital L has a lower
   * character code than the underscore; any lookup that assumes lowercase-only ordering will
   * misplace mixed-case names such as this one.
   */
  public static final int calendarLayout = 2131361955;

  public static final int calendar_month = 2131361956;

  public static final int calendar_month_fragment = 2131361957;

  public static final int calendar_view = 2131361958;

  public static final int card_content = 2131361961;

  public static final int card_name = 2131361962;

  public static final int cdkey_btn_cdkey = 2131361965;

  public static final int cdkey_code_count = 2131361966;

  public static final int cdkey_edt_cdkeycontent = 2131361967;

  public static final int cdkey_txt_mycdkey = 2131361968;

  public static final int cdkey_txt_notice = 2131361969;

  public static final int center = 2131361970;

  public static final int choose_dream_recycler = 2131361985;

  public static final int choose_target_gone_group = 2131361986;

  public static final int choose_task_kr_title = 2131361987;

  public static final int choose_task_kr_title_bg = 2131361988;

  public static final int choose_task_kr_value = 2131361989;

  public static final int choose_task_line = 2131361990;

  public static final int choose_task_recycler_kr = 2131361991;

  public static final int choose_task_recycler_target = 2131361992;

  public static final int choose_task_target_bg = 2131361993;

  public static final int choose_task_target_title = 2131361994;

  public static final int choose_task_target_value = 2131361995;

  /**
   * The sixteen cl_ constants run from 2131361997 (cl_add) to 2131362012 (cl_top) with every
   * number used, so within this block alone a value's offset from 2131361997 equals its position
   * in name order.
   */
  public static final int cl_add = 2131361997;

  public static final int cl_all = 2131361998;

  public static final int cl_contain = 2131361999;

  public static final int cl_dialog = 2131362000;

  public static final int cl_dream_sort_item = 2131362001;

  public static final int cl_expand = 2131362002;

  public static final int cl_item = 2131362003;

  public static final int cl_kr = 2131362004;

  public static final int cl_kr_detail = 2131362005;

  public static final int cl_left = 2131362006;

  public static final int cl_organize_progress = 2131362007;

  public static final int cl_tag = 2131362008;

  public static final int cl_target = 2131362009;

  public static final int cl_title_view = 2131362010;

  public static final int cl_tool_bar = 2131362011;

  public static final int cl_top = 2131362012;

  public static final int confirm_button = 2131362022;

  public static final int cphone_img_icon = 2131362033;

  public static final int cphone_txt_change = 2131362034;

  public static final int cphone_txt_current_phone = 2131362035;

  public static final int delete_iv = 2131362048;

  public static final int delete_task = 2131362049;

  /**
   * The dialog_ block spans 2131362057 to 2131362120, sixty-four numbers held by sixty-three
   * constants; the one unused number sits between dialog_bottom_view and dialog_calendar_date.
   */
  public static final int dialog_activity_img = 2131362057;

  public static final int dialog_activity_img_close = 2131362058;

  public static final int dialog_add_cgroup_cleancontent = 2131362059;

  public static final int dialog_add_cgroup_edt_edttag = 2131362060;

  public static final int dialog_add_cgroup_title = 2131362061;

  public static final int dialog_add_cgroup_txt_cancel = 2131362062;

  public static final int dialog_add_cgroup_txt_sure = 2131362063;

  public static final int dialog_add_cgroup_viewline = 2131362064;

  public static final int dialog_add_child_node = 2131362065;

  public static final int dialog_add_child_target = 2131362066;

  public static final int dialog_add_file = 2131362067;

  public static final int dialog_add_image = 2131362068;

  public static final int dialog_add_node = 2131362069;

  public static final int dialog_add_node_cancel = 2131362070;

  public static final int dialog_add_video = 2131362071;

  public static final int dialog_appupdate_bg_down = 2131362072;

  public static final int dialog_appupdate_bg_up = 2131362073;

  public static final int dialog_appupdate_img_close = 2131362074;

  public static final int dialog_appupdate_img_title = 2131362075;

  public static final int dialog_appupdate_txt_title = 2131362076;

  public static final int dialog_appupdate_txt_update = 2131362077;

  public static final int dialog_appupdate_txt_updatevision = 2131362078;

  public static final int dialog_appused_agree = 2131362079;

  public static final int dialog_appused_content = 2131362080;

  public static final int dialog_appused_quit = 2131362081;

  public static final int dialog_bottom_view = 2131362082;

  /**
   * 2131362084, two above dialog_bottom_view at 2131362082, so 2131362083 belongs to none of these
   * fields; it is the only gap inside the dialog_ run.
   */
  public static final int dialog_calendar_date = 2131362084;

  public static final int dialog_calendar_event_belong_kr = 2131362085;

  public static final int dialog_calendar_event_belong_target = 2131362086;

  public static final int dialog_calendar_event_color = 2131362087;

  public static final int dialog_calendar_event_target = 2131362088;

  public static final int dialog_calendar_event_time = 2131362089;

  public static final int dialog_calendar_event_title = 2131362090;

  public static final int dialog_calendar_list_back = 2131362091;

  public static final int dialog_calendar_recycler = 2131362092;

  public static final int dialog_delete_calendar_event = 2131362093;

  /**
   * Name order puts five, four, one, three, then two, so the numbered dialog_dream_ fields do not
   * follow their counting order: dialog_dream_one is 2131362096, and adding one gives 2131362097,
   * which is dialog_dream_three, not dialog_dream_two (2131362099, with dialog_dream_title at
   * 2131362098 in between). Mapping a count of 1 to 5 onto these ids needs an explicit table.
   */
  public static final int dialog_dream_five = 2131362094;

  public static final int dialog_dream_four = 2131362095;

  public static final int dialog_dream_one = 2131362096;

  public static final int dialog_dream_three = 2131362097;

  public static final int dialog_dream_title = 2131362098;

  public static final int dialog_dream_two = 2131362099;

  public static final int dialog_dream_type_recycler = 2131362100;

  public static final int dialog_edit_calendar_add_to_system = 2131362101;

  public static final int dialog_edit_calendar_event = 2131362102;

  public static final int dialog_gobuy_img_close = 2131362103;

  public static final int dialog_gobuy_txt_buy = 2131362104;

  public static final int dialog_gobuy_txt_subtitle = 2131362105;

  public static final int dialog_gobuy_txt_title = 2131362106;

  public static final int dialog_img_shareurl = 2131362107;

  public static final int dialog_recycler = 2131362108;

  public static final int dialog_setting_kr_view = 2131362109;

  public static final int dialog_target_add_mark = 2131362110;

  public static final int dialog_target_add_mark_line = 2131362111;

  public static final int dialog_target_cancel = 2131362112;

  public static final int dialog_target_copy = 2131362113;

  public static final int dialog_target_copy_line = 2131362114;

  public static final int dialog_target_delete = 2131362115;

  public static final int dialog_target_edit = 2131362116;

  public static final int dialog_target_edit_line = 2131362117;

  public static final int dialog_target_share = 2131362118;

  public static final int dialog_target_share_line = 2131362119;

  public static final int dialog_title = 2131362120;

  /**
   * The dream_ constants start at 2131362139, after dialog_title at 2131362120, leaving nineteen
   * numbers unused between the two blocks.
   */
  public static final int dream_add = 2131362139;

  public static final int dream_add_conform = 2131362140;

  public static final int dream_add_input = 2131362141;

  public static final int dream_ai_bottom_line = 2131362142;

  public static final int dream_ai_content = 2131362143;

  public static final int dream_ai_title = 2131362144;

  public static final int dream_ai_used = 2131362145;

  public static final int dream_card_bg = 2131362146;

  public static final int dream_card_title = 2131362147;

  public static final int dream_detail_bg = 2131362148;

  public static final int dream_edit_cancel = 2131362149;

  public static final int dream_edit_change = 2131362150;

  public static final int dream_edit_delete = 2131362151;

  public static final int dream_edit_edit = 2131362152;

  public static final int dream_edit_move = 2131362153;

  public static final int dream_famous = 2131362154;

  public static final int dream_filter_card_num = 2131362155;

  public static final int dream_filter_card_round = 2131362156;

  public static final int dream_filter_tint = 2131362157;

  public static final int dream_group_item = 2131362158;

  public static final int dream_group_list = 2131362159;

  public static final int dream_list = 2131362160;

  public static final int dream_recycler_list = 2131362161;

  public static final int dream_recycler_top = 2131362162;

  public static final int dream_score_left = 2131362163;

  public static final int dream_score_left_bg = 2131362164;

  public static final int dream_score_left_txt = 2131362165;

  public static final int dream_score_right = 2131362166;

  public static final int dream_score_right_bg = 2131362167;

  public static final int dream_score_right_txt = 2131362168;

  public static final int dream_sort_ai = 2131362169;

  public static final int dream_sort_ai_tint = 2131362170;

  /**
   * The last dream_ entry at 2131362171; the next field, edit_target_remark, is 2131362178, seven
   * higher, so these values also leave gaps between families of names.
   */
  public static final int dream_sub_text = 2131362171;

  public static final int edit_target_remark = 2131362178;

  public static final int edit_task = 2131362179;

  public static final int edit_view = 2131362180;

  public static final int editor_content = 2131362181;

  public static final int editor_copy = 2131362182;

  public static final int editor_delete = 2131362183;

  public static final int editor_font_bold = 2131362184;

  /**
   * editor_font_color1 through editor_font_color6 hold 2131362185 to 2131362190, so in these
   * values colorN equals 2131362184 + N and color4 is 2131362188. They are still six independent
   * literals, and arithmetic over them holds only while each keeps its present number.
   */
  public static final int editor_font_color1 = 2131362185;

  public static final int editor_font_color2 = 2131362186;

  public static final int editor_font_color3 = 2131362187;

  public static final int editor_font_color4 = 2131362188;

  public static final int editor_font_color5 = 2131362189;

  public static final int editor_font_color6 = 2131362190;

  public static final int editor_font_h1 = 2131362191;

  public static final int editor_font_italic = 2131362192;

  public static final int editor_font_line = 2131362193;

  public static final int editor_font_scroll = 2131362194;

  public static final int editor_font_underline = 2131362195;

  public static final int editor_level_next = 2131362196;

  public static final int editor_level_up = 2131362197;

  public static final int editor_pic = 2131362198;

  /**
   * empty (2131362199), empty_content (2131362200) and empty_img (2131362201) are consecutive
   * because a name that is a prefix of another sorts first; enter_phone then jumps to 2131362205.
   */
  public static final int empty = 2131362199;

  public static final int empty_content = 2131362200;

  public static final int empty_img = 2131362201;

  public static final int enter_phone = 2131362205;

  public static final int enter_pwd_et = 2131362206;

  public static final int et_action = 2131362207;

  public static final int et_high_lights = 2131362208;

  public static final int et_inadequacy = 2131362209;

  /**
   * Set at 2131362211, one past the skipped 2131362210; et_inadequacy at 2131362209 is the
   * previous field.
   */
  public static final int et_label_name = 2131362211;

  /**
   * et_one (2131362212) and et_two (2131362216) are four apart, with et_regular, et_remark and
   * et_task_score in between, so the pair cannot be treated as adjacent.
   */
  public static final int et_one = 2131362212;

  public static final int et_regular = 2131362213;

  public static final int et_remark = 2131362214;

  public static final int et_task_score = 2131362215;

  public static final int et_two = 2131362216;

  public static final int et_view = 2131362217;

  /**
   * Placed after et_view and before every eventdetail_ name: eventFinishStatus, eventRepeat and
   * eventTitle hold 2131362218 to 2131362220, because capital letters sort before lowercase ones,
   * and eventdetail_bottom_group follows at 2131362221.
   */
  public static final int eventFinishStatus = 2131362218;

  public static final int eventRepeat = 2131362219;

  public static final int eventTitle = 2131362220;

  /**
   * The twenty-nine eventdetail_ constants fill 2131362221 to 2131362249 with no number skipped,
   * so a value v in that span belongs to one of them, the one at position v - 2131362221 in name
   * order.
   */
  public static final int eventdetail_bottom_group = 2131362221;

  public static final int eventdetail_circle_calendarcolor = 2131362222;

  public static final int eventdetail_group_link = 2131362223;

  public static final int eventdetail_group_location = 2131362224;

  public static final int eventdetail_group_notes = 2131362225;

  public static final int eventdetail_group_notice = 2131362226;

  public static final int eventdetail_group_rule = 2131362227;

  public static final int eventdetail_group_ruleendtime = 2131362228;

  public static final int eventdetail_img_close = 2131362229;

  public static final int eventdetail_img_link = 2131362230;

  public static final int eventdetail_img_location = 2131362231;

  public static final int eventdetail_img_location_map = 2131362232;

  public static final int eventdetail_img_notes = 2131362233;

  public static final int eventdetail_img_notice = 2131362234;

  public static final int eventdetail_img_rule = 2131362235;

  public static final int eventdetail_img_ruleendtime = 2131362236;

  public static final int eventdetail_scroll = 2131362237;

  public static final int eventdetail_txt_calendarname = 2131362238;

  public static final int eventdetail_txt_deleteevent = 2131362239;

  public static final int eventdetail_txt_editevent = 2131362240;

  public static final int eventdetail_txt_link = 2131362241;

  public static final int eventdetail_txt_location = 2131362242;

  public static final int eventdetail_txt_notes = 2131362243;

  public static final int eventdetail_txt_notice = 2131362244;

  public static final int eventdetail_txt_rule = 2131362245;

  public static final int eventdetail_txt_ruleendtime = 2131362246;

  public static final int eventdetail_txt_time = 2131362247;

  public static final int eventdetail_txt_title = 2131362248;

  public static final int eventdetail_view_calendarname_bottomline = 2131362249;

  /**
   * 2131362255, six above the last eventdetail_ value at 2131362249; the five numbers in between
   * are used by no field here.
   */
  public static final int feedback_txt_saveerweima = 2131362255;

  public static final int file_list_recycler = 2131362256;

  public static final int filter_popup_group = 2131362264;

  public static final int filter_popup_scroll = 2131362265;

  public static final int filter_recycler_kr = 2131362266;

  public static final int filter_recycler_label = 2131362267;

  public static final int filter_recycler_status = 2131362268;

  public static final int filter_recycler_status_bottom_view = 2131362269;

  public static final int filter_recycler_status_title = 2131362270;

  public static final int filter_recycler_target = 2131362271;

  public static final int filter_target_start = 2131362272;

  public static final int filter_title_kr = 2131362273;

  public static final int filter_title_label = 2131362274;

  public static final int filter_view_kr_top = 2131362275;

  public static final int filter_view_label_top = 2131362276;

  /**
   * fl_root (2131362284) sits eight above filter_view_label_top (2131362276) and one below flag;
   * names beginning fl_ sort after filter_ because 'l' follows 'i'.
   */
  public static final int fl_root = 2131362284;

  public static final int flag = 2131362285;

  public static final int flag_subtitle = 2131362286;

  public static final int focus_add = 2131362291;

  public static final int focus_edt_name = 2131362292;

  public static final int focus_recycler = 2131362293;

  public static final int fragment_container = 2131362296;

  public static final int fragment_task_list_recycler = 2131362298;

  public static final int frameContent = 2131362299;

  public static final int frame_layout = 2131362300;

  public static final int frame_repeat_container = 2131362301;

  /**
   * The thirteen gantt_ constants fill 2131362305 to 2131362317 without a gap, ordered by name, so
   * gantt_year is the highest even though it carries no sense of being last.
   */
  public static final int gantt_action_bar = 2131362305;

  public static final int gantt_close = 2131362306;

  public static final int gantt_content = 2131362307;

  public static final int gantt_menu_item_index = 2131362308;

  public static final int gantt_menu_item_name = 2131362309;

  public static final int gantt_menu_item_point = 2131362310;

  public static final int gantt_menu_list = 2131362311;

  public static final int gantt_menu_title = 2131362312;

  public static final int gantt_obv_menu_ic = 2131362313;

  public static final int gantt_obv_menu_text = 2131362314;

  public static final int gantt_split_content = 2131362315;

  public static final int gantt_type_switch = 2131362316;

  public static final int gantt_year = 2131362317;

  /**
   * An ordinary view id, 2131362321, not the visibility flag View.GONE, which is 8 in the Android
   * SDK; passing this constant to setVisibility would supply an id where a flag belongs.
   */
  public static final int gone = 2131362321;

  /**
   * group (2131362325), groupAll (2131362326) and group_bottom (2131362327) are three separate
   * constants; groupAll sorts before group_bottom because 'A' has a lower code than '_'.
   */
  public static final int group = 2131362325;

  public static final int groupAll = 2131362326;

  public static final int group_bottom = 2131362327;

  public static final int group_date = 2131362328;

  public static final int group_detail = 2131362329;

  /**
   * 2131362331, with 2131362330 unused between group_detail and this field.
   */
  public static final int group_editor_font = 2131362331;

  public static final int group_editor_menu = 2131362332;

  public static final int group_horizontal = 2131362333;

  public static final int group_month = 2131362334;

  public static final int group_new = 2131362335;

  public static final int group_repeat_custom = 2131362336;

  public static final int group_target_days = 2131362337;

  public static final int group_tint = 2131362338;

  public static final int group_vertical = 2131362339;

  public static final int group_week = 2131362340;

  public static final int guide_line_left = 2131362343;

  public static final int guide_line_right = 2131362344;

  public static final int guideline = 2131362345;

  public static final int h_scroll_view = 2131362346;

  /**
   * The twenty-nine home_ constants fill 2131362351 to 2131362379 with every number used, from
   * home_ai through home_title.
   */
  public static final int home_ai = 2131362351;

  public static final int home_calendar = 2131362352;

  public static final int home_calendar_view = 2131362353;

  public static final int home_camera = 2131362354;

  public static final int home_data_calendar = 2131362355;

  public static final int home_data_calendar_arrow = 2131362356;

  public static final int home_data_focus = 2131362357;

  public static final int home_data_list_fragment = 2131362358;

  public static final int home_data_list_group = 2131362359;

  public static final int home_data_list_title = 2131362360;

  public static final int home_data_task = 2131362361;

  public static final int home_data_task_arrow = 2131362362;

  public static final int home_data_today = 2131362363;

  public static final int home_data_type = 2131362364;

  public static final int home_data_type_arrow = 2131362365;

  public static final int home_file = 2131362366;

  public static final int home_focus_recycler = 2131362367;

  public static final int home_group = 2131362368;

  public static final int home_img_gift = 2131362369;

  public static final int home_note = 2131362370;

  public static final int home_quick_add = 2131362371;

  public static final int home_recycler = 2131362372;

  public static final int home_recycler_calendar = 2131362373;

  public static final int home_recycler_task = 2131362374;

  public static final int home_recycler_today = 2131362375;

  public static final int home_search = 2131362376;

  public static final int home_task = 2131362377;

  public static final int home_task_list_group = 2131362378;

  public static final int home_title = 2131362379;

  /**
   * An ordinary view id, 2131362403; the Android visibility flag View.INVISIBLE is 4, so this
   * constant and that flag cannot stand in for one another.
   */
  public static final int invisible = 2131362403;

  public static final int invite_function_des = 2131362404;

  public static final int invite_function_icon = 2131362405;

  public static final int invite_function_name = 2131362406;

  public static final int item_buygift_bg = 2131362408;

  public static final int item_buygift_bottomview = 2131362409;

  public static final int item_buygift_txt_label = 2131362410;

  public static final int item_buygift_txt_price = 2131362411;

  public static final int item_buygift_txt_price_unit = 2131362412;

  public static final int item_buygift_txt_type = 2131362413;

  /**
   * Spelled buyivpprice, which differs from the buyvip_ prefix used higher up; it sorts under
   * item_buy after item_buygift_txt_type (2131362413) and takes 2131362414, and code must use this
   * spelling to reach it.
   */
  public static final int item_buyivpprice_txt_oldprice = 2131362414;

  public static final int item_buyivpprice_txt_pricedec = 2131362415;

  public static final int item_calendar_check = 2131362416;

  public static final int item_calendar_check_show = 2131362417;

  public static final int item_calendar_date_day = 2131362418;

  public static final int item_calendar_date_month = 2131362419;

  public static final int item_calendar_day = 2131362420;

  public static final int item_calendar_event_belong = 2131362421;

  public static final int item_calendar_event_color = 2131362422;

  public static final int item_calendar_event_time = 2131362423;

  public static final int item_calendar_event_title = 2131362424;

  public static final int item_calendar_name = 2131362425;

  public static final int item_calendar_nullview = 2131362426;

  public static final int item_calendar_value = 2131362427;

  public static final int item_calendar_week = 2131362428;

  public static final int item_calendargroup_del = 2131362429;

  public static final int item_calendargroup_editname = 2131362430;

  public static final int item_calendargroup_img_arrow = 2131362431;

  public static final int item_calendargroup_itemgroup = 2131362432;

  public static final int item_calendargroup_txt_invert = 2131362433;

  public static final int item_calendargroup_txt_name = 2131362434;

  public static final int item_calendargroup_txt_showorhide = 2131362435;

  /**
   * item_child_kr_, item_child_node_ and item_child_target_ share the item_child_ prefix yet sort
   * by the next word, so the node entries (2131362438 to 2131362451) fall between the kr pair and
   * the target group.
   */
  public static final int item_child_kr_delete = 2131362436;

  public static final int item_child_kr_edit = 2131362437;

  public static final int item_child_node_add = 2131362438;

  public static final int item_child_node_arrow = 2131362439;

  public static final int item_child_node_delete = 2131362440;

  public static final int item_child_node_edit = 2131362441;

  public static final int item_child_node_icon = 2131362442;

  public static final int item_child_node_level_icon_group = 2131362443;

  public static final int item_child_node_no_node = 2131362444;

  public static final int item_child_node_no_node_check = 2131362445;

  public static final int item_child_node_recycler = 2131362446;

  public static final int item_child_node_select = 2131362447;

  public static final int item_child_node_shared = 2131362448;

  public static final int item_child_node_ssw = 2131362449;

  public static final int item_child_node_start_icon = 2131362450;

  public static final int item_child_node_title = 2131362451;

  public static final int item_child_target_delete = 2131362452;

  public static final int item_child_target_edit = 2131362453;

  public static final int item_child_target_node_arrow = 2131362454;

  public static final int item_child_target_num = 2131362455;

  public static final int item_child_target_shared = 2131362456;

  public static final int item_choose_filter_close = 2131362457;

  public static final int item_choose_filter_title = 2131362458;

  public static final int item_choose_filter_type = 2131362459;

  public static final int item_choose_icon = 2131362460;

  public static final int item_choose_kr_number = 2131362461;

  public static final int item_choose_kr_number_bg = 2131362462;

  public static final int item_choose_target_icon = 2131362463;

  public static final int item_choose_title = 2131362464;

  public static final int item_compare_bottom_line = 2131362465;

  public static final int item_compare_free_desc = 2131362466;

  public static final int item_compare_free_img = 2131362467;

  public static final int item_compare_name = 2131362468;

  public static final int item_date_date_txt = 2131362469;

  public static final int item_dream_add_more = 2131362470;

  public static final int item_dream_add_text = 2131362471;

  public static final int item_dream_add_to_target = 2131362472;

  public static final int item_dream_bg = 2131362473;

  public static final int item_dream_sort_bottom_item = 2131362474;

  public static final int item_dream_top_bg = 2131362475;

  public static final int item_dream_top_name = 2131362476;

  public static final int item_dream_type_name = 2131362477;

  public static final int item_file_delete = 2131362478;

  public static final int item_file_name = 2131362479;

  public static final int item_file_size = 2131362480;

  public static final int item_file_type_icon = 2131362481;

  public static final int item_filter_checked = 2131362482;

  public static final int item_filter_title = 2131362483;

  public static final int item_focus_icon = 2131362484;

  public static final int item_guide_line_left = 2131362485;

  public static final int item_guide_line_right = 2131362486;

  public static final int item_home_add_kr = 2131362487;

  public static final int item_home_data_belong = 2131362488;

  public static final int item_home_data_file_size = 2131362489;

  public static final int item_home_data_group = 2131362490;

  public static final int item_home_data_icon = 2131362491;

  public static final int item_home_data_ssw = 2131362492;

  public static final int item_home_data_time = 2131362493;

  public static final int item_home_data_title = 2131362494;

  public static final int item_home_data_type = 2131362495;

  public static final int item_home_delete = 2131362496;

  public static final int item_home_event_date = 2131362497;

  public static final int item_home_event_finish_status = 2131362498;

  public static final int item_home_event_repeat = 2131362499;

  public static final int item_home_event_title = 2131362500;

  public static final int item_home_focus_progress_bar = 2131362501;

  public static final int item_home_focus_ratio = 2131362502;

  public static final int item_home_focus_title = 2131362503;

  public static final int item_home_image = 2131362504;

  public static final int item_home_img_belong = 2131362505;

  public static final int item_home_img_group = 2131362506;

  public static final int item_home_img_recycler = 2131362507;

  public static final int item_home_img_time = 2131362508;

  public static final int item_home_img_type = 2131362509;

  public static final int item_home_label_name = 2131362510;

  public static final int item_home_target_color = 2131362511;

  public static final int item_home_target_progress = 2131362512;

  public static final int item_home_target_title = 2131362513;

  public static final int item_home_video_img = 2131362514;

  public static final int item_img_node_icon = 2131362515;

  public static final int item_menu_icon = 2131362516;

  public static final int item_menu_title = 2131362517;

  public static final int item_mycdkey_img_itembg = 2131362518;

  public static final int item_mycdkey_txt_cdkeycode = 2131362519;

  public static final int item_mycdkey_txt_cdkeytype = 2131362520;

  public static final int item_mycdkey_txt_copycode = 2131362521;

  public static final int item_mycdkey_txt_copyed = 2131362522;

  public static final int item_mycdkey_txt_copyed_time = 2131362523;

  public static final int item_mycdkey_txt_num = 2131362524;

  public static final int item_mycdkey_txt_num_unit = 2131362525;

  public static final int item_node_kr = 2131362526;

  public static final int item_node_kr_group = 2131362527;

  public static final int item_node_kr_level_icon_group = 2131362528;

  public static final int item_node_kr_ssw = 2131362529;

  public static final int item_node_kr_title = 2131362530;

  public static final int item_node_target_group = 2131362531;

  public static final int item_node_target_icon = 2131362532;

  public static final int item_node_target_level_icon_group = 2131362533;

  public static final int item_node_target_ssw = 2131362534;

  public static final int item_node_target_title = 2131362535;

  public static final int item_otherapp_img_arrow = 2131362536;

  public static final int item_otherapp_img_logo = 2131362537;

  public static final int item_otherapp_txt_desc = 2131362538;

  public static final int item_otherapp_txt_name = 2131362539;

  /**
   * The spelling goroup is part of the name as declared; the item_poster_ constants hold
   * 2131362540 to 2131362545 in name order, and this one comes first.
   */
  public static final int item_poster_goroup_bg = 2131362540;

  public static final int item_poster_img = 2131362541;

  public static final int item_poster_img_bg = 2131362542;

  public static final int item_poster_img_chose = 2131362543;

  public static final int item_poster_img_ewm = 2131362544;

  public static final int item_poster_img_ewm_bg = 2131362545;

  public static final int item_preview_img = 2131362546;

  public static final int item_remind_right_group = 2131362547;

  public static final int item_score_title = 2131362548;

  public static final int item_score_type = 2131362549;

  public static final int item_score_value = 2131362550;

  public static final int item_search_kr = 2131362551;

  public static final int item_search_kr_group = 2131362552;

  public static final int item_search_kr_title = 2131362553;

  public static final int item_search_node_group = 2131362554;

  public static final int item_search_node_icon = 2131362555;

  public static final int item_search_node_title = 2131362556;

  public static final int item_search_target_group = 2131362557;

  public static final int item_search_target_icon = 2131362558;

  public static final int item_search_title = 2131362559;

  public static final int item_swipe_text = 2131362560;

  public static final int item_target_bg = 2131362561;

  public static final int item_target_color = 2131362562;

  public static final int item_target_date = 2131362563;

  public static final int item_target_group = 2131362564;

  public static final int item_target_icon = 2131362565;

  public static final int item_target_icon_mark = 2131362566;

  public static final int item_target_kr_add = 2131362567;

  public static final int item_target_kr_arrow = 2131362568;

  public static final int item_target_kr_group = 2131362569;

  public static final int item_target_kr_icon = 2131362570;

  public static final int item_target_kr_num = 2131362571;

  public static final int item_target_kr_number = 2131362572;

  public static final int item_target_kr_number_bg = 2131362573;

  public static final int item_target_kr_progress_bar = 2131362574;

  public static final int item_target_kr_progress_group = 2131362575;

  public static final int item_target_kr_recycler = 2131362576;

  public static final int item_target_kr_title = 2131362577;

  public static final int item_target_list_title = 2131362578;

  public static final int item_target_node_img = 2131362579;

  public static final int item_target_node_title = 2131362580;

  public static final int item_target_progress = 2131362581;

  public static final int item_target_progress_bar = 2131362582;

  public static final int item_target_progress_ratio = 2131362583;

  public static final int item_target_shared = 2131362584;

  public static final int item_target_template = 2131362585;

  public static final int item_target_title = 2131362586;

  public static final int item_target_view_bottom = 2131362587;

  public static final int item_task_bg = 2131362588;

  public static final int item_task_color = 2131362589;

  public static final int item_task_date = 2131362590;

  public static final int item_task_kr = 2131362591;

  public static final int item_task_repeat_count = 2131362592;

  public static final int item_task_score = 2131362593;

  public static final int item_task_status = 2131362594;

  public static final int item_task_target = 2131362595;

  public static final int item_task_target_title = 2131362596;

  public static final int item_task_title = 2131362597;

  /**
   * The item_top_today_ group ends at 2131362601; iv_action then starts at 2131362608, seven
   * numbers on, so 2131362602 to 2131362607 match no field here.
   */
  public static final int item_top_today_group = 2131362598;

  public static final int item_top_today_img = 2131362599;

  public static final int item_top_today_title = 2131362600;

  public static final int item_top_today_value = 2131362601;

  public static final int iv_action = 2131362608;

  public static final int iv_add = 2131362609;

  public static final int iv_add_kr = 2131362610;

  public static final int iv_add_note = 2131362611;

  public static final int iv_add_schedule = 2131362612;

  public static final int iv_add_target = 2131362613;

  public static final int iv_add_task = 2131362614;

  public static final int iv_area = 2131362615;

  public static final int iv_arrow = 2131362616;

  public static final int iv_arrow_down = 2131362617;

  public static final int iv_arrow_right = 2131362618;

  public static final int iv_back = 2131362619;

  public static final int iv_bold = 2131362620;

  public static final int iv_bottom_arrow = 2131362621;

  public static final int iv_calendar_icon = 2131362622;

  public static final int iv_check = 2131362623;

  public static final int iv_clock = 2131362624;

  public static final int iv_clock_in_record = 2131362625;

  public static final int iv_close = 2131362626;

  public static final int iv_color = 2131362627;

  public static final int iv_date_arrow_right = 2131362628;

  public static final int iv_decrease_day = 2131362629;

  public static final int iv_delete = 2131362630;

  public static final int iv_dialog_bg = 2131362631;

  public static final int iv_dream_check = 2131362632;

  public static final int iv_dream_to_target = 2131362633;

  public static final int iv_edit = 2131362634;

  public static final int iv_edit_kr = 2131362635;

  public static final int iv_edit_target_color = 2131362636;

  public static final int iv_finish_arrow_right = 2131362637;

  public static final int iv_flag = 2131362638;

  public static final int iv_forward = 2131362639;

  public static final int iv_head = 2131362640;

  public static final int iv_high_lights = 2131362641;

  /**
   * iv_icon is 2131362642 and iv_img is 2131362644; 2131362643 is not used by any field, so the
   * two ids are not adjacent.
   */
  public static final int iv_icon = 2131362642;

  public static final int iv_img = 2131362644;

  public static final int iv_inadequacy = 2131362645;

  public static final int iv_increase_day = 2131362646;

  public static final int iv_italic = 2131362647;

  public static final int iv_kefu_img = 2131362648;

  public static final int iv_kr_name = 2131362649;

  public static final int iv_kr_number = 2131362650;

  public static final int iv_krd_add_ration = 2131362651;

  public static final int iv_logo = 2131362652;

  public static final int iv_new_kr = 2131362653;

  public static final int iv_node_icon = 2131362654;

  public static final int iv_picture = 2131362656;

  /**
   * 2131362657; the next field, iv_popup_arrow_down, is 2131362661, leaving three numbers unused
   * before the popup pair.
   */
  public static final int iv_play = 2131362657;

  public static final int iv_popup_arrow_down = 2131362661;

  public static final int iv_popup_arrow_up = 2131362662;

  /**
   * The name is written iv_premiu_member_ship and must be referenced with exactly that spelling;
   * its value is 2131362663.
   */
  public static final int iv_premiu_member_ship = 2131362663;

  public static final int iv_progress = 2131362664;

  public static final int iv_punch_clock_arrow_right = 2131362665;

  public static final int iv_recheck_record = 2131362666;

  public static final int iv_regular = 2131362667;

  public static final int iv_remind_arrow_right = 2131362668;

  /**
   * The capital R sorts before lowercase a, so iv_repeat_Rarrow (2131362669) comes before
   * iv_repeat_arrow_right (2131362670); the two differ in name and number, so confusing them still
   * compiles.
   */
  public static final int iv_repeat_Rarrow = 2131362669;

  public static final int iv_repeat_arrow_right = 2131362670;

  public static final int iv_repeat_select = 2131362671;

  public static final int iv_repeat_value_name = 2131362672;

  public static final int iv_rewind = 2131362673;

  public static final int iv_right = 2131362674;

  public static final int iv_scale = 2131362675;

  public static final int iv_select_date = 2131362676;

  public static final int iv_select_week = 2131362677;

  public static final int iv_selected = 2131362678;

  public static final int iv_self_evaluation = 2131362679;

  public static final int iv_sequence = 2131362680;

  public static final int iv_shared_img = 2131362681;

  public static final int iv_strike_through = 2131362682;

  public static final int iv_tag_text_arrow_right = 2131362683;

  public static final int iv_take_photo = 2131362684;

  public static final int iv_target = 2131362685;

  public static final int iv_top_bg = 2131362686;

  public static final int iv_top_left_bg = 2131362687;

  public static final int iv_underline = 2131362688;

  public static final int iv_unfinished_arrow_right = 2131362689;

  public static final int iv_upload_file = 2131362690;

  public static final int iv_upload_img = 2131362691;

  public static final int iv_upload_video = 2131362692;

  /**
   * 2131362693, the last iv_ entry; keylogin_line follows at 2131362705, twelve higher.
   */
  public static final int iv_ye = 2131362693;

  public static final int keylogin_line = 2131362705;

  public static final int keylogin_txt_hint = 2131362706;

  public static final int keylogin_txt_otherlogin = 2131362707;

  public static final int keylogin_txt_pwd = 2131362708;

  public static final int kr_progress = 2131362709;

  /**
   * avg, last, max and sum hold 2131362710 to 2131362713 in name order, so nothing in the numbers
   * reflects any meaning of the four words; kr_progress sits just below at 2131362709.
   */
  public static final int kr_value_avg = 2131362710;

  public static final int kr_value_last = 2131362711;

  public static final int kr_value_max = 2131362712;

  public static final int kr_value_sum = 2131362713;

  public static final int kr_value_type_group = 2131362714;

  public static final int krd_event_recycler = 2131362715;

  public static final int layer_take_bg = 2131362720;

  /**
   * left is 2131362726 and right (further down) is 2131363054, 328 apart, since the many names
   * between l and r take the numbers in between.
   */
  public static final int left = 2131362726;

  /**
   * line is 2131362728 and line_, with a trailing underscore, is 2131362731; the two compile
   * equally well, so a stray underscore picks another view without any error.
   */
  public static final int line = 2131362728;

  public static final int line_ = 2131362731;

  /**
   * line_center1 to line_center3 run 2131362732 to 2131362734, directly after line_ at 2131362731,
   * and line_custom_1 to line_custom_3 continue at 2131362735 to 2131362737; in the line_center
   * names the digit follows the word directly, while line_custom_ puts an underscore before it.
   */
  public static final int line_center1 = 2131362732;

  public static final int line_center2 = 2131362733;

  public static final int line_center3 = 2131362734;

  public static final int line_custom_1 = 2131362735;

  public static final int line_custom_2 = 2131362736;

  public static final int line_custom_3 = 2131362737;

  public static final int line_dream_group_left = 2131362738;

  public static final int line_dream_group_right = 2131362739;

  public static final int line_repeat = 2131362740;

  public static final int line_wheel_bottom = 2131362741;

  public static final int line_wheel_top = 2131362742;

  public static final int list_view = 2131362746;

  public static final int ll_all_delete_kr = 2131362747;

  public static final int ll_belong_kr = 2131362748;

  public static final int ll_dream_value = 2131362749;

  public static final int ll_eight_concerns = 2131362750;

  public static final int ll_end_date = 2131362751;

  public static final int ll_only_delete_kr = 2131362752;

  /**
   * 2131362754; 2131362753, between ll_only_delete_kr (2131362752) and this field, is used by
   * none.
   */
  public static final int ll_start_date = 2131362754;

  public static final int ll_week = 2131362755;

  public static final int ll_wheel_views_contain = 2131362756;

  /**
   * loading_lottie_view is 2131362762 and loading_text 2131362764, one number apart;
   * loading_text_title then follows at 2131362765.
   */
  public static final int loading_lottie_view = 2131362762;

  public static final int loading_text = 2131362764;

  public static final int loading_text_title = 2131362765;

  public static final int login_edt_verifycode = 2131362767;

  public static final int login_phonePrefix = 2131362768;

  public static final int login_txt_forget_pwd = 2131362769;

  public static final int login_txt_loginbtn = 2131362770;

  public static final int login_txt_verify_notice = 2131362771;

  public static final int login_txt_verifycode_send = 2131362772;

  public static final int longDate = 2131362773;

  public static final int lottie_view = 2131362775;

  /**
   * The camel-case main names (mainDream 2131362777 to mainTarget 2131362782) come before
   * main_img_gift (2131362783), main_task and main_ui_wrap_view, because every capital letter
   * sorts before the underscore.
   */
  public static final int mainDream = 2131362777;

  public static final int mainFocus = 2131362778;

  public static final int mainFrameLayout = 2131362779;

  public static final int mainHome = 2131362780;

  public static final int mainMine = 2131362781;

  public static final int mainTarget = 2131362782;

  public static final int main_img_gift = 2131362783;

  public static final int main_task = 2131362784;

  public static final int main_ui_wrap_view = 2131362785;

  public static final int mind_preview_back = 2131362794;

  public static final int mind_preview_delete = 2131362795;

  public static final int mind_preview_down = 2131362796;

  public static final int mind_preview_image = 2131362797;

  public static final int mind_preview_img = 2131362798;

  public static final int mind_preview_longImg = 2131362799;

  public static final int mind_preview_share = 2131362800;

  public static final int mine_about = 2131362801;

  public static final int mine_bottom_bottom_view = 2131362802;

  public static final int mine_bottom_group_bg = 2131362803;

  public static final int mine_buy_vip_bg = 2131362804;

  public static final int mine_buy_vip_btn = 2131362805;

  public static final int mine_buy_vip_desc = 2131362806;

  public static final int mine_buy_vip_title = 2131362807;

  public static final int mine_cdkey = 2131362808;

  public static final int mine_contact_us = 2131362809;

  public static final int mine_feed = 2131362810;

  public static final int mine_group = 2131362811;

  public static final int mine_img_vip_state = 2131362812;

  public static final int mine_other_app_recycler = 2131362813;

  public static final int mine_poster = 2131362814;

  public static final int mine_user_header = 2131362815;

  public static final int mine_user_name = 2131362816;

  public static final int mine_vip_end_date = 2131362817;

  /**
   * ming_map_group (2131362818) sorts after mine_vip_end_date (2131362817) because 'g' follows
   * 'e'; the name is used as written.
   */
  public static final int ming_map_group = 2131362818;

  /**
   * month_calendar_repeat is 2131362827 and month_tv_lastday 2131362834, seven apart, so the
   * month_ prefix does not mark a contiguous block.
   */
  public static final int month_calendar_repeat = 2131362827;

  public static final int month_tv_lastday = 2131362834;

  public static final int mycdkey_recycler = 2131362860;

  public static final int mycdkey_txt_cdkeyed = 2131362861;

  public static final int nestedScrollView = 2131362863;

  /**
   * newKr_ entries (2131362867 to 2131362871) sort before new_focus_target_recycler (2131362872)
   * because 'K' comes before '_', and within them newKr_Txt_valueTitle precedes newKr_bg because
   * 'T' comes before 'b'.
   */
  public static final int newKr_Finish = 2131362867;

  public static final int newKr_Txt_valueTitle = 2131362868;

  public static final int newKr_bg = 2131362869;

  public static final int newKr_img_interval = 2131362870;

  public static final int newKr_value_type = 2131362871;

  public static final int new_focus_target_recycler = 2131362872;

  public static final int new_kr_files_add = 2131362873;

  public static final int new_kr_files_recycler = 2131362874;

  public static final int new_kr_remark = 2131362875;

  public static final int new_node_belong_node = 2131362876;

  public static final int new_node_edt_title = 2131362877;

  public static final int new_node_finish = 2131362878;

  public static final int new_node_icon = 2131362879;

  public static final int new_node_icon_recycler = 2131362880;

  public static final int new_node_icon_type_group = 2131362881;

  public static final int new_node_select_arrow = 2131362882;

  public static final int new_node_select_node_icon = 2131362883;

  public static final int new_node_select_node_title = 2131362884;

  public static final int new_view = 2131362885;

  /**
   * newkr_ with a lowercase k is a prefix distinct from newKr_; these fields start at 2131362886,
   * after new_view, so a reference with the wrong case either fails to compile or reaches a
   * different id.
   */
  public static final int newkr_edt_endvalue = 2131362886;

  public static final int newkr_edt_name = 2131362887;

  public static final int newkr_edt_startvalue = 2131362888;

  public static final int node_child_node = 2131362891;

  public static final int node_detail_fragment = 2131362892;

  public static final int node_detail_more = 2131362893;

  /**
   * The seven node_icon_ constants (activity through travel) fill 2131362894 to 2131362900 in name
   * order.
   */
  public static final int node_icon_activity = 2131362894;

  public static final int node_icon_food = 2131362895;

  public static final int node_icon_nature = 2131362896;

  public static final int node_icon_object = 2131362897;

  public static final int node_icon_people = 2131362898;

  public static final int node_icon_symbol = 2131362899;

  public static final int node_icon_travel = 2131362900;

  public static final int node_list_recycler = 2131362901;

  public static final int node_target = 2131362902;

  public static final int notes_editor = 2131362906;

  public static final int notes_editor_font = 2131362907;

  public static final int notes_editor_font_close = 2131362908;

  /**
   * only_left is 2131362918 and only_right 2131362920; the number between them is not used here.
   */
  public static final int only_left = 2131362918;

  public static final int only_right = 2131362920;

  public static final int page_title = 2131362930;

  public static final int pdf_container = 2131362940;

  public static final int pdf_share = 2131362942;

  public static final int pdf_title = 2131362943;

  public static final int permissions_cancel = 2131362947;

  public static final int permissions_continue = 2131362948;

  public static final int permissions_hint = 2131362949;

  public static final int pic_zone = 2131362951;

  public static final int popup_filter_txt_reset = 2131362955;

  public static final int popup_filter_txt_sure = 2131362956;

  public static final int popup_recycler = 2131362957;

  public static final int poster_dialog_rb_link = 2131362960;

  public static final int poster_dialog_rb_pic = 2131362961;

  public static final int poster_dialog_switch = 2131362962;

  public static final int poster_txt_sharedsavelocal = 2131362963;

  public static final int poster_txt_sharedwx = 2131362964;

  public static final int poster_txt_sharedwxmoment = 2131362965;

  public static final int preview_viewpager = 2131362968;

  public static final int progress = 2131362969;

  public static final int progress_bar = 2131362970;

  /**
   * 2131363023, fifty-three above progress_bar at 2131362970, the widest jump between neighbouring
   * names in this part of the list.
   */
  public static final int radio_button_date = 2131363023;

  public static final int radio_button_none = 2131363024;

  public static final int radio_group = 2131363025;

  public static final int radio_group_scroll = 2131363026;

  public static final int rating_bar = 2131363028;

  /**
   * The eight rb_ constants fill 2131363030 (rb_all) to 2131363037 (rb_task) contiguously;
   * rb_calender keeps its spelling as declared.
   */
  public static final int rb_all = 2131363030;

  public static final int rb_calender = 2131363031;

  public static final int rb_file = 2131363032;

  public static final int rb_kr = 2131363033;

  public static final int rb_node = 2131363034;

  public static final int rb_note = 2131363035;

  public static final int rb_target = 2131363036;

  public static final int rb_task = 2131363037;

  /**
   * recycler (2131363039), recyclerView (2131363040) and recycler_view (2131363044) are three
   * different ids; recyclerView sorts second because 'V' precedes '_', and recycler_group
   * (2131363042) falls between the last two.
   */
  public static final int recycler = 2131363039;

  public static final int recyclerView = 2131363040;

  public static final int recycler_group = 2131363042;

  public static final int recycler_problems = 2131363043;

  public static final int recycler_view = 2131363044;

  public static final int recycler_view_colors = 2131363045;

  public static final int recycler_view_kr = 2131363046;

  public static final int recycler_view_label = 2131363047;

  public static final int recycler_view_label_out = 2131363048;

  public static final int refreshLayout = 2131363049;

  public static final int rich_editor = 2131363053;

  /**
   * 2131363054, not a counterpart computed from left (2131362726); each plain-word field is an
   * independent literal.
   */
  public static final int right = 2131363054;

  public static final int right_group = 2131363055;

  public static final int rl_item = 2131363059;

  public static final int rv_repeat = 2131363069;

  public static final int save_local = 2131363072;

  public static final int scroll_view = 2131363083;

  public static final int search_cancel = 2131363088;

  public static final int search_edt = 2131363091;

  public static final int search_recycler = 2131363095;

  public static final int seek_bar = 2131363099;

  public static final int select_date = 2131363102;

  public static final int select_edt_search = 2131363104;

  public static final int select_img_check = 2131363105;

  public static final int select_node_recycler = 2131363106;

  public static final int select_node_sure = 2131363107;

  public static final int select_recycler = 2131363108;

  public static final int select_start_date_and_end_date = 2131363109;

  public static final int select_txt_country_code = 2131363110;

  public static final int select_txt_country_name = 2131363111;

  public static final int setting_linear_privacystatement = 2131363113;

  public static final int setting_linear_useragreement = 2131363114;

  public static final int share_friend = 2131363115;

  public static final int share_pic = 2131363116;

  public static final int share_wx = 2131363117;

  public static final int share_zone = 2131363118;

  public static final int show_pwd_iv = 2131363125;

  public static final int show_system_calendar_add_group = 2131363126;

  public static final int show_system_calendar_list_title = 2131363127;

  public static final int show_system_calendar_recycler = 2131363128;

  public static final int show_system_calendar_switch = 2131363129;

  public static final int show_system_calendar_title = 2131363130;

  public static final int show_task_group = 2131363131;

  public static final int show_task_switch = 2131363132;

  public static final int show_task_title = 2131363133;

  public static final int simpleDate = 2131363135;

  public static final int singleLongDate = 2131363137;

  public static final int slash = 2131363141;

  /**
   * 2131363189, forty-eight above slash at 2131363141; no field in this list takes a number
   * between them.
   */
  public static final int surface_view = 2131363189;

  public static final int swipe_stack = 2131363190;

  public static final int swipe_stack_left = 2131363191;

  public static final int swipe_stack_right = 2131363192;

  /**
   * The swipe_tip_ names run down, group, left, never_show, right, up at 2131363193 to 2131363198,
   * so the numbers pair no direction with its opposite; code that turns a swipe direction into an
   * id needs an explicit mapping.
   */
  public static final int swipe_tip_down = 2131363193;

  public static final int swipe_tip_group = 2131363194;

  public static final int swipe_tip_left = 2131363195;

  public static final int swipe_tip_never_show = 2131363196;

  public static final int swipe_tip_right = 2131363197;

  public static final int swipe_tip_up = 2131363198;

  public static final int switch_all_day = 2131363199;

  public static final int switch_cancel_tv = 2131363200;

  public static final int switch_edit_permission = 2131363201;

  public static final int switch_recycler = 2131363202;

  public static final int switch_repeat_finish = 2131363203;

  public static final int switch_weight = 2131363204;

  /**
   * 2131363219, fifteen above switch_weight at 2131363204.
   */
  public static final int target_baseline = 2131363219;

  public static final int target_calendar_recycler = 2131363220;

  public static final int target_calendar_today = 2131363221;

  public static final int target_detail_file_group = 2131363222;

  public static final int target_detail_file_recycler = 2131363223;

  public static final int target_detail_file_title = 2131363224;

  public static final int target_detail_remark = 2131363225;

  public static final int target_detail_remark_group = 2131363226;

  public static final int target_detail_remark_title = 2131363227;

  public static final int target_detail_upload = 2131363228;

  public static final int target_frame_layout = 2131363229;

  /**
   * target_list_all through target_list_un_start hold 2131363230 to 2131363237 with no gap;
   * un_reply and un_start sort last because 'u' follows the other first letters.
   */
  public static final int target_list_all = 2131363230;

  public static final int target_list_group = 2131363231;

  public static final int target_list_mark = 2131363232;

  public static final int target_list_ongoing = 2131363233;

  public static final int target_list_recycler = 2131363234;

  public static final int target_list_reply = 2131363235;

  public static final int target_list_un_reply = 2131363236;

  public static final int target_list_un_start = 2131363237;

  public static final int target_node = 2131363238;

  public static final int target_node_bg = 2131363239;

  public static final int target_recycler = 2131363240;

  public static final int target_target = 2131363241;

  public static final int target_target_bg = 2131363242;

  public static final int target_view_node = 2131363243;

  public static final int target_view_target = 2131363244;

  public static final int targetf_more = 2131363245;

  public static final int task_type_num = 2131363246;

  public static final int task_type_title = 2131363247;

  public static final int taskf_recycler_task = 2131363248;

  /**
   * text is 2131363253, while text_one and text_two sit at 2131363262 and 2131363263, nine and ten
   * higher.
   */
  public static final int text = 2131363253;

  public static final int text_one = 2131363262;

  public static final int text_two = 2131363263;

  public static final int title_content_tv = 2131363279;

  public static final int title_custom_repeat = 2131363280;

  public static final int title_layout = 2131363281;

  public static final int title_layout_main = 2131363282;

  public static final int title_left2_iv = 2131363283;

  public static final int title_left3_iv = 2131363284;

  public static final int title_left_iv = 2131363285;

  public static final int title_left_tv = 2131363286;

  public static final int title_line = 2131363287;

  public static final int title_right_activity_iv = 2131363288;

  public static final int title_right_one_iv = 2131363289;

  public static final int title_right_three_iv = 2131363290;

  public static final int title_right_tv = 2131363291;

  public static final int title_right_tv_iv = 2131363292;

  public static final int title_right_two_iv = 2131363293;

  public static final int title_right_zero_iv = 2131363294;

  public static final int top_img = 2131363301;

  public static final int top_line = 2131363302;

  public static final int top_title = 2131363304;

  public static final int toplayout_img_back = 2131363305;

  public static final int toplayout_img_search = 2131363306;

  public static final int toplayout_topview = 2131363307;

  public static final int toplayout_txt_title = 2131363308;

  public static final int toplayout_view_line = 2131363309;

  /**
   * tv_a is the first tv_ name and takes 2131363323, fourteen above toplayout_view_line
   * (2131363309).
   */
  public static final int tv_a = 2131363323;

  public static final int tv_action = 2131363324;

  public static final int tv_add_label = 2131363325;

  public static final int tv_album = 2131363326;

  public static final int tv_all_day = 2131363327;

  public static final int tv_all_delete = 2131363328;

  public static final int tv_all_delete_content = 2131363329;

  public static final int tv_audio_name = 2131363330;

  public static final int tv_back = 2131363331;

  public static final int tv_belong_to_kr = 2131363332;

  public static final int tv_camera = 2131363333;

  public static final int tv_cancel = 2131363334;

  public static final int tv_confirm = 2131363335;

  public static final int tv_confirm_punch_click = 2131363336;

  public static final int tv_content = 2131363337;

  public static final int tv_continue_view = 2131363338;

  public static final int tv_copy = 2131363339;

  public static final int tv_creating = 2131363340;

  public static final int tv_creator = 2131363341;

  public static final int tv_current_progress = 2131363343;

  public static final int tv_current_score = 2131363344;

  public static final int tv_custom_repeat_des = 2131363346;

  public static final int tv_date = 2131363348;

  public static final int tv_date_text = 2131363349;

  public static final int tv_day_date = 2131363350;

  public static final int tv_day_num = 2131363351;

  public static final int tv_day_title = 2131363352;

  public static final int tv_day_until = 2131363353;

  public static final int tv_days = 2131363354;

  public static final int tv_deadline = 2131363355;

  public static final int tv_del = 2131363356;

  public static final int tv_delete = 2131363357;

  public static final int tv_delete_recheck = 2131363358;

  public static final int tv_delete_share_member = 2131363359;

  public static final int tv_delete_target = 2131363360;

  public static final int tv_delete_tip = 2131363361;

  public static final int tv_delete_title = 2131363362;

  public static final int tv_desc = 2131363363;

  public static final int tv_describe = 2131363364;

  public static final int tv_dialog_title = 2131363365;

  public static final int tv_dream_group_title = 2131363366;

  public static final int tv_dream_name = 2131363367;

  public static final int tv_dream_value = 2131363368;

  public static final int tv_dream_value_text = 2131363369;

  public static final int tv_edit = 2131363371;

  public static final int tv_edit_permission_text = 2131363372;

  public static final int tv_eight_concerns = 2131363373;

  public static final int tv_eight_concerns_text = 2131363374;

  public static final int tv_elapsed_time = 2131363375;

  public static final int tv_end_date = 2131363376;

  public static final int tv_end_score = 2131363377;

  public static final int tv_finished_count = 2131363378;

  public static final int tv_finished_task = 2131363379;

  public static final int tv_high_lights = 2131363381;

  public static final int tv_inadequacy = 2131363382;

  public static final int tv_item_repeat = 2131363383;

  public static final int tv_kefu = 2131363384;

  public static final int tv_kr_name = 2131363385;

  public static final int tv_kr_number = 2131363386;

  public static final int tv_kr_text = 2131363387;

  public static final int tv_kr_title = 2131363388;

  public static final int tv_krd_order = 2131363389;

  public static final int tv_message = 2131363391;

  public static final int tv_name = 2131363392;

  public static final int tv_new = 2131363393;

  public static final int tv_new_kr = 2131363394;

  public static final int tv_node = 2131363395;

  public static final int tv_node_name = 2131363396;

  public static final int tv_node_text = 2131363397;

  public static final int tv_number = 2131363398;

  public static final int tv_ok = 2131363399;

  public static final int tv_one_to_one = 2131363400;

  public static final int tv_only_delete = 2131363401;

  public static final int tv_only_delete_content = 2131363402;

  public static final int tv_organize_progress = 2131363403;

  public static final int tv_other_target_count = 2131363404;

  public static final int tv_paste = 2131363406;

  public static final int tv_permissions = 2131363407;

  public static final int tv_play_speed = 2131363408;

  public static final int tv_problem = 2131363409;

  public static final int tv_progress = 2131363410;

  public static final int tv_progress_text = 2131363411;

  public static final int tv_punch_clock = 2131363413;

  public static final int tv_punch_clock_a = 2131363414;

  public static final int tv_punch_clock_count = 2131363415;

  public static final int tv_pyq = 2131363416;

  public static final int tv_quick_punch_click = 2131363417;

  public static final int tv_quit_share = 2131363418;

  public static final int tv_rate = 2131363419;

  /**
   * tv_rate_ (2131363420) differs from tv_rate (2131363419) only by its trailing underscore, and
   * tv_read follows at 2131363421, so a slip in that suffix lands on an adjacent id that still
   * compiles.
   */
  public static final int tv_rate_ = 2131363420;

  public static final int tv_read = 2131363421;

  public static final int tv_regular = 2131363422;

  public static final int tv_remark = 2131363423;

  public static final int tv_remind = 2131363424;

  public static final int tv_remind_text = 2131363425;

  public static final int tv_repeat = 2131363426;

  public static final int tv_repeat_describe = 2131363427;

  public static final int tv_repeat_everyday = 2131363428;

  public static final int tv_repeat_finish = 2131363429;

  public static final int tv_score = 2131363431;

  public static final int tv_self_evaluation = 2131363433;

  public static final int tv_set_okr = 2131363434;

  public static final int tv_share = 2131363435;

  public static final int tv_share_ai = 2131363436;

  public static final int tv_share_member_count = 2131363437;

  public static final int tv_share_type = 2131363438;

  public static final int tv_show_more = 2131363439;

  public static final int tv_slash = 2131363440;

  public static final int tv_start_date = 2131363441;

  public static final int tv_start_score = 2131363442;

  public static final int tv_subtitle = 2131363443;

  public static final int tv_system_calendar = 2131363444;

  public static final int tv_tag = 2131363445;

  public static final int tv_tag_name = 2131363446;

  public static final int tv_target_count = 2131363447;

  public static final int tv_target_days = 2131363448;

  public static final int tv_target_files_add = 2131363449;

  public static final int tv_target_files_recycler = 2131363450;

  public static final int tv_target_name = 2131363451;

  public static final int tv_target_node = 2131363452;

  public static final int tv_target_text = 2131363453;

  public static final int tv_task_num = 2131363454;

  public static final int tv_task_score_text = 2131363455;

  public static final int tv_task_tile = 2131363456;

  public static final int tv_tasks = 2131363457;

  public static final int tv_text = 2131363458;

  /**
   * tv_text1 and tv_text2 are 2131363459 and 2131363460, directly after tv_text at 2131363458.
   */
  public static final int tv_text1 = 2131363459;

  public static final int tv_text2 = 2131363460;

  public static final int tv_this_time_punch = 2131363461;

  public static final int tv_this_time_punch_text = 2131363462;

  public static final int tv_title = 2131363463;

  public static final int tv_title_cancel = 2131363464;

  public static final int tv_title_ok = 2131363465;

  public static final int tv_total = 2131363466;

  /**
   * 2131363468; 2131363467, between tv_total (2131363466) and this field, is used by none, and
   * tv_total_time follows at 2131363469.
   */
  public static final int tv_total_score = 2131363468;

  public static final int tv_total_time = 2131363469;

  public static final int tv_unfinished_a = 2131363470;

  public static final int tv_unfinished_count = 2131363471;

  public static final int tv_unfinished_task = 2131363472;

  public static final int tv_week = 2131363473;

  public static final int tv_weight = 2131363475;

  public static final int tv_write_reflection_record = 2131363476;

  public static final int tv_wx = 2131363477;

  /**
   * The ten userinfo_ constants fill 2131363487 to 2131363496 without a gap.
   */
  public static final int userinfo_group_mobilenum = 2131363487;

  public static final int userinfo_group_uid = 2131363488;

  public static final int userinfo_group_wx = 2131363489;

  public static final int userinfo_img_head = 2131363490;

  public static final int userinfo_txt_cancellation = 2131363491;

  public static final int userinfo_txt_isbindwx = 2131363492;

  public static final int userinfo_txt_logout = 2131363493;

  public static final int userinfo_txt_mobilenum = 2131363494;

  public static final int userinfo_txt_nickname = 2131363495;

  public static final int userinfo_txt_uid = 2131363496;

  public static final int v_new_kr_bottom = 2131363499;

  public static final int v_target_bottom = 2131363500;

  /**
   * Ordered first, four, three, two by name, at 2131363501 to 2131363504, so ver_two holds the
   * highest number and these values cannot serve as a sequence index.
   */
  public static final int ver_first = 2131363501;

  public static final int ver_four = 2131363502;

  public static final int ver_three = 2131363503;

  public static final int ver_two = 2131363504;

  public static final int verify_et = 2131363505;

  public static final int video = 2131363507;

  public static final int view = 2131363509;

  public static final int view_bg = 2131363511;

  public static final int view_bottom = 2131363512;

  public static final int view_cancel = 2131363513;

  public static final int view_date = 2131363515;

  public static final int view_day = 2131363516;

  public static final int view_empty = 2131363517;

  public static final int view_finished_task = 2131363518;

  public static final int view_flipper = 2131363519;

  public static final int view_kr = 2131363520;

  public static final int view_line = 2131363521;

  public static final int view_menu_bg = 2131363522;

  public static final int view_picture = 2131363525;

  public static final int view_punch_clock_task = 2131363526;

  public static final int view_repeat_bg = 2131363527;

  public static final int view_share = 2131363528;

  public static final int view_take_photo = 2131363529;

  public static final int view_target = 2131363530;

  public static final int view_target_color = 2131363531;

  public static final int view_target_date = 2131363532;

  public static final int view_target_name = 2131363533;

  public static final int view_target_weight = 2131363534;

  public static final int view_task_name = 2131363535;

  public static final int view_top = 2131363536;

  public static final int view_unfinished_task = 2131363541;

  public static final int view_wheel = 2131363542;

  /**
   * An ordinary view id, 2131363544; View.VISIBLE in the Android SDK is 0, so this constant is not
   * a visibility value.
   */
  public static final int visible = 2131363544;

  public static final int vp_vd_img = 2131363547;

  public static final int vp_vd_txtdes = 2131363548;

  public static final int vp_vd_txttitle = 2131363549;

  public static final int webview = 2131363552;

  public static final int webview_cwv = 2131363553;

  public static final int webview_progressbar = 2131363554;

  public static final int week_recycler = 2131363555;

  public static final int wheel_num = 2131363557;

  public static final int wheel_number = 2131363558;

  public static final int wheel_unit = 2131363559;

  public static final int wheel_week = 2131363560;

  /**
   * day, hour, minute, month and year hold 2131363563 to 2131363567 in name order, so a larger
   * number does not mean a larger time unit; minute sits between hour and month.
   */
  public static final int wl_day = 2131363563;

  public static final int wl_hour = 2131363564;

  public static final int wl_minute = 2131363565;

  public static final int wl_month = 2131363566;

  public static final int wl_year = 2131363567;

  public static final int word_show_web_view = 2131363568;

  /**
   * The four wxlogin_ constants fill 2131363578 to 2131363581; year_recycler then follows at
   * 2131363588, seven higher.
   */
  public static final int wxlogin_img_wxlogin = 2131363578;

  public static final int wxlogin_txt_otherlogin = 2131363579;

  public static final int wxlogin_txt_pwdlogin = 2131363580;

  public static final int wxlogin_txt_vcodelogin = 2131363581;

  /**
   * The highest value, 2131363588, which leaves 16,120,059 before Integer.MAX_VALUE (2147483647);
   * every constant here is positive, so none collides with 0 or with View.NO_ID, which is -1.
   */
  public static final int year_recycler = 2131363588;
}
