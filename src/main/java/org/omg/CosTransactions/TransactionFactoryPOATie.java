/*
 * Tie servant that forwards create and recreate to a separately supplied
 * TransactionFactoryOperations object, so the implementation need not extend the skeleton. A POA
 * passed at construction overrides the default.
 */
package org.omg.CosTransactions;

public class 
TransactionFactoryPOATie extends 
TransactionFactoryPOA
{

    /**
     * The delegate has to be set before requests arrive, because each operation calls straight
     * through it.
     */
    public TransactionFactoryPOATie(TransactionFactoryOperations delegate) {
	this._delegate = delegate;
    }
    public TransactionFactoryPOATie(TransactionFactoryOperations delegate, org.omg.PortableServer.POA poa)
    {
        this._delegate = delegate;
	_poa = poa;
    }

    public TransactionFactoryOperations _delegate() {
        return this._delegate;
    }
    public void
    _delegate(TransactionFactoryOperations delegate)
    {
        this._delegate = delegate;
    }
    public org.omg.PortableServer.POA _default_POA()
    {
	// Without a POA from the constructor, the superclass default is used.
	if (_poa != null)
	    return _poa;

        return super._default_POA();
    }

    public Control create(int timeout)
    {
        return _delegate.create(timeout);
    }

    public Control recreate(PropagationContext ctx)
    {
        return _delegate.recreate(ctx);
    }

    private TransactionFactoryOperations
    _delegate;
    
    private org.omg.PortableServer.POA
    _poa;
}
