package com.borland.security.util;

/**
 * The ORB's Java level checks, with the word size and the version number of the running VM.
 */
public class JavaVM extends com.mivotro.vbroker.util.JavaVM {

    /**
     * True if either the data model is 64 or os.arch contains 64, as in amd64.
     */
    public static boolean is64Bits() {
        return "64".equals(System.getProperty("sun.arch.data.model"))
            || System.getProperty("os.arch", "").indexOf("64") >= 0;
    }

    /**
     * The specification version as a number: 1.7 for Java 7, 17.0 for Java 17.
     */
    public static double getJDKVersion() {
        return Double.parseDouble(System.getProperty("java.specification.version"));
    }
}
