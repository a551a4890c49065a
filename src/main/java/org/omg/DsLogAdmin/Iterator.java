package org.omg.DsLogAdmin;

/**
 * Object reference type of the IDL interface Iterator.
 */
public interface Iterator extends IteratorOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
