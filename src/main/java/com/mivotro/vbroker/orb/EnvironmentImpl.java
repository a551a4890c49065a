/*
 * Holds at most one exception: the setter replaces it, the getter returns it or null, and clear()
 * resets it to null.
 */
package com.mivotro.vbroker.orb;

import org.omg.CORBA.Environment;

public class EnvironmentImpl extends Environment
{
    private Exception _exception;

    public EnvironmentImpl()
    {
    }

    public void exception(Exception exception)
    {
        _exception = exception;
    }

    public Exception exception()
    {
        return _exception;
    }

    public void clear()
    {
        _exception = null;
    }

    public String toString()
    {
        return "org.omg.CORBA.Environment[exception=" + _exception +  "]";
    }
}
