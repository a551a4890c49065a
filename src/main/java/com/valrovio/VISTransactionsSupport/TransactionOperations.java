/*
 * Declares every operation a Transaction servant must implement: the inherited Control, Terminator
 * and Coordinator operations plus register_single_resource, which returns a RecoveryCoordinator or
 * raises Inactive.
 */
package com.valrovio.VISTransactionsSupport;

import org.omg.CosTransactions.ControlOperations;
import org.omg.CosTransactions.Inactive;
import org.omg.CosTransactions.RecoveryCoordinator;
import org.omg.CosTransactions.Resource;
import org.omg.CosTransactions.TerminatorOperations;

public interface TransactionOperations 
        extends ControlOperations, TerminatorOperations, org.omg.CosTransactions.CoordinatorOperations

{
    /**
     * @param r the resource to register
     * @see com.valrovio.VISTransactionsSupport.Transaction
     */
    RecoveryCoordinator register_single_resource (Resource r)
        throws Inactive;

} // interface TransactionOperations
