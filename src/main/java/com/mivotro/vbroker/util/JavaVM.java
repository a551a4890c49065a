/*
 * Detects the running Java platform level by probing for classes that first appear in successive
 * releases, then caches the answer in static flags. Whichever public query is called first runs
 * _init(); every query then returns one of the cached flags.
 */
package com.mivotro.vbroker.util;

public class JavaVM {

    /**
     * Cleared only after _init() returns, so each query runs detection until that has happened
     * once.
     */
    private static boolean _firstTime = true;
    private static boolean _isJava2 = false;
    private static boolean _isJava1_5 = false;
    private static boolean _isJava1_4 = false;
    private static boolean _isJava1_3 = false;
    private static boolean _isJava1_2 = false;
    private static boolean _isJava1_1 = false;
    private static boolean _isJ2ME_CDC = false;

    /**
     * Probes from newest to oldest and stops at the first class found, so exactly one version flag
     * is set. For example, a runtime with CharSequence but without Enum sets _isJava1_4 and
     * _isJava2, and the StrictMath and ThreadLocal probes never run.
     */
    private static void _init() {
        try {
            Class.forName("java.lang.Enum");	// Java2 API
            _isJava1_5 = true;
            _isJava2 = true;
        }
        catch (ClassNotFoundException e1) {
            try {
                Class.forName("java.lang.CharSequence");	// Java2 API
                _isJava1_4 = true;
                _isJava2 = true;
            }
            catch (ClassNotFoundException e2) {
                try {
                    // This edition probe runs only when both newer probes fail, and independently
                    // of the version probes after it, so a CDC runtime gets this flag as well as a
                    // version flag.
                    Class.forName("javax.microedition.io.Connection");	// ME API
                    _isJ2ME_CDC = true;
                }
                catch (ClassNotFoundException e2_2) {
                }

                try {
                    Class.forName("java.lang.StrictMath");	// Java2 API
                    _isJava1_3 = true;
                    _isJava2 = true;
                }
                catch (ClassNotFoundException e3) {
                    try {
                        Class.forName("java.lang.ThreadLocal");	// Java2 API
                        _isJava1_2 = true;
                        _isJava2 = true;
                    }
                    catch (ClassNotFoundException e4) {
                        // No probe class was found: this is treated as the oldest level, and it is
                        // the only case where _isJava2 ends up false.
                        _isJava1_1 = true;
                        _isJava2 = false;
                    }
                }
            }
        }
    }

    /**
     * Each query repeats the same first-call guard, so callers may use them in any order.
     */
    public static final boolean isJava2() {
        if (_firstTime) {
            _init();
            _firstTime = false;
        }
        return _isJava2;
    }

    public static final boolean isJ2meCDC() {
        if (_firstTime) {
            _init();
            _firstTime = false;
        }
        return _isJ2ME_CDC;
    }

    public static final boolean isJava1_5() {
        if (_firstTime) {
            _init();
            _firstTime = false;
        }
        return _isJava1_5;
    }

    public static final boolean isJava1_4() {
        if (_firstTime) {
            _init();
            _firstTime = false;
        }
        return _isJava1_4;
    }

    public static final boolean isJava1_3() {
        if (_firstTime) {
            _init();
            _firstTime = false;
        }
        return _isJava1_3;
    }

    public static final boolean isJava1_2() {
        if (_firstTime) {
            _init();
            _firstTime = false;
        }
        return _isJava1_2;
    }

    public static final boolean isJava1_1() {
        if (_firstTime) {
            _init();
            _firstTime = false;
        }
        return _isJava1_1;
    }
}
