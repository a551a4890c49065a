/*
 * Tie that forwards tpv and the Policy operations policy_type, copy and destroy to a delegate
 * TransactionPolicyOperations, so the implementation can live outside the skeleton hierarchy.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Policy;

public class 
TransactionPolicyPOATie extends 
TransactionPolicyPOA
{

    public TransactionPolicyPOATie(TransactionPolicyOperations delegate) {
	this._delegate = delegate;
    }
    public TransactionPolicyPOATie(TransactionPolicyOperations delegate, org.omg.PortableServer.POA poa)
    {
        this._delegate = delegate;
	_poa = poa;
    }

    public TransactionPolicyOperations _delegate() {
        return this._delegate;
    }
    public void
    _delegate(TransactionPolicyOperations delegate)
    {
        // Replaces the target used by every forwarded call made after this one.
        this._delegate = delegate;
    }
    public org.omg.PortableServer.POA _default_POA()
    {
	// The POA given at construction takes precedence; without one, the superclass default is used.
	if (_poa != null)
	    return _poa;

        return super._default_POA();
    }

    public short tpv()
    {
        return _delegate.tpv();
    }

    public void destroy()
    {
         _delegate.destroy();
    }

    public Policy copy()
    {
        // Returns whatever Policy the delegate builds; the tie does not wrap it.
        return _delegate.copy();
    }

    public int policy_type()
    {
        return _delegate.policy_type();
    }

    private TransactionPolicyOperations
    _delegate;
    
    private org.omg.PortableServer.POA
    _poa;
}
