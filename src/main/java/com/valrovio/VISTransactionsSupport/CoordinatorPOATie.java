/*
 * Skeleton that forwards every operation to a separate implementation object, so that object need
 * not extend the skeleton class. Requests come in through the inherited _invoke and end in these
 * one-line pass-throughs. A POA given at construction replaces the default POA. The delegate can
 * be swapped at run time with the setter.
 */
package com.valrovio.VISTransactionsSupport;

public class CoordinatorPOATie extends CoordinatorPOA {
    /**
     * Target of every forwarded call; if it is null, each operation throws NullPointerException.
     */
    private CoordinatorOperations _delegate;
    /**
     * Stays null with the one-argument constructor, which makes _default_POA fall back to the
     * inherited default.
     */
    private org.omg.PortableServer.POA _poa;

    public CoordinatorPOATie(CoordinatorOperations delegate) {
        _delegate = delegate;
    }

    public CoordinatorPOATie(CoordinatorOperations delegate, org.omg.PortableServer.POA poa) {
        _delegate = delegate;
        _poa = poa;
    }

    public CoordinatorOperations _delegate() {
        return _delegate;
    }

    /**
     * Calls made after the change go to the new delegate.
     */
    public void _delegate(CoordinatorOperations delegate) {
        _delegate = delegate;
    }

    public org.omg.PortableServer.POA _default_POA() {
        if (_poa != null) {
            return _poa;
        }
        return super._default_POA();
    }

    /**
     * Exceptions from the delegate, such as Inactive, pass through unchanged to the skeleton,
     * which marshals them into the reply.
     */
    public org.omg.CosTransactions.RecoveryCoordinator register_single_resource(org.omg.CosTransactions.Resource in0)throws org.omg.CosTransactions.Inactive {
        return _delegate.register_single_resource(in0);
    }
    /**
     * The remaining methods mirror the skeleton table in reverse order, and each returns the
     * delegate's result directly.
     */
    public org.omg.CosTransactions.Coordinator get_coordinator()throws org.omg.CosTransactions.Unavailable {
        return _delegate.get_coordinator();
    }
    public org.omg.CosTransactions.Terminator get_terminator()throws org.omg.CosTransactions.Unavailable {
        return _delegate.get_terminator();
    }
    public org.omg.CosTransactions.PropagationContext get_txcontext()throws org.omg.CosTransactions.Unavailable {
        return _delegate.get_txcontext();
    }
    /**
     * The declared exceptions match the operations interface, so callers see the same checked
     * types whether or not the tie is used.
     */
    public org.omg.CosTransactions.Control create_subtransaction()throws org.omg.CosTransactions.SubtransactionsUnavailable, org.omg.CosTransactions.Inactive {
        return _delegate.create_subtransaction();
    }
    public String get_transaction_name() {
        return _delegate.get_transaction_name();
    }
    public void rollback_only()throws org.omg.CosTransactions.Inactive {
        _delegate.rollback_only();
    }
    public void register_subtran_aware(org.omg.CosTransactions.SubtransactionAwareResource in0)throws org.omg.CosTransactions.Inactive, org.omg.CosTransactions.NotSubtransaction {
        _delegate.register_subtran_aware(in0);
    }
    public void register_synchronization(org.omg.CosTransactions.Synchronization in0)throws org.omg.CosTransactions.Inactive, org.omg.CosTransactions.SynchronizationUnavailable {
        _delegate.register_synchronization(in0);
    }
    public org.omg.CosTransactions.RecoveryCoordinator register_resource(org.omg.CosTransactions.Resource in0)throws org.omg.CosTransactions.Inactive {
        return _delegate.register_resource(in0);
    }
    public int hash_top_level_tran() {
        return _delegate.hash_top_level_tran();
    }
    public int hash_transaction() {
        return _delegate.hash_transaction();
    }
    public boolean is_top_level_transaction() {
        return _delegate.is_top_level_transaction();
    }
    public boolean is_descendant_transaction(org.omg.CosTransactions.Coordinator in0) {
        return _delegate.is_descendant_transaction(in0);
    }
    public boolean is_ancestor_transaction(org.omg.CosTransactions.Coordinator in0) {
        return _delegate.is_ancestor_transaction(in0);
    }
    public boolean is_related_transaction(org.omg.CosTransactions.Coordinator in0) {
        return _delegate.is_related_transaction(in0);
    }
    public boolean is_same_transaction(org.omg.CosTransactions.Coordinator in0) {
        return _delegate.is_same_transaction(in0);
    }
    public org.omg.CosTransactions.Status get_top_level_status() {
        return _delegate.get_top_level_status();
    }
    public org.omg.CosTransactions.Status get_parent_status() {
        return _delegate.get_parent_status();
    }
    public org.omg.CosTransactions.Status get_status() {
        return _delegate.get_status();
    }
    
}
