package com.mivotro.vbroker.util;

/**
 * Logging contract for the broker utilities. The log level can be passed as an int or as a
 * VBLogLevel, and isLoggingAllowed reports whether a given level would be written.
 */
public interface VBLogger
{
    public void log(int p0, String p1, String p2, Object[] p3, Throwable p4);

    public void log(VBLogLevel p0, String p1, String p2, Object[] p3, Throwable p4);

    public void info(String p0, String p1, Object[] p2, Throwable p3);

    public void info(String p0, String p1, Object[] p2);

    public void info(String p0, String p1);

    public void notice(String p0, String p1, Object[] p2);

    public void notice(String p0, String p1);

    public void err(String p0, String p1, Object[] p2, Throwable p3);

    public void err(String p0, String p1, Object[] p2);

    public void err(String p0, String p1);

    public void warning(String p0, String p1, Object[] p2, Throwable p3);

    public void warning(String p0, String p1, Object[] p2);

    public void warning(String p0, String p1);

    public void debug(String p0);

    public void debug(String p0, Throwable p1);

    public void debug(String p0, byte[] p1);

    public void debug(String p0, Object[] p1);

    public boolean isLoggingAllowed(VBLogLevel p0);

    public void shutdown();
}
