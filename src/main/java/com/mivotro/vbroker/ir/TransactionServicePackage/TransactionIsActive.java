/*
 * CORBA user exception for "transaction is active"; its message begins with the repository id from
 * TransactionIsActiveHelper.
 */
package com.mivotro.vbroker.ir.TransactionServicePackage;

import org.omg.CORBA.UserException;

/*
 * A TRANSACTION IS ACTIVE exception
 */
 
public final class TransactionIsActive extends UserException{
    private static final long serialVersionUID = 1L;  
    public TransactionIsActive() {
	super(TransactionIsActiveHelper.id());
    }

    /**
     * The reason follows the id after one space.
     */
    public TransactionIsActive(String $reason) {
	super(TransactionIsActiveHelper.id() + " " + $reason);
    }

}
