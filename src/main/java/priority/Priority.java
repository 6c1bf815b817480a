package priority;

public class Priority {
  public static final Priority LEVEL_0 = new Priority(0, false);
  public static final Priority LEVEL_1 = new Priority(1, true);
  public static final Priority LEVEL_2 = new Priority(2, false);
  public static final Priority LEVEL_3 = new Priority(3, true);
  public static final Priority LEVEL_4 = new Priority(4, false);
  public static final Priority LEVEL_5 = new Priority(5, true);
  public static final Priority LEVEL_6 = new Priority(6, false);
  public static final Priority LEVEL_7 = new Priority(7, true);
  public static final Priority LEVEL_8 = new Priority(8, false);
  public static final Priority LEVEL_9 = new Priority(9, true);
  public static final Priority LEVEL_10 = new Priority(10, false);
  public static final Priority LEVEL_10_INCLUSIVE = new Priority(10, true);
  /**
   * next() indexes this array by rank + 1, so each entry must sit at its rank's position, with
   * LEVEL_10_INCLUSIVE last at index 11.
   */
  public static final Priority[] VALUES = {
    LEVEL_0,
    LEVEL_1,
    LEVEL_2,
    LEVEL_3,
    LEVEL_4,
    LEVEL_5,
    LEVEL_6,
    LEVEL_7,
    LEVEL_8,
    LEVEL_9,
    LEVEL_10,
    LEVEL_10_INCLUSIVE,
  };
  public final int rank;
  public final boolean inclusive;

  public Priority(int rank, boolean inclusive) {
    this.rank = rank;
    this.inclusive = inclusive;
  }

  /**
   * Returns the inclusive entry that follows this priority when it is not inclusive, otherwise this
   * priority itself.
   */
  public Priority next() {
    if (!inclusive) {
      // For example, LEVEL_2.next() is LEVEL_3 and LEVEL_10.next() is LEVEL_10_INCLUSIVE. A
      // non-inclusive rank above 10 runs past VALUES.
      return VALUES[rank + 1];
    }
    return this;
  }

  /**
   * Returns true if this priority has a lower rank than {@code other}, or the same rank while being
   * non-inclusive ({@link #LEVEL_9} is treated as non-inclusive here).
   */
  public boolean isAtMost(Priority other) {
    // LEVEL_9 is matched by identity, so a separately built Priority(9, true) still counts as
    // inclusive. Likewise, LEVEL_1.isAtMost(LEVEL_1) is false.
    return rank < other.rank || ((!inclusive || LEVEL_9 == this) && rank == other.rank);
  }
}
