/*
 * Tie that holds a TransactionalObjectOperations delegate and an optional POA; with no operations
 * to forward, it only offers delegate access and POA selection.
 */
package org.omg.CosTransactions;

public class 
TransactionalObjectPOATie extends 
TransactionalObjectPOA
{

    public TransactionalObjectPOATie(TransactionalObjectOperations delegate) {
	this._delegate = delegate;
    }
    public TransactionalObjectPOATie(TransactionalObjectOperations delegate, org.omg.PortableServer.POA poa)
    {
        this._delegate = delegate;
	_poa = poa;
    }

    public TransactionalObjectOperations _delegate() {
        return this._delegate;
    }
    public void
    _delegate(TransactionalObjectOperations delegate)
    {
        this._delegate = delegate;
    }
    public org.omg.PortableServer.POA _default_POA()
    {
	// A POA given at construction takes precedence over the superclass default.
	if (_poa != null)
	    return _poa;

        return super._default_POA();
    }

    private TransactionalObjectOperations
    _delegate;
    
    private org.omg.PortableServer.POA
    _poa;
}
