/*
 * Maps each animation resource name to a fixed int identifier; the class only holds constants.
 */
package com.rallarex.okrandroid;

public final class R$anim {
  public static final int alpha_in = 0x7f01000c;

  public static final int alpha_out = 0x7f01000d;

  public static final int push_bottom_in = 0x7f010037;

  public static final int push_bottom_out = 0x7f010038;

  /**
   * The constructor is private so the class cannot be instantiated; callers read its static fields
   * directly.
   */
  private R$anim() {}
}
