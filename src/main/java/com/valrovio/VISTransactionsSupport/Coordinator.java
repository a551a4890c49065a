/*
 * Remote coordinator type joining this module's extra operation with the standard transaction
 * Coordinator and Control.
 */
package com.valrovio.VISTransactionsSupport;

public interface Coordinator extends CoordinatorOperations, org.omg.CosTransactions.Coordinator, org.omg.CosTransactions.Control, org.omg.CORBA.portable.IDLEntity 
{
}
