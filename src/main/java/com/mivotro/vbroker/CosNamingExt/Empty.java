/*
 * User exception carrying no data members; both constructors build the message from EmptyHelper's
 * repository id, the second appending a space and the given reason.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.UserException;

public final class Empty extends UserException
{
    private static final long serialVersionUID = 1L;

    public Empty()
    {
        super(EmptyHelper.id());
    }

    public Empty(String _reason)
    {
        super(EmptyHelper.id() + ' ' + _reason);
    }

    public String toString()
    {
        StringBuffer result = new StringBuffer("exception com.mivotro.vbroker.CosNamingExt.Empty {");
	result.append("}");
        return result.toString();
    }
}
