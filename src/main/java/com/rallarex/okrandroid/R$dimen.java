/*
 * Maps dimension resource names to fixed int identifiers for code that asks the resources for a
 * size. Names such as dp12 or sp14 are only names: dp12 holds the identifier 0x7f070095, and
 * nothing in this code turns its digits into a size. Each field is a compile-time constant, so
 * callers embed its value and must be rebuilt to see a change.
 */
package com.rallarex.okrandroid;

public final class R$dimen {
  /**
   * default_stack_spacing holds the lowest value here, 0x7f07005f, because "de" orders before
   * "dp".
   */
  public static final int default_stack_spacing = 0x7f07005f;

  /**
   * dp0_3 and dp0_5 take the lowest dp values, 0x7f070090 and 0x7f070091, because the digit 0
   * orders before 1.
   */
  public static final int dp0_3 = 0x7f070090;

  public static final int dp0_5 = 0x7f070091;

  /**
   * Values follow the string order of the names, not their numeric order. dp1 is 0x7f070092 and
   * dp10 is 0x7f070093, while dp2 comes only at 0x7f07009d, right after dp19.
   */
  public static final int dp1 = 0x7f070092;

  public static final int dp10 = 0x7f070093;

  public static final int dp11 = 0x7f070094;

  public static final int dp12 = 0x7f070095;

  public static final int dp13 = 0x7f070096;

  public static final int dp14 = 0x7f070097;

  public static final int dp15 = 0x7f070098;

  public static final int dp16 = 0x7f070099;

  public static final int dp17 = 0x7f07009a;

  public static final int dp18 = 0x7f07009b;

  public static final int dp19 = 0x7f07009c;

  public static final int dp2 = 0x7f07009d;

  public static final int dp20 = 0x7f07009e;

  public static final int dp21 = 0x7f07009f;

  public static final int dp22 = 0x7f0700a0;

  public static final int dp23 = 0x7f0700a1;

  public static final int dp24 = 0x7f0700a2;

  public static final int dp25 = 0x7f0700a3;

  public static final int dp26 = 0x7f0700a4;

  public static final int dp27 = 0x7f0700a5;

  public static final int dp28 = 0x7f0700a6;

  public static final int dp29 = 0x7f0700a7;

  /**
   * dp3, at 0x7f0700a8, sits directly after dp29, repeating the string-order pattern seen with
   * dp2.
   */
  public static final int dp3 = 0x7f0700a8;

  public static final int dp30 = 0x7f0700a9;

  public static final int dp31 = 0x7f0700aa;

  public static final int dp32 = 0x7f0700ab;

  public static final int dp33 = 0x7f0700ac;

  public static final int dp34 = 0x7f0700ad;

  public static final int dp35 = 0x7f0700ae;

  public static final int dp36 = 0x7f0700af;

  public static final int dp37 = 0x7f0700b0;

  public static final int dp38 = 0x7f0700b1;

  public static final int dp39 = 0x7f0700b2;

  public static final int dp4 = 0x7f0700b3;

  public static final int dp40 = 0x7f0700b4;

  public static final int dp41 = 0x7f0700b5;

  public static final int dp42 = 0x7f0700b6;

  public static final int dp43 = 0x7f0700b7;

  public static final int dp44 = 0x7f0700b8;

  public static final int dp45 = 0x7f0700b9;

  public static final int dp46 = 0x7f0700ba;

  public static final int dp47 = 0x7f0700bb;

  public static final int dp48 = 0x7f0700bc;

  public static final int dp49 = 0x7f0700bd;

  public static final int dp5 = 0x7f0700be;

  public static final int dp50 = 0x7f0700bf;

  public static final int dp51 = 0x7f0700c0;

  public static final int dp52 = 0x7f0700c1;

  public static final int dp53 = 0x7f0700c2;

  public static final int dp54 = 0x7f0700c3;

  public static final int dp55 = 0x7f0700c4;

  public static final int dp56 = 0x7f0700c5;

  public static final int dp57 = 0x7f0700c6;

  public static final int dp58 = 0x7f0700c7;

  public static final int dp59 = 0x7f0700c8;

  public static final int dp6 = 0x7f0700c9;

  public static final int dp60 = 0x7f0700ca;

  public static final int dp61 = 0x7f0700cb;

  public static final int dp62 = 0x7f0700cc;

  public static final int dp63 = 0x7f0700cd;

  public static final int dp64 = 0x7f0700ce;

  public static final int dp65 = 0x7f0700cf;

  public static final int dp66 = 0x7f0700d0;

  public static final int dp67 = 0x7f0700d1;

  public static final int dp68 = 0x7f0700d2;

  public static final int dp69 = 0x7f0700d3;

  public static final int dp7 = 0x7f0700d4;

  public static final int dp70 = 0x7f0700d5;

  public static final int dp71 = 0x7f0700d6;

  public static final int dp72 = 0x7f0700d7;

  public static final int dp73 = 0x7f0700d8;

  public static final int dp74 = 0x7f0700d9;

  public static final int dp75 = 0x7f0700da;

  public static final int dp76 = 0x7f0700db;

  public static final int dp77 = 0x7f0700dc;

  public static final int dp78 = 0x7f0700dd;

  public static final int dp79 = 0x7f0700de;

  public static final int dp8 = 0x7f0700df;

  public static final int dp80 = 0x7f0700e0;

  /**
   * dp82 holds 0x7f0700e1, one above dp80, so stepping an ID by one does not step the number in
   * the name by one.
   */
  public static final int dp82 = 0x7f0700e1;

  public static final int dp9 = 0x7f0700e2;

  /**
   * dp_login_margin_start, at 0x7f0700e6, comes four values after dp9 because the underscore
   * (0x5F) orders after every digit.
   */
  public static final int dp_login_margin_start = 0x7f0700e6;

  /**
   * node_list_item_height jumps to 0x7f07019c, far past the dp fields, so a field's value says
   * nothing about how many fields come before it.
   */
  public static final int node_list_item_height = 0x7f07019c;

  public static final int sp10 = 0x7f0701bf;

  public static final int sp11 = 0x7f0701c0;

  public static final int sp12 = 0x7f0701c1;

  public static final int sp13 = 0x7f0701c2;

  public static final int sp14 = 0x7f0701c3;

  public static final int sp15 = 0x7f0701c4;

  public static final int sp16 = 0x7f0701c5;

  public static final int sp17 = 0x7f0701c6;

  public static final int sp18 = 0x7f0701c7;

  public static final int sp19 = 0x7f0701c8;

  public static final int sp20 = 0x7f0701c9;

  public static final int sp21 = 0x7f0701ca;

  public static final int sp22 = 0x7f0701cb;

  public static final int sp23 = 0x7f0701cc;

  public static final int sp24 = 0x7f0701cd;

  public static final int sp25 = 0x7f0701ce;

  public static final int sp26 = 0x7f0701cf;

  public static final int sp27 = 0x7f0701d0;

  public static final int sp28 = 0x7f0701d1;

  public static final int sp29 = 0x7f0701d2;

  public static final int sp30 = 0x7f0701d3;

  public static final int sp31 = 0x7f0701d4;

  public static final int sp32 = 0x7f0701d5;

  public static final int sp33 = 0x7f0701d6;

  public static final int sp34 = 0x7f0701d7;

  public static final int sp35 = 0x7f0701d8;

  public static final int sp36 = 0x7f0701d9;

  public static final int sp37 = 0x7f0701da;

  public static final int sp38 = 0x7f0701db;

  public static final int sp39 = 0x7f0701dc;

  /**
   * sp47, at 0x7f0701dd, lies between sp39 and sp9, again by string order; sp9 holds the highest
   * value, 0x7f0701de.
   */
  public static final int sp47 = 0x7f0701dd;

  public static final int sp9 = 0x7f0701de;

  /**
   * The private constructor keeps the class from being instantiated; it exists only for its static
   * constants.
   */
  private R$dimen() {}
}
