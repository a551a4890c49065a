package com.mivotro.j2se.util;

/**
 * Shared number constants.
 */
public class MathUtil {

    /**
     * A shared boxed zero. Integer.valueOf also caches this value.
     */
    public static final Integer ZERO_INTEGER = Integer.valueOf(0);
}
