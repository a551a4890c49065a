package com.valrovio.VISTransactionsSupport.completion;

/**
 * the monitor interface specifies the operations to monitor the 
 * VISTransactionsVBJ Transaction Completion Service
 */
public interface MonitorOperations extends com.valrovio.VISAdmin.MonitorOperations 
{

	Transaction[] listTransactions(boolean control_info, int time_remaining);
	/**
	 * A null result makes the MonitorPOA dispatcher raise BAD_PARAM.
	 */
	DetailedTransaction getTransactionInfo(org.omg.CosTransactions.otid_t transaction) 
  throws org.omg.CosTransactions.NoTransaction;
	/**
	 * A null array or null entry fails marshalling with BAD_PARAM.
	 */
	HeuristicInfo[] listHeuristics() throws com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound;

}
