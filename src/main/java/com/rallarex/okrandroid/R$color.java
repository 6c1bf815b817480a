/*
 * Maps color resource names to fixed int identifiers that code hands to resource lookups. Each
 * field holds only the identifier written beside it; nothing in a field name is a value the code
 * reads. All fields are compile-time constants, so callers embed their values when they compile.
 */
package com.rallarex.okrandroid;

public final class R$color {
  public static final int bg_blizzard_blue = 0x7f060028;

  public static final int bg_buttermilk = 0x7f060029;

  public static final int bg_light_blue = 0x7f06002a;

  public static final int bg_pale_rose = 0x7f06002b;

  public static final int bg_parchment = 0x7f06002c;

  public static final int bg_quartz = 0x7f06002d;

  public static final int bg_reef = 0x7f06002e;

  public static final int bg_spring_wood = 0x7f06002f;

  public static final int bg_steel_gray = 0x7f060030;

  public static final int bg_titan_white = 0x7f060031;

  /**
   * Values follow the names in character-code order, so black (0x7f060032) comes before c_f0f3f6
   * (0x7f06003b). The step of nine between them shows that neighbouring fields need not differ by
   * one.
   */
  public static final int black = 0x7f060032;

  public static final int c_f0f3f6 = 0x7f06003b;

  public static final int c_ff2a00 = 0x7f06003c;

  /**
   * colorBg_E8F3F9 comes before colorTheme because uppercase B has a lower character code than T.
   */
  public static final int colorBg_E8F3F9 = 0x7f060042;

  public static final int colorBg_F6F7FB = 0x7f060043;

  public static final int colorTheme = 0x7f060044;

  public static final int colorTheme_16 = 0x7f060045;

  public static final int colorTheme_5 = 0x7f060046;

  public static final int colorTheme_60 = 0x7f060047;

  public static final int colorTransparent = 0x7f060048;

  public static final int colorWhite = 0x7f060049;

  public static final int colorWhite_60 = 0x7f06004a;

  /**
   * color_0f0b2f65 follows colorWhite_60 because the underscore's code, 0x5F, is above the code of
   * W, 0x57.
   */
  public static final int color_0f0b2f65 = 0x7f06004b;

  public static final int color_112128 = 0x7f06004c;

  public static final int color_184195 = 0x7f06004d;

  public static final int color_33000000 = 0x7f06004e;

  public static final int color_66112128 = 0x7f06004f;

  /**
   * color_EA sits below color_a0a6a9 because uppercase E (0x45) orders before lowercase a (0x61).
   */
  public static final int color_EA = 0x7f060050;

  public static final int color_a0a6a9 = 0x7f060051;

  public static final int color_calendar_nodata = 0x7f060052;

  public static final int color_dividing_line = 0x7f060053;

  public static final int color_e8ebf2 = 0x7f060054;

  public static final int color_ffb400 = 0x7f060055;

  public static final int color_select_item_mark = 0x7f060056;

  public static final int color_select_main_bottom = 0x7f060057;

  public static final int color_select_text_theme = 0x7f060058;

  public static final int color_select_vip_price = 0x7f060059;

  public static final int color_select_vip_price_unit = 0x7f06005a;

  public static final int color_selector_all_data_type = 0x7f06005b;

  public static final int color_text_gray = 0x7f06005c;

  public static final int fill_1 = 0x7f060089;

  public static final int layer_0 = 0x7f06008e;

  public static final int layer_1 = 0x7f06008f;

  public static final int layer_1_hover = 0x7f060090;

  public static final int layer_2 = 0x7f060091;

  public static final int layer_2_hodver = 0x7f060092;

  public static final int layer_2_hover = 0x7f060093;

  public static final int line_2 = 0x7f060094;

  public static final int purple_200 = 0x7f060126;

  public static final int purple_500 = 0x7f060127;

  public static final int purple_700 = 0x7f060128;

  /**
   * selector_dialog_title_button is 0x7f060130, well after purple_700 at 0x7f060128, so the values
   * between them belong to no field of this class.
   */
  public static final int selector_dialog_title_button = 0x7f060130;

  public static final int teal_200 = 0x7f060137;

  public static final int teal_700 = 0x7f060138;

  public static final int test = 0x7f060139;

  public static final int text_1 = 0x7f06013c;

  public static final int text_2 = 0x7f06013d;

  public static final int text_3 = 0x7f06013e;

  public static final int text_4 = 0x7f06013f;

  public static final int text_5 = 0x7f060140;

  public static final int text_blizzard_blue = 0x7f060141;

  public static final int text_buttermilk = 0x7f060142;

  public static final int text_color = 0x7f060143;

  public static final int text_color_20 = 0x7f060144;

  public static final int text_color_40 = 0x7f060145;

  public static final int text_color_70 = 0x7f060146;

  public static final int text_color_warm = 0x7f060147;

  public static final int text_color_warm_50 = 0x7f060148;

  public static final int text_light_blue = 0x7f060149;

  public static final int text_pale_rose = 0x7f06014a;

  public static final int text_parchment = 0x7f06014b;

  public static final int text_quartz = 0x7f06014c;

  public static final int text_reef = 0x7f06014d;

  public static final int text_spring_wood = 0x7f06014e;

  public static final int text_steel_gray = 0x7f06014f;

  public static final int text_titan_white = 0x7f060150;

  /**
   * warning (0x7f060174) and white (0x7f060175) hold the highest values here. Like every other
   * field, they are constants copied into callers at compile time.
   */
  public static final int warning = 0x7f060174;

  public static final int white = 0x7f060175;

  /**
   * The constructor is private so no instance is ever created; callers read the static fields
   * directly.
   */
  private R$color() {}
}
