/*
 * Holds the styleable tables for the app's custom views. Each public int array collects the
 * attribute ids that one view reads from XML, and each constant named after that array is the
 * index of one attribute within it. Code that reads a view's attributes passes the array to
 * obtainStyledAttributes and then uses the constants to pick values from the returned TypedArray.
 * Because of this, an array's order and its constants must agree slot for slot, or a view reads
 * the wrong attribute.
 */
package com.rallarex.okrandroid;

public final class R$styleable {
  /**
   * A single-slot table, so 0 is its only valid index and matches CircleView_circle_bg.
   */
  public static final int[] CircleView = { 2130968768 };
  public static final int CircleView_circle_bg = 0;

  /**
   * Ten slots, indexed 0 to 9 by the constants below. The constants run in alphabetical order of
   * attribute name and each equals its slot; for example CircularProgressView_progress is 8, so
   * index 8 of the TypedArray holds the progress value.
   */
  public static final int[] CircularProgressView = { 2130968647, 2130968648, 2130969255, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969444 };
  public static final int CircularProgressView_backColor = 0;
  public static final int CircularProgressView_backWidth = 1;
  public static final int CircularProgressView_max = 2;
  public static final int CircularProgressView_proIsReverse = 3;
  public static final int CircularProgressView_progColor = 4;
  public static final int CircularProgressView_progFirstColor = 5;
  public static final int CircularProgressView_progStartColor = 6;
  public static final int CircularProgressView_progWidth = 7;
  public static final int CircularProgressView_progress = 8;
  public static final int CircularProgressView_showMaskFilter = 9;

  /**
   * Seventeen slots, indexed 0 to 16; the last constant, HomeTitleLayout_titleRightTextImageSrc,
   * is 16, which is the array length minus one.
   */
  public static final int[] HomeTitleLayout = { 2130968615, 2130969666, 2130969667, 2130969668, 2130969669, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688 };
  public static final int HomeTitleLayout_activitySrc = 0;
  public static final int HomeTitleLayout_titleBackground = 1;
  public static final int HomeTitleLayout_titleContent = 2;
  public static final int HomeTitleLayout_titleContentColor = 3;
  public static final int HomeTitleLayout_titleContentDrawableStart = 4;
  public static final int HomeTitleLayout_titleLeft2Src = 5;
  public static final int HomeTitleLayout_titleLeftSrc = 6;
  public static final int HomeTitleLayout_titleLeftSrcVisible = 7;
  public static final int HomeTitleLayout_titleLeftText = 8;
  public static final int HomeTitleLayout_titleLeftTextColor = 9;
  public static final int HomeTitleLayout_titleLineVisible = 10;
  public static final int HomeTitleLayout_titleRight0Src = 11;
  public static final int HomeTitleLayout_titleRight1Src = 12;
  public static final int HomeTitleLayout_titleRight2Src = 13;
  public static final int HomeTitleLayout_titleRightText = 14;
  public static final int HomeTitleLayout_titleRightTextColor = 15;
  public static final int HomeTitleLayout_titleRightTextImageSrc = 16;

  /**
   * Ten slots; every constant carries the matProg_ prefix after the array name, and the constants
   * run from 0 to 9.
   */
  public static final int[] ProgressWheel = { 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234 };
  public static final int ProgressWheel_matProg_barColor = 0;
  public static final int ProgressWheel_matProg_barSpinCycleTime = 1;
  public static final int ProgressWheel_matProg_barWidth = 2;
  public static final int ProgressWheel_matProg_circleRadius = 3;
  public static final int ProgressWheel_matProg_fillRadius = 4;
  public static final int ProgressWheel_matProg_linearProgress = 5;
  public static final int ProgressWheel_matProg_progressIndeterminate = 6;
  public static final int ProgressWheel_matProg_rimColor = 7;
  public static final int ProgressWheel_matProg_rimWidth = 8;
  public static final int ProgressWheel_matProg_spinSpeed = 9;

  /**
   * Two slots: pointColor is at 0 and textSize is at 1.
   */
  public static final int[] ScaleView = { 2130969357, 2130969641 };
  public static final int ScaleView_pointColor = 0;
  public static final int ScaleView_textSize = 1;

  /**
   * A single slot, so date_type is always read at index 0.
   */
  public static final int[] SelectStartDateAndEndDateView = { 2130968873 };
  public static final int SelectStartDateAndEndDateView_date_type = 0;

  /**
   * A single slot, so is_dark is always read at index 0.
   */
  public static final int[] SettingKrView = { 2130969056 };
  public static final int SettingKrView_is_dark = 0;

  /**
   * Nine slots, indexed 0 to 8 in alphabetical order of attribute name.
   */
  public static final int[] SwipeStack = { 2130968623, 2130968630, 2130968889, 2130969410, 2130969529, 2130969530, 2130969531, 2130969566, 2130969567 };
  public static final int SwipeStack_allowed_swipe_directions = 0;
  public static final int SwipeStack_animation_duration = 1;
  public static final int SwipeStack_disable_hw_acceleration = 2;
  public static final int SwipeStack_scale_factor = 3;
  public static final int SwipeStack_stack_rotation = 4;
  public static final int SwipeStack_stack_size = 5;
  public static final int SwipeStack_stack_spacing = 6;
  public static final int SwipeStack_swipe_opacity = 7;
  public static final int SwipeStack_swipe_rotation = 8;

  /**
   * Two slots: type_num is at 0 and type_title is at 1.
   */
  public static final int[] TaskTypeView = { 2130969719, 2130969720 };
  public static final int TaskTypeView_type_num = 0;
  public static final int TaskTypeView_type_title = 1;

  /**
   * The lower-case array name is kept as it stands, and its constants are prefixed pickerview_;
   * there are seven slots, indexed 0 to 6.
   */
  public static final int[] pickerview = { 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969772 };
  public static final int pickerview_wheelview_dividerColor = 0;
  public static final int pickerview_wheelview_dividerWidth = 1;
  public static final int pickerview_wheelview_gravity = 2;
  public static final int pickerview_wheelview_lineSpacingMultiplier = 3;
  public static final int pickerview_wheelview_textColorCenter = 4;
  public static final int pickerview_wheelview_textColorOut = 5;
  public static final int pickerview_wheelview_textSize = 6;

  /**
   * The private constructor blocks instances, so the tables are reached only through static
   * access.
   */
  private R$styleable() {}
}
