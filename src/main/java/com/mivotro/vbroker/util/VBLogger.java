/*
 * Declares the broker's logging contract. Each entry carries a level, a log code, a message,
 * optional parameters and an optional throwable. Level-named shortcuts drop the trailing
 * arguments. A separate debug family takes a bare message with a throwable, a byte array or
 * parameters. The contract also has a level check and a shutdown call.
 */
package com.mivotro.vbroker.util;

public interface VBLogger
{
    /**
     * The level can be a raw int here or a VBLogLevel in the next overload; how the two relate is
     * left to implementations.
     */
    public void log(int level, String logCode, String message, Object[] params, Throwable toStackTrace);

    public void log(VBLogLevel level, String logCode, String message, Object[] params, Throwable toStackTrace);

    public void info(String logCode, String message, Object[] params, Throwable toStackTrace);

    public void info(String logCode, String message, Object[] params);

    public void info(String logCode, String message);

    public void notice(String logCode, String message, Object[] params);

    public void notice(String logCode, String message);

    public void err(String logCode, String message, Object[] params, Throwable toStackTrace);

    public void err(String logCode, String message, Object[] params);

    public void err(String logCode, String message);

    public void warning(String logCode, String message, Object[] params, Throwable toStackTrace);

    public void warning(String logCode, String message, Object[] params);

    public void warning(String logCode, String message);

    public void debug(String msg);

    public void debug(String msg, Throwable toStackTrace);

    /**
     * Takes raw bytes next to the message; the shown code fixes no rendering for them.
     */
    public void debug(String msg, byte[] b);

    public void debug(String msg, Object[] params);

    /**
     * Answers whether an entry at this level would be allowed, so callers can test a level before
     * they assemble its arguments.
     */
    public boolean isLoggingAllowed(VBLogLevel level);

    public void shutdown();
}
