/*
 * Stand-in for the transaction service, which is not part of the project: the TransactionFactory
 * that the implicit Current reaches through vbroker.ots.currentFactory (an IOR) or the initial
 * reference VisiTransactionService. create makes a new top-level transaction, rolled back when it
 * is still active after time_out seconds (0: never); recreate finds a
 * running one of this factory by the otid of the context.
 */
package com.valrovio.ots;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Hashtable;

import org.omg.CORBA.INVALID_TRANSACTION;
import org.omg.CORBA.ORB;
import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.TransactionFactoryPOA;
import org.omg.CosTransactions.otid_t;
import org.omg.PortableServer.POA;

import com.valrovio.VISTransactionsSupport.TransactionHelper;

public class TransactionFactoryImpl extends TransactionFactoryPOA
{
    private final ORB _orb;
    private final POA _poa;
    private final Hashtable<String, TransactionImpl> _running = new Hashtable<String, TransactionImpl>();
    private final SecureRandom _random = new SecureRandom();
    // rolls back the transactions that outlive the time_out given to create
    private final java.util.Timer _timer = new java.util.Timer(true);

    public TransactionFactoryImpl(ORB orb, POA poa)
    {
        _orb = orb;
        _poa = poa;
    }

    public Control create(int time_out)
    {
        byte[] tid = new byte[16];
        _random.nextBytes(tid);
        TransactionImpl tx = new TransactionImpl(_orb, this, new otid_t(0, 0, tid), time_out);
        try
        {
            tx._self = TransactionHelper.narrow(_poa.id_to_reference(_poa.activate_object(tx)));
        }
        catch (org.omg.CORBA.UserException e)
        {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
        _running.put(key(tx.otid()), tx);
        if (time_out > 0)
            _timer.schedule(new java.util.TimerTask() {
                public void run() { tx.rollbackIfActive(); }
            }, time_out * 1000L);
        return tx._self;
    }

    public Control recreate(PropagationContext ctx)
    {
        TransactionImpl tx = _running.get(key(ctx.current.otid));
        if (tx == null)
            throw new INVALID_TRANSACTION();
        return tx._self;
    }

    void completed(TransactionImpl tx)
    {
        _running.remove(key(tx.otid()));
    }

    private static String key(otid_t otid)
    {
        return otid.formatID + ":" + Arrays.toString(otid.tid);
    }
}
