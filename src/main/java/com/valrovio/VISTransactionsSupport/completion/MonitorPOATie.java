/*
 * Servant that forwards each Monitor operation unchanged to a MonitorOperations delegate, so the
 * implementation need not extend MonitorPOA. Exceptions from the delegate pass through to
 * MonitorPOA._invoke.
 */
package com.valrovio.VISTransactionsSupport.completion;

import com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound;

import org.omg.CosTransactions.NoTransaction;
import org.omg.CosTransactions.otid_t;
import org.omg.PortableServer.POA;

/**
 * 
 * the monitor interface specifies the operations to monitor the 
 * VISTransactionsVBJ Transaction Completion Service
 */
public class MonitorPOATie extends MonitorPOA {
  private MonitorOperations _delegate;
  private POA _poa;

  public MonitorPOATie(MonitorOperations delegate) {
    _delegate = delegate;
  }

  public MonitorPOATie(MonitorOperations delegate, POA poa) {
    _delegate = delegate;
    _poa = poa;
  }

  public MonitorOperations _delegate() {
    return _delegate;
  }

  /**
   * The delegate can be swapped while the servant is active. Calls made while it is null throw
   * NullPointerException.
   */
  public void _delegate(MonitorOperations delegate) {
    _delegate = delegate;
  }

  public POA _default_POA() {
    // A POA given to the constructor overrides the one the Servant base class would pick.
    if (_poa != null) {
	    return _poa;
    } else {
      return super._default_POA();
    }
  }

  public HeuristicInfo[] listHeuristics() throws FileNotFound {
    return _delegate.listHeuristics();
  }

  public DetailedTransaction getTransactionInfo(otid_t transaction) throws NoTransaction {
    return _delegate.getTransactionInfo(transaction);
  }

  public Transaction[] listTransactions(boolean control_info, int time_remaining) {
    return _delegate.listTransactions(control_info, time_remaining);
  }

}
