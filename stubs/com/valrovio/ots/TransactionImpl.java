/*
 * Stand-in for the transaction service, which is not part of the project: one top-level
 * transaction, serving Control, Terminator and Coordinator at once (VISTransactionsSupport's
 * Transaction). It keeps the resources registered with it and runs two-phase commit or rollback
 * on them. Subtransactions, synchronizations and recovery are not offered.
 */
package com.valrovio.ots;

import com.valrovio.VISTransactionsSupport.Transaction;
import com.valrovio.VISTransactionsSupport.TransactionPOA;

import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;
import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Coordinator;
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
import org.omg.CosTransactions.TransIdentity;
import org.omg.CosTransactions.Vote;
import org.omg.CosTransactions.otid_t;

/**
 * Tracks one top-level transaction from StatusActive through commit or rollback. register_resource
 * adds resources only while the transaction is active, and rollback_only marks it for rollback.
 * commit prepares each resource in turn and then commits those that voted commit, skipping
 * read-only ones; any rollback vote or failed prepare rolls back the others instead. finish
 * records the end status and removes the transaction from its factory, so recreate no longer finds
 * it. Every Coordinator comparison and hash uses name(), which is "tx-" followed by two lowercase
 * hex digits for each tid byte. The status checks run under the lock, but the prepare and commit
 * loops do not.
 */
public class TransactionImpl extends TransactionPOA
{
    private final ORB _orb;
    private final TransactionFactoryImpl _factory;
    private final otid_t _otid;
    private final int _timeout;
    private final List<Resource> _resources = new ArrayList<Resource>();
    private Status _status = Status.StatusActive;
    Transaction _self;

    TransactionImpl(ORB orb, TransactionFactoryImpl factory, otid_t otid, int timeout)
    {
        _orb = orb;
        _factory = factory;
        _otid = otid;
        _timeout = timeout;
    }

    String name()
    {
        StringBuffer sb = new StringBuffer("tx-");
        for (int i = 0; i < _otid.tid.length; i++)
            sb.append(Integer.toHexString((_otid.tid[i] >> 4) & 0xf)).append(Integer.toHexString(_otid.tid[i] & 0xf));
        return sb.toString();
    }

    // Control
    public Terminator get_terminator() { return _self; }
    public Coordinator get_coordinator() { return _self; }

    // Terminator: prepare every resource, then commit those that voted commit; one rollback vote
    // (or a resource that cannot prepare) rolls all of them back.
    public void commit(boolean report_heuristics) throws HeuristicMixed, HeuristicHazard
    {
        List<Resource> voted = new ArrayList<Resource>();
        synchronized (this)
        {
            if (_status.value() == Status._StatusMarkedRollback)
            {
                rollback();
                throw new TRANSACTION_ROLLEDBACK();
            }
            if (_status.value() == Status._StatusRolledBack)
                throw new TRANSACTION_ROLLEDBACK();
            if (_status.value() != Status._StatusActive)
                throw new org.omg.CORBA.INVALID_TRANSACTION();
            _status = Status.StatusPreparing;
        }
        for (Resource r : _resources)
        {
            Vote vote;
            try
            {
                vote = r.prepare();
            }
            catch (Exception e)
            {
                vote = Vote.VoteRollback;
            }
            if (vote.value() == Vote._VoteRollback)
            {
                _status = Status.StatusRollingBack;
                for (Resource other : _resources)
                    if (other != r)
                        rollback(other);
                finish(Status.StatusRolledBack);
                throw new TRANSACTION_ROLLEDBACK();
            }
            if (vote.value() == Vote._VoteCommit)
                voted.add(r);
        }
        _status = Status.StatusCommitting;
        boolean hazard = false;
        for (Resource r : voted)
        {
            try
            {
                r.commit();
            }
            catch (Exception e)
            {
                hazard = true;
            }
        }
        finish(Status.StatusCommitted);
        if (hazard && report_heuristics)
            throw new HeuristicHazard();
    }

    public void rollback()
    {
        synchronized (this)
        {
            if (_status.value() != Status._StatusActive && _status.value() != Status._StatusMarkedRollback)
                throw new org.omg.CORBA.INVALID_TRANSACTION();
            _status = Status.StatusRollingBack;
        }
        for (Resource r : _resources)
            rollback(r);
        finish(Status.StatusRolledBack);
    }

    void rollbackIfActive()
    {
        try
        {
            rollback();
        }
        catch (org.omg.CORBA.INVALID_TRANSACTION e)
        {
            // already completed
        }
    }

    private void rollback(Resource r)
    {
        try
        {
            r.rollback();
        }
        catch (Exception e)
        {
            // a resource that cannot be reached is left to its own recovery
        }
    }

    private void finish(Status status)
    {
        _status = status;
        _factory.completed(this);
    }

    // Coordinator
    public synchronized Status get_status() { return _status; }
    public Status get_parent_status() { return get_status(); }
    public Status get_top_level_status() { return get_status(); }

    public boolean is_same_transaction(Coordinator tc)
    {
        return name().equals(tc.get_transaction_name());
    }

    public boolean is_related_transaction(Coordinator tc) { return is_same_transaction(tc); }
    public boolean is_ancestor_transaction(Coordinator tc) { return is_same_transaction(tc); }
    public boolean is_descendant_transaction(Coordinator tc) { return is_same_transaction(tc); }
    public boolean is_top_level_transaction() { return true; }
    public int hash_transaction() { return name().hashCode(); }
    public int hash_top_level_tran() { return hash_transaction(); }

    public synchronized RecoveryCoordinator register_resource(Resource r) throws Inactive
    {
        if (_status.value() != Status._StatusActive)
            throw new Inactive();
        _resources.add(r);
        // recovery is not offered by this stand-in
        return null;
    }

    public RecoveryCoordinator register_single_resource(Resource r) throws Inactive
    {
        return register_resource(r);
    }

    public void register_synchronization(Synchronization sync) throws SynchronizationUnavailable
    {
        throw new SynchronizationUnavailable();
    }

    public void register_subtran_aware(SubtransactionAwareResource r) throws NotSubtransaction
    {
        throw new NotSubtransaction();
    }

    public synchronized void rollback_only() throws Inactive
    {
        if (_status.value() != Status._StatusActive && _status.value() != Status._StatusMarkedRollback)
            throw new Inactive();
        _status = Status.StatusMarkedRollback;
    }

    public String get_transaction_name() { return name(); }

    public Control create_subtransaction() throws SubtransactionsUnavailable
    {
        throw new SubtransactionsUnavailable();
    }

    public PropagationContext get_txcontext()
    {
        return new PropagationContext(_timeout, new TransIdentity(_self, _self, _otid),
            new TransIdentity[0], _orb.create_any());
    }

    otid_t otid()
    {
        return _otid;
    }
}
