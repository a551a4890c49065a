package org.omg.DsLogAdmin;

/**
 * Object reference type of the IDL interface BasicLog.
 */
public interface BasicLog extends BasicLogOperations, Log, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
