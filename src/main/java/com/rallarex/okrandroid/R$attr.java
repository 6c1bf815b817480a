/*
 * Maps custom view attribute names to fixed int identifiers, for code that passes an attribute ID
 * to a resource or style lookup. Each field is a static final int set to a literal, so Java treats
 * it as a compile-time constant and copies its value into every class that reads it. Changing a
 * value here therefore has no effect on callers that are already compiled until they are rebuilt.
 */
package com.rallarex.okrandroid;

public final class R$attr {
  /**
   * Values rise with the names in character-code order but are not contiguous: activitySrc is
   * 0x7f040027 and allowed_swipe_directions is 0x7f04002f. No ID may be derived from another by
   * adding an offset.
   */
  public static final int activitySrc = 0x7f040027;

  public static final int allowed_swipe_directions = 0x7f04002f;

  public static final int animation_duration = 0x7f040036;

  public static final int backColor = 0x7f040047;

  public static final int backWidth = 0x7f040048;

  public static final int circle_bg = 0x7f0400c0;

  public static final int date_type = 0x7f040129;

  public static final int disable_hw_acceleration = 0x7f040139;

  public static final int is_dark = 0x7f0401e0;

  /**
   * The ten matProg_ fields happen to hold the consecutive values 0x7f040289 through 0x7f040292.
   * Callers should still refer to each field by name rather than by position.
   */
  public static final int matProg_barColor = 0x7f040289;

  public static final int matProg_barSpinCycleTime = 0x7f04028a;

  public static final int matProg_barWidth = 0x7f04028b;

  public static final int matProg_circleRadius = 0x7f04028c;

  public static final int matProg_fillRadius = 0x7f04028d;

  public static final int matProg_linearProgress = 0x7f04028e;

  public static final int matProg_progressIndeterminate = 0x7f04028f;

  public static final int matProg_rimColor = 0x7f040290;

  public static final int matProg_rimWidth = 0x7f040291;

  public static final int matProg_spinSpeed = 0x7f040292;

  /**
   * max comes after matProg_spinSpeed because t orders before x in "mat" versus "max". By the same
   * rule, textSize follows swipe_rotation.
   */
  public static final int max = 0x7f0402a7;

  public static final int pointColor = 0x7f04030d;

  public static final int proIsReverse = 0x7f040318;

  public static final int progColor = 0x7f040319;

  public static final int progFirstColor = 0x7f04031a;

  public static final int progStartColor = 0x7f04031b;

  public static final int progWidth = 0x7f04031c;

  public static final int progress = 0x7f04031d;

  public static final int scale_factor = 0x7f040342;

  public static final int showMaskFilter = 0x7f040364;

  public static final int stack_rotation = 0x7f0403b9;

  public static final int stack_size = 0x7f0403ba;

  public static final int stack_spacing = 0x7f0403bb;

  public static final int swipe_opacity = 0x7f0403de;

  public static final int swipe_rotation = 0x7f0403df;

  public static final int textSize = 0x7f040429;

  public static final int titleBackground = 0x7f040442;

  public static final int titleContent = 0x7f040443;

  public static final int titleContentColor = 0x7f040444;

  public static final int titleContentDrawableStart = 0x7f040445;

  /**
   * titleLeft2Src gets 0x7f040447, one below titleLeftSrc, because the digit 2 (0x32) orders
   * before S (0x53) by character code.
   */
  public static final int titleLeft2Src = 0x7f040447;

  public static final int titleLeftSrc = 0x7f040448;

  public static final int titleLeftSrcVisible = 0x7f040449;

  public static final int titleLeftText = 0x7f04044a;

  public static final int titleLeftTextColor = 0x7f04044b;

  public static final int titleLineVisible = 0x7f04044c;

  public static final int titleRight0Src = 0x7f040453;

  public static final int titleRight1Src = 0x7f040454;

  public static final int titleRight2Src = 0x7f040455;

  public static final int titleRightText = 0x7f040456;

  public static final int titleRightTextColor = 0x7f040457;

  public static final int titleRightTextImageSrc = 0x7f040458;

  public static final int type_num = 0x7f040477;

  public static final int type_title = 0x7f040478;

  public static final int wheelview_dividerColor = 0x7f0404a6;

  public static final int wheelview_dividerWidth = 0x7f0404a7;

  public static final int wheelview_gravity = 0x7f0404a8;

  public static final int wheelview_lineSpacingMultiplier = 0x7f0404a9;

  public static final int wheelview_textColorCenter = 0x7f0404aa;

  public static final int wheelview_textColorOut = 0x7f0404ab;

  public static final int wheelview_textSize = 0x7f0404ac;

  /**
   * The constructor is private so the holder cannot be instantiated; only its static fields are
   * meant to be read.
   */
  private R$attr() {}
}
