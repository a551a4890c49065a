/*
 * Joins the extra operation from TransactionOperations with the CosTransactions Control,
 * Terminator and Coordinator interfaces into one CORBA object reference type.
 */
package com.valrovio.VISTransactionsSupport;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Terminator;

public interface Transaction extends TransactionOperations,
                                    Control,
                                    Terminator,
                                    org.omg.CosTransactions.Coordinator,
                                    IDLEntity
{
} // interface Transaction
