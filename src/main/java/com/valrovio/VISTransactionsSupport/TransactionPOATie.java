/*
 * Turns any TransactionOperations implementation into a servant for the Transaction interface by
 * delegation. The class extends TransactionPOA, and each operation method below only forwards to
 * the held delegate, returning its result or letting its exception through unchanged. The delegate
 * is fixed at construction but can be swapped with the setter, so a call always reaches whichever
 * delegate is current when it runs. An optional POA passed to the constructor takes precedence
 * over the inherited default POA.
 */
package com.valrovio.VISTransactionsSupport;

import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.HeuristicHazard;
import org.omg.CosTransactions.HeuristicMixed;
import org.omg.CosTransactions.Inactive;
import org.omg.CosTransactions.NotSubtransaction;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.RecoveryCoordinator;
import org.omg.CosTransactions.Resource;
import org.omg.CosTransactions.Status;
import org.omg.CosTransactions.SubtransactionAwareResource;
import org.omg.CosTransactions.SubtransactionsUnavailable;
import org.omg.CosTransactions.Synchronization;
import org.omg.CosTransactions.SynchronizationUnavailable;
import org.omg.CosTransactions.Terminator;
import org.omg.CosTransactions.Unavailable;
import org.omg.PortableServer.POA;

@SuppressWarnings("deprecation")
public class TransactionPOATie extends TransactionPOA {

    //
    // Ctor with delegate.
    //
    public TransactionPOATie(TransactionOperations delegate) {
        // Leaves _poa null, so _default_POA falls back to the inherited default.
        this._delegate = delegate;
    }

    //
    // Ctor with POA.
    //
    public TransactionPOATie(TransactionOperations delegate, POA poa) {
        this._delegate = delegate;
        // A non-null poa here is returned by _default_POA instead of the inherited default; null
        // behaves like the one-argument constructor.
        this._poa = poa;
    }

    //
    // Get the delegate.
    //
    public TransactionOperations _delegate() {
        // Returns the current delegate, which may differ from the constructor argument once the
        // setter has run.
        return _delegate;
    }

    //
    // Set the delegate.
    //
    public void _delegate(TransactionOperations delegate) {
        // Takes effect for every later forwarded call, including calls on a servant that is
        // already active, because each method reads the field at call time.
        this._delegate = delegate;
    }

    //
    // Return the POA associated with this servant.
    //
    public POA _default_POA() {
        // An explicit POA comes first; otherwise the Servant's own default is used, which in the
        // standard Java mapping is the ORB's root POA.
        if (_poa != null)
            return _poa;
        else
            return super._default_POA();
    }

    public RecoveryCoordinator register_single_resource(Resource r) throws Inactive {
        // Like every method below, this is a one-line pass-through: Inactive or any unchecked
        // exception from the delegate reaches the caller as thrown.
        return _delegate.register_single_resource(r);
    }

    public PropagationContext get_txcontext() throws Unavailable {
        return _delegate.get_txcontext();
    }

    public Control create_subtransaction() throws SubtransactionsUnavailable, Inactive {
        return _delegate.create_subtransaction();
    }

    public String get_transaction_name() {
        return _delegate.get_transaction_name();
    }

    public void rollback_only() throws Inactive {
        _delegate.rollback_only();
    }

    public void register_subtran_aware(SubtransactionAwareResource r) throws Inactive,
            NotSubtransaction {
        _delegate.register_subtran_aware(r);
    }

    public void register_synchronization(Synchronization sync) throws Inactive,
            SynchronizationUnavailable {
        _delegate.register_synchronization(sync);
    }

    public RecoveryCoordinator register_resource(Resource r) throws Inactive {
        return _delegate.register_resource(r);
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

    public boolean is_descendant_transaction(org.omg.CosTransactions.Coordinator other) {
        return _delegate.is_descendant_transaction(other);
    }

    public boolean is_ancestor_transaction(org.omg.CosTransactions.Coordinator other) {
        return _delegate.is_ancestor_transaction(other);
    }

    public boolean is_related_transaction(org.omg.CosTransactions.Coordinator other) {
        return _delegate.is_related_transaction(other);
    }

    public boolean is_same_transaction(org.omg.CosTransactions.Coordinator tc) {
        return _delegate.is_same_transaction(tc);
    }

    public Status get_top_level_status() {
        return _delegate.get_top_level_status();
    }

    public Status get_parent_status() {
        return _delegate.get_parent_status();
    }

    public Status get_status() {
        return _delegate.get_status();
    }

    public void rollback() {
        _delegate.rollback();
    }

    public void commit(boolean report_heuristics) throws HeuristicMixed, HeuristicHazard {
        // report_heuristics reaches the delegate unchanged, and HeuristicMixed and HeuristicHazard
        // come back to the caller unchanged.
        _delegate.commit(report_heuristics);
    }

    public org.omg.CosTransactions.Coordinator get_coordinator() throws Unavailable {
        return _delegate.get_coordinator();
    }

    public Terminator get_terminator() throws Unavailable {
        return _delegate.get_terminator();
    }

    /**
     * Dereferenced by every forwarding method, so it must be non-null before any operation is
     * invoked, or a NullPointerException results.
     */
    private TransactionOperations _delegate;

    private POA _poa;

}
