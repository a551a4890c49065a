/*
 * CORBA user exception for a wrong transaction id; its message begins with the repository id from
 * WrongTransactionIDHelper.
 */
package com.mivotro.vbroker.ir.TransactionServicePackage;

import org.omg.CORBA.UserException;

/*
 * A WRONG TRANSACTION ID exception
 */
 
public final class WrongTransactionID extends UserException{

    private static final long serialVersionUID = 1L;
    public WrongTransactionID() {
	super(WrongTransactionIDHelper.id());
    }

    /**
     * The reason follows the id after one space.
     */
    public WrongTransactionID(String $reason) {
	super(WrongTransactionIDHelper.id() + " " + $reason);
    }

}
