/*
 * Unchecked exception carrying a new RecoveryModule built around the given CORBA system exception.
 */
package com.mivotro.vbroker.GIOP;

import org.omg.CORBA.SystemException;

public final class ResourceException extends RuntimeException
{
    public RecoveryModule recovery;

    public ResourceException(SystemException e)
    {
        recovery = new RecoveryModule(e);
    }
}
