package com.valrovio.VISTransactionsSupport.completion;

import com.valrovio.VISAdmin.OTSControlOperations;
import com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPrepared;

import org.omg.CosTransactions.NoTransaction;
import org.omg.CosTransactions.otid_t;

/**
 * Servant-side operations. Adds per-transaction stop and forced rollback to the inherited
 * administration and monitoring operations.
 */
public interface ControlOperations
	extends OTSControlOperations,
		MonitorOperations
{

    /**
    * This operation is used to stop the completion of the
    * transaction with specified identifier.
    */
	public void stopCompletion (otid_t identifier) throws NoTransaction ;

		/**
    * the operation forces rollback of the transaction with
    * specified identifier.
    */
	public void forceRollback (otid_t identifier) throws TransactionPrepared,
		NoTransaction ;

} // interface ControlOperations
