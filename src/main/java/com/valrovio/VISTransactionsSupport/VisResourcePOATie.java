/*
 * Lets any VisResourceOperations implementation serve VisResource requests: dispatch comes from
 * VisResourcePOA, each operation forwards to a replaceable delegate, and an optional POA overrides
 * the default.
 */
package com.valrovio.VISTransactionsSupport;

import org.omg.PortableServer.POA;

@SuppressWarnings("deprecation")
public class VisResourcePOATie extends VisResourcePOA
{

  //
  // Ctor with delegate.
  //
  public VisResourcePOATie( VisResourceOperations delegate )
  {
     this._delegate = delegate;
  }

  //
  // Ctor with POA.
  //
  public VisResourcePOATie( VisResourceOperations delegate, POA poa )
  {
     this._delegate = delegate;
     this._poa = poa;
  }

  //
  // Get the delegate.
  // 
  public VisResourceOperations _delegate()
  {
     return _delegate;
  }

  //
  // Set the delegate.
  //
  public void _delegate( VisResourceOperations delegate )
  {
     // Takes effect for the next forwarded call; a null delegate fails only when an operation
     // runs.
     this._delegate = delegate;
  }

  //
  // Return the POA associated with this servant.
  //
  public POA _default_POA()
  {
     // A POA given to the constructor wins; otherwise the inherited default is used.
     if ( _poa != null )
        return _poa;
     else
        return super._default_POA();
  }

    public String getResourceName()
    {
        return _delegate.getResourceName();
    }

    public void forget()
    {
        _delegate.forget();
    }

    public void commit_one_phase()
            throws org.omg.CosTransactions.HeuristicHazard
    {
        _delegate.commit_one_phase();
    }

    public void commit()
            throws org.omg.CosTransactions.NotPrepared,
            org.omg.CosTransactions.HeuristicRollback,
            org.omg.CosTransactions.HeuristicMixed,
            org.omg.CosTransactions.HeuristicHazard
    {
        _delegate.commit();
    }

    public void rollback()
            throws org.omg.CosTransactions.HeuristicCommit,
            org.omg.CosTransactions.HeuristicMixed,
            org.omg.CosTransactions.HeuristicHazard
    {
        _delegate.rollback();
    }

    public org.omg.CosTransactions.Vote prepare()
            throws org.omg.CosTransactions.HeuristicMixed,
            org.omg.CosTransactions.HeuristicHazard
    {
        // The delegate's Vote is returned as is; HeuristicMixed and HeuristicHazard pass through
        // unchanged.
        return _delegate.prepare();
    }

  /**
   * Read on every forwarded call, so it must be set before any request arrives.
   */
  private VisResourceOperations _delegate;
  
  private POA _poa;
  
}
