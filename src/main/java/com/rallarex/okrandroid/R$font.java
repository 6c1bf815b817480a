/*
 * Holds int identifiers for two font resources; never instantiated.
 */
package com.rallarex.okrandroid;

public final class R$font {
  public static final int d_din = 0x7f090000;

  public static final int d_din_bold = 0x7f090001;

  private R$font() {}
}
