/*
 * Tie servant: it inherits request dispatch from InvocationPolicyPOA and forwards every operation
 * to a separate InvocationPolicyOperations object, so the implementation does not have to extend a
 * servant class. The delegate can be replaced at any time. A POA supplied at construction takes
 * precedence over the inherited default POA.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Policy;
import org.omg.PortableServer.POA;

public class InvocationPolicyPOATie
    extends InvocationPolicyPOA
{
    private InvocationPolicyOperations _delegate;
    private POA _poa;

    /**
     * No POA is stored here, so _default_POA falls back to the inherited one.
     */
    public InvocationPolicyPOATie(InvocationPolicyOperations operations) {
        this._delegate = operations;
    }

    public InvocationPolicyPOATie(InvocationPolicyOperations operations, POA poa) {
        this._delegate = operations;
        this._poa = poa;
    }

    public InvocationPolicyOperations _delegate() {
        return this._delegate;
    }

    public void _delegate(InvocationPolicyOperations operations) {
        this._delegate = operations;
    }

    /**
     * The inherited default POA is used only when the one-argument constructor was used or null
     * was passed.
     */
    public POA _default_POA() {
        if (this._poa != null) {
            return this._poa;
        }
        return super._default_POA();
    }

    public short ipv() {
        return this._delegate.ipv();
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
