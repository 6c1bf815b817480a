/*
 * Holds style resource IDs under package 0x7f and type byte 0x13, with one public static final int
 * per style name, in a final class that is never instantiated. Capitalised names sort first and
 * get the lower entries, from 0xe1 up to Theme_OKRAndroid at 0x1ea.
 */
package com.rallarex.okrandroid;

public final class R$style {
    public static final int BottomSheetDialog = 0x7f1300e1;
    public static final int Calendar_Style = 0x7f1300e2;
    public static final int CircleStyle = 0x7f1300e7;
    public static final int LoadingDialog = 0x7f1300ea;
    public static final int Range_Select_Calendar = 0x7f130117;
    public static final int Theme_OKRAndroid = 0x7f1301ea;
    /**
     * As the first lowercase name, action_calendar_style takes 0x2d3, above every capitalised one.
     */
    public static final int action_calendar_style = 0x7f1302d3;
    public static final int bottomSheetStyleWrapper = 0x7f1302d4;
    public static final int circleImageStyle = 0x7f1302d5;
    public static final int dialog_style = 0x7f1302d7;
    public static final int edt_login = 0x7f1302d8;
    /**
     * imageStyle_r_13 comes before imageStyle_r_4 because the character 1 sorts before 4, giving
     * 0x2d9 and then 0x2da.
     */
    public static final int imageStyle_r_13 = 0x7f1302d9;
    public static final int imageStyle_r_4 = 0x7f1302da;
    public static final int mindPreviewImageTheme = 0x7f1302db;
    public static final int style_home_item_title = 0x7f1302de;
    public static final int style_mine_item_txt = 0x7f1302df;
    public static final int style_score_edit_view = 0x7f1302e0;
    public static final int style_txt_node_icon_type = 0x7f1302e1;
    public static final int style_userinfo_itemname = 0x7f1302e2;
    public static final int style_userinfo_itemvalue = 0x7f1302e3;
    public static final int topImageStyle = 0x7f1302e4;
    public static final int welcomeAppThemeout = 0x7f1302eb;

    private R$style() {
    }
}
