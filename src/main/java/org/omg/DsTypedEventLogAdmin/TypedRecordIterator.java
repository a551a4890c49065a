package org.omg.DsTypedEventLogAdmin;

/**
 * Object reference type of the IDL interface TypedRecordIterator.
 */
public interface TypedRecordIterator extends TypedRecordIteratorOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
