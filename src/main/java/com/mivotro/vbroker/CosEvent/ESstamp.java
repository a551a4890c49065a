/*
 * Supplies a stamp string through a single static accessor method.
 */
package com.mivotro.vbroker.CosEvent;

public class ESstamp {
    private final static String _evalStampString = "";

    /**
     * Get the stamp string.
     */
    public static String getStampString() {
        return "";
    }
};
