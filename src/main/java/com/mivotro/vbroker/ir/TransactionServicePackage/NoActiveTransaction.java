/*
 * CORBA user exception for "no active transaction"; its message begins with the repository id from
 * NoActiveTransactionHelper.
 */
package com.mivotro.vbroker.ir.TransactionServicePackage;

import org.omg.CORBA.UserException;

/*
 *  a NO ACTIVE TRANSACTION exception
 */
public final class NoActiveTransaction extends UserException{

    private static final long serialVersionUID = 1L;    

    public NoActiveTransaction() {
	super(NoActiveTransactionHelper.id());
    }

    /**
     * The reason follows the id after one space.
     */
    public NoActiveTransaction(String $reason) {
	super(NoActiveTransactionHelper.id() + " " + $reason);
    }

}
