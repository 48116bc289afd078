package com.valdevik.jsxt.widget.chart;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number texts for the chart labels.
 */
public class StringUtils {

    /** The value rounded half-up to the given number of decimals, e.g. (85.456, 1) gives "85.5". */
    public static String double2String(double value, int digits) {
        // Through String.valueOf, so 2.675 rounds to "2.68"; the exact binary value of the double
        // would give 2.67.
        return new BigDecimal(String.valueOf(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
