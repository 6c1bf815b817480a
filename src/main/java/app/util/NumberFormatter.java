package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Short number texts for counts shown in "k" and "w" units.
 */
public class NumberFormatter {

    /**
     * value / divisor rounded half-up to scale decimals, as plain text: divide(12345, 1000.0, 1)
     * gives "12.3".
     */
    public static String divide(int value, double divisor, int scale) {
        return BigDecimal.valueOf(value)
                .divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP)
                .toPlainString();
    }
}
