package com.mivotro.vbroker.HIOP;

/**
 * A header line or value that can't be parsed.
 */
class MalformedValueException extends Exception
{
    /**
     * With no message given, getMessage returns null.
     */
    MalformedValueException()
    {
    }

    MalformedValueException(String message)
    {
        super(message);
    }
}
