/*
 * Adds register_single_resource to the standard Coordinator and Control operations; both servants
 * and the tie implement this full set.
 */
package com.valrovio.VISTransactionsSupport;

public interface CoordinatorOperations extends org.omg.CosTransactions.CoordinatorOperations, org.omg.CosTransactions.ControlOperations 
{
	org.omg.CosTransactions.RecoveryCoordinator register_single_resource(org.omg.CosTransactions.Resource resource)throws org.omg.CosTransactions.Inactive;

}
