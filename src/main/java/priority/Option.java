/*
 * Defines fixed option constants, each pairing a numeric code with enabled and legacy flags.
 * VALUES lists them in code order, so VALUES[code] yields the matching constant.
 */
package priority;

public class Option {
  public static final Option DEFAULT = new Option(0, true, false);
  @Deprecated public static final Option DEPRECATED_LEGACY = new Option(1, true, true);
  public static final Option NONE = new Option(2, false, false);
  public static final Option ENABLED = new Option(3, true, false);
  public static final Option FALLBACK = new Option(4, true, false);
  /**
   * Index equals code for every entry; a new constant must keep that order.
   */
  public static final Option[] VALUES =
      new Option[] {DEFAULT, DEPRECATED_LEGACY, NONE, ENABLED, FALLBACK};
  public final int code;
  public final boolean enabled;
  public final boolean legacy;

  public Option(int code, boolean enabled, boolean legacy) {
    this.code = code;
    this.enabled = enabled;
    this.legacy = legacy;
  }
}
