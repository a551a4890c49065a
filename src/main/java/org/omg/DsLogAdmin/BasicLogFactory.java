package org.omg.DsLogAdmin;

/**
 * Object reference type of the IDL interface BasicLogFactory.
 */
public interface BasicLogFactory extends BasicLogFactoryOperations, LogMgr, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
