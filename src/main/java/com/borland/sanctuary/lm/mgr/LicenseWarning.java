/*
 * Carries one warning as an optional cause exception, an optional message and an integer level,
 * set only by the constructors and returned unchanged by the getters; a cause or message not
 * passed stays null.
 */
package com.borland.sanctuary.lm.mgr;

import com.borland.sanctuary.c6.SanctException;
import com.borland.sanctuary.c6.SanctWarning;

public class LicenseWarning implements SanctWarning
{
    private SanctException cause;
    private String message;
    private int level;

    public LicenseWarning(String message, int level)
    {
        this.message = message;
        this.level = level;
    }

    /**
     * Level defaults to 1 when only a message is given.
     */
    public LicenseWarning(String msg)
    {
        this.message = msg;
        this.level = 1;
    }

    public LicenseWarning(SanctException cause, int level)
    {
        this.cause = cause;
        this.level = level;
    }

    public LicenseWarning(SanctException cause, String message, int level)
    {
        this.cause = cause;
        this.message = message;
        this.level = level;
    }

    public SanctException getException()
    {
        return cause;
    }

    public String getMessage()
    {
        return message;
    }

    public int getWarningLevel()
    {
        return level;
    }
}
