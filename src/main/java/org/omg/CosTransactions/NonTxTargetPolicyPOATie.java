/*
 * Tie servant that delegates each NonTxTargetPolicy operation to a held
 * NonTxTargetPolicyOperations object, so the implementation does not have to extend a servant
 * class. NonTxTargetPolicyPOA supplies the dispatch. The delegate can be swapped at any time, and
 * a POA given at construction overrides the inherited default.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Policy;
import org.omg.PortableServer.POA;

public class NonTxTargetPolicyPOATie
    extends NonTxTargetPolicyPOA
{
    private NonTxTargetPolicyOperations _delegate;
    private POA _poa;

    /**
     * No POA is kept, so _default_POA uses the inherited default.
     */
    public NonTxTargetPolicyPOATie(NonTxTargetPolicyOperations operations)
    {
        this._delegate = operations;
    }

    public NonTxTargetPolicyPOATie(NonTxTargetPolicyOperations operations, POA poa) {
        this._delegate = operations;
        this._poa = poa;
    }

    public NonTxTargetPolicyOperations _delegate() {
        return this._delegate;
    }

    public void _delegate(NonTxTargetPolicyOperations operations) {
        this._delegate = operations;
    }

    /**
     * A non-null POA from the two-argument constructor wins; otherwise the superclass chooses.
     */
    public POA _default_POA() {
        if (this._poa != null) {
            return this._poa;
        }
        return super._default_POA();
    }

    public short tpv() {
        return this._delegate.tpv();
    }

    public void destroy() {
        this._delegate.destroy();
    }

    public Policy copy() {
        return this._delegate.copy();
    }

    public int policy_type() {
        return this._delegate.policy_type();
    }
}
