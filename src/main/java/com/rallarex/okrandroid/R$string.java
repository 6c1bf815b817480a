/*
 * Maps each string name to the integer ID that Android's resource APIs use to look up text, as
 * public static final int constants with nothing else in the class. The text itself is not stored
 * here. The ID stays fixed while the resources return the string for the device's current
 * configuration, such as its locale. All values begin 0x7f12, meaning package 0x7f and type 0x12,
 * and the entries rise with the names' sort order.
 */
package com.rallarex.okrandroid;

/**
 * Final with a private constructor, so it is only a holder for constants and can be neither
 * extended nor instantiated.
 */
public final class R$string {
    /**
     * Worked example: 0x7f12001b is package 0x7f, type 0x12 and entry 0x1b, which is 27, and
     * action on the next line is 0x1c, which is 28. As compile-time constants, these values are
     * copied into the classes that read them, so a changed number only reaches those classes after
     * they are recompiled.
     */
    public static final int account_login = 0x7f12001b;
    public static final int action = 0x7f12001c;
    public static final int add = 0x7f12001d;
    public static final int add_mark = 0x7f12001e;
    public static final int add_score = 0x7f12001f;
    public static final int add_task = 0x7f120020;
    public static final int agree_and_clause = 0x7f120021;
    public static final int agree_buy_vip = 0x7f120022;
    public static final int all_day_calendar_event = 0x7f120023;
    /**
     * Entry 0x25 sits two above all_day_calendar_event at 0x23, so string entries ascend but are
     * not always consecutive.
     */
    public static final int app_name = 0x7f120025;
    public static final int audio = 0x7f120027;
    public static final int belong_kr = 0x7f120028;
    public static final int belong_to_kr = 0x7f120029;
    public static final int cancel = 0x7f12002f;
    public static final int closed = 0x7f120035;
    public static final int confirm_delete = 0x7f120036;
    public static final int confirm_punch_click = 0x7f120037;
    public static final int continue_view = 0x7f120038;
    public static final int contribution_progress = 0x7f120039;
    public static final int copy = 0x7f12003a;
    public static final int create = 0x7f12003b;
    public static final int creator = 0x7f12003c;
    /**
     * current_and_end_score sorts before current_progress because a precedes p, so it takes 0x3d
     * and current_progress takes 0x3e.
     */
    public static final int current_and_end_score = 0x7f12003d;
    public static final int current_progress = 0x7f12003e;
    public static final int custom_repeat = 0x7f12003f;
    public static final int date = 0x7f120041;
    public static final int day_last = 0x7f120042;
    public static final int deadline_days = 0x7f120043;
    public static final int delete = 0x7f120044;
    public static final int delete_all = 0x7f120045;
    public static final int delete_all_content = 0x7f120046;
    public static final int delete_share_member = 0x7f120047;
    public static final int delete_tip = 0x7f120048;
    public static final int dialog_delete_title = 0x7f120049;
    public static final int down = 0x7f12004a;
    public static final int dream = 0x7f12004b;
    public static final int dream_add_hint = 0x7f12004c;
    public static final int dream_card_num = 0x7f12004d;
    public static final int dream_card_round = 0x7f12004e;
    public static final int dream_card_text = 0x7f12004f;
    public static final int dream_dream_to_target = 0x7f120050;
    public static final int dream_edit_change = 0x7f120051;
    public static final int dream_goal_text = 0x7f120052;
    public static final int dream_sub_text = 0x7f120053;
    public static final int dream_text = 0x7f120054;
    public static final int dream_turn_finish = 0x7f120055;
    public static final int dream_value = 0x7f120056;
    public static final int edit = 0x7f120057;
    public static final int edit_focus = 0x7f120058;
    public static final int edit_target = 0x7f120059;
    public static final int edit_task = 0x7f12005a;
    public static final int eight_concerns = 0x7f12005b;
    public static final int empty_finished_task = 0x7f12005c;
    public static final int empty_punch_clock = 0x7f12005d;
    public static final int empty_recheck_content = 0x7f12005e;
    public static final int empty_reflect_content = 0x7f12005f;
    public static final int empty_task = 0x7f120060;
    public static final int empty_unfinish_task = 0x7f120061;
    public static final int end_date = 0x7f120062;
    public static final int enter_label_name = 0x7f120063;
    public static final int enter_phone = 0x7f120064;
    public static final int enter_pwd = 0x7f120065;
    public static final int enter_verify = 0x7f120066;
    public static final int file = 0x7f12006b;
    public static final int find_pwd = 0x7f12006c;
    /**
     * finish, finish_account_info and finish_task come before finished because the underscore
     * compares lower than the letter e, giving 0x6d to 0x6f and then 0x70 for finished.
     */
    public static final int finish = 0x7f12006d;
    public static final int finish_account_info = 0x7f12006e;
    public static final int finish_task = 0x7f12006f;
    public static final int finished = 0x7f120070;
    public static final int finished_task = 0x7f120071;
    public static final int forget_pwd = 0x7f120072;
    public static final int gantt = 0x7f120074;
    public static final int inadequacy = 0x7f120077;
    public static final int invite_code = 0x7f120078;
    public static final int invite_code_input_hint = 0x7f120079;
    public static final int invite_code_note = 0x7f12007a;
    public static final int invite_code_submit = 0x7f12007b;
    public static final int kr_score = 0x7f120081;
    public static final int list_view = 0x7f120082;
    public static final int login = 0x7f120083;
    public static final int login_title = 0x7f120084;
    public static final int logout = 0x7f120085;
    public static final int move = 0x7f120089;
    /**
     * new_focus jumps to entry 0xad from move at 0x89. The names from here run consecutively
     * through other_target_count at 0xba, which is 14 names over 13 steps.
     */
    public static final int new_focus = 0x7f1200ad;
    public static final int new_schedule = 0x7f1200ae;
    public static final int new_target = 0x7f1200af;
    public static final int new_target_new_kr = 0x7f1200b0;
    public static final int new_task = 0x7f1200b1;
    public static final int node = 0x7f1200b2;
    public static final int none = 0x7f1200b3;
    public static final int note = 0x7f1200b4;
    public static final int obv_list = 0x7f1200b5;
    public static final int ok = 0x7f1200b6;
    public static final int only_delete = 0x7f1200b7;
    public static final int only_delete_content = 0x7f1200b8;
    public static final int organize_progress = 0x7f1200b9;
    public static final int other_target_count = 0x7f1200ba;
    /**
     * past sorts before paste because it is a prefix of it, giving 0xbc and then 0xbd.
     */
    public static final int past = 0x7f1200bc;
    public static final int paste = 0x7f1200bd;
    public static final int preview_image = 0x7f1200d7;
    public static final int progress = 0x7f1200d8;
    /**
     * punch_clock at 0x125 is far above progress at 0xd8: 0x125 minus 0xd8 is 0x4d, or 77, so
     * neighbouring names can be far apart in value.
     */
    public static final int punch_clock = 0x7f120125;
    public static final int punch_clock_score = 0x7f120126;
    public static final int punch_clock_task = 0x7f120127;
    public static final int pwd = 0x7f120128;
    public static final int pyq = 0x7f120129;
    public static final int quick_punch_click = 0x7f12012a;
    public static final int quit_share = 0x7f12012b;
    public static final int rate = 0x7f12012c;
    public static final int read = 0x7f12012d;
    public static final int recheck = 0x7f12012e;
    public static final int recheck_record = 0x7f12012f;
    public static final int reflection = 0x7f120130;
    public static final int reflection_record = 0x7f120131;
    public static final int register_send_present = 0x7f120132;
    public static final int regular = 0x7f120133;
    public static final int remark = 0x7f120134;
    public static final int remind = 0x7f120135;
    public static final int repeat = 0x7f120136;
    public static final int repeat_describe = 0x7f120137;
    public static final int repeat_every_day = 0x7f120138;
    public static final int repeat_finish = 0x7f120139;
    public static final int repeat_json = 0x7f12013a;
    /**
     * resend_verify and resend_verify_suffix are separate IDs, 0x13b and 0x13c, and the shorter
     * name sorts first.
     */
    public static final int resend_verify = 0x7f12013b;
    public static final int resend_verify_suffix = 0x7f12013c;
    public static final int save_local = 0x7f12013e;
    public static final int schedule = 0x7f12013f;
    public static final int schedule_name = 0x7f120140;
    public static final int score = 0x7f120141;
    public static final int search = 0x7f120142;
    public static final int select_country = 0x7f120144;
    public static final int select_export_format = 0x7f120145;
    public static final int select_time = 0x7f120146;
    public static final int self_evaluation = 0x7f120147;
    public static final int send_phone_num = 0x7f120148;
    public static final int send_verify_code = 0x7f120149;
    public static final int set_new_pwd = 0x7f12014a;
    public static final int setting_weight = 0x7f12014b;
    public static final int share = 0x7f12014c;
    public static final int share_member_count = 0x7f12014d;
    public static final int share_target = 0x7f12014e;
    public static final int show_more = 0x7f12014f;
    public static final int start_date = 0x7f12016c;
    public static final int string_usedcontent = 0x7f12016e;
    public static final int sure = 0x7f120170;
    public static final int switch_msg = 0x7f120171;
    public static final int system_calendar = 0x7f120172;
    public static final int tag = 0x7f120173;
    public static final int tag_name = 0x7f120174;
    public static final int target = 0x7f120175;
    public static final int target_days = 0x7f120176;
    public static final int target_detail = 0x7f120177;
    public static final int target_name = 0x7f120178;
    public static final int target_node = 0x7f120179;
    public static final int task = 0x7f12017a;
    public static final int task_name = 0x7f12017b;
    public static final int task_score = 0x7f12017c;
    /**
     * The trailing underscore is part of the field name, so callers must write tempreture_ exactly
     * as it stands.
     */
    public static final int tempreture_ = 0x7f12017d;
    public static final int text_excuting_target = 0x7f12017e;
    public static final int third_login = 0x7f12017f;
    public static final int this_time_punch_text = 0x7f120180;
    public static final int today_task = 0x7f120182;
    public static final int tv_high_lights = 0x7f120184;
    public static final int tv_recheck_day = 0x7f120185;
    public static final int unfinished = 0x7f120190;
    public static final int unfinished_task = 0x7f120191;
    public static final int update = 0x7f120192;
    /**
     * url_prefix_ and url_prefix_foreign are separate IDs, 0x193 and 0x194, and the name ending in
     * an underscore sorts first.
     */
    public static final int url_prefix_ = 0x7f120193;
    public static final int url_prefix_foreign = 0x7f120194;
    public static final int use_pwd_login = 0x7f120195;
    /**
     * week_of_the_year takes 0x197 before weight at 0x198 because e sorts before i in the third
     * letter.
     */
    public static final int week_of_the_year = 0x7f120197;
    public static final int weight = 0x7f120198;
    public static final int widget_executing_target = 0x7f120199;
    public static final int write_recheck_record = 0x7f12019a;
    public static final int write_reflection_record = 0x7f12019b;
    public static final int wx = 0x7f12019c;
    /**
     * wx_addmobile takes 0x19d, the highest string entry in the file.
     */
    public static final int wx_addmobile = 0x7f12019d;

    /**
     * Private and empty, so the class cannot be instantiated; every member is static.
     */
    private R$string() {
    }
}
