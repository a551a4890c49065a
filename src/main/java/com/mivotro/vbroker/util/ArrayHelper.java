package com.mivotro.vbroker.util;

/**
 * Byte array helpers for the profiles and components held as raw bytes.
 */
public class ArrayHelper {

    /**
     * Two null arrays are equal; a null and an empty array are not.
     */
    public static boolean equals(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }

    public static int hash(byte[] a) {
        return java.util.Arrays.hashCode(a);
    }

    /** The bytes in hex, such as "0a1bff"; "null" for a null array. */
    public static String toString(byte[] a) {
        if (a == null) {
            return "null";
        }
        StringBuffer buf = new StringBuffer(a.length * 2);
        for (int i = 0; i < a.length; i++) {
            // The mask drops the sign bits that >> copies in, so byte 0xff gives f and not -1.
            buf.append(Character.forDigit((a[i] >> 4) & 0xF, 16));
            buf.append(Character.forDigit(a[i] & 0xF, 16));
        }
        return buf.toString();
    }
}
