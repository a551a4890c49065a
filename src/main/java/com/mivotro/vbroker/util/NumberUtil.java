package com.mivotro.vbroker.util;

/**
 * Number helpers of the buffer managers.
 */
public class NumberUtil {

    /** True for 1, 2, 4, 8, ...; false for 0 and negative numbers. */
    public static boolean isPowerOfTwo(int n) {
        // n & (n - 1) clears the lowest set bit: 8 & 7 = 0, 6 & 5 = 4.
        return n > 0 && (n & (n - 1)) == 0;
    }
}
