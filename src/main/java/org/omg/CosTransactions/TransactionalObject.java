/*
 * Reference type joining the extended CORBA object, its operations and IDLEntity.
 */
package org.omg.CosTransactions;

public interface 
TransactionalObject 
    extends com.mivotro.vbroker.CORBA.Object,
	    org.omg.CosTransactions.TransactionalObjectOperations,
	    org.omg.CORBA.portable.IDLEntity
{
}
