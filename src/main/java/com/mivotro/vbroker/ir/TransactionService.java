/*
 * Declares the CORBA object type of the transaction service that the admin interface hands out.
 */
package com.mivotro.vbroker.ir;

public interface TransactionService extends TransactionServiceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
