/*
 * Runs the completion Control over IIOP between a server ORB and a client ORB in one JVM, so each
 * call goes through the stub and the skeleton. The servant records the calls it gets as strings,
 * and the test compares them after a run of void operations. It also throws user exceptions, which
 * must reach the client as the same exception types. The client reaches the servant only through
 * the stringified IOR.
 */
package com.valrovio.VISTransactionsSupport.completion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valrovio.VISAdmin.ControlPackage.ShutdownMode;
import com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPrepared;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CosTransactions.NoTransaction;
import org.omg.CosTransactions.otid_t;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The completion Control's stub and skeleton between two ORBs over IIOP: its own operations, the
 * ones it inherits from VISAdmin's Control and from Monitor, and user exceptions coming back.
 */
public class CompletionControlTest {
    /**
     * Servant whose calls list gets one entry for each stopCompletion, enable and disable it
     * receives, in the order they arrive.
     */
    static class ControlImpl extends ControlPOA {
        final List<String> calls = new ArrayList<String>();
        public void stopCompletion(otid_t id) throws NoTransaction { calls.add("stop " + id.formatID); }
        /**
         * formatID 1 selects TransactionPrepared and any other id NoTransaction.
         */
        public void forceRollback(otid_t id) throws TransactionPrepared, NoTransaction {
            if (id.formatID == 1) throw new TransactionPrepared("prepared");
            throw new NoTransaction();
        }
        public void enable() { calls.add("enable"); }
        public void disable(ShutdownMode s) { calls.add("disable " + s.value()); }
        public Transaction[] listTransactions(boolean control_info, int time_remaining) { return new Transaction[0]; }
        public DetailedTransaction getTransactionInfo(otid_t id) throws NoTransaction { throw new NoTransaction(); }
        public HeuristicInfo[] listHeuristics() { return new HeuristicInfo[0]; }
    }

    @Test
    public void stubAndSkeletonCarryEveryLevel() throws Exception {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        ORB serverOrb = ORB.init(new String[0], props);
        ORB clientOrb = ORB.init(new String[0], props);
        try {
            POA root = POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA"));
            ControlImpl impl = new ControlImpl();
            // The IOR string is the only link between the two ORBs, so the calls made through it
            // travel over IIOP.
            String ior = serverOrb.object_to_string(root.id_to_reference(root.activate_object(impl)));
            // The POA manager starts out holding requests; activating it lets the client's calls
            // be dispatched.
            root.the_POAManager().activate();
            Control control = ControlHelper.narrow(clientOrb.string_to_object(ior));

            control.stopCompletion(new otid_t(7, 0, new byte[] {1}));
            control.enable();
            control.disable(ShutdownMode.Restart);
            // The test expects Restart's value() to be 2; the order shows the three calls reached
            // the servant as they were made.
            assertEquals("[stop 7, enable, disable 2]", impl.calls.toString());
            assertEquals(0, control.listTransactions(true, 10).length);
            try {
                // formatID 1 makes the servant throw TransactionPrepared, a user exception
                // declared by the completion Control itself.
                control.forceRollback(new otid_t(1, 0, new byte[0]));
                fail("forceRollback returned");
            } catch (TransactionPrepared expected) {
            }
            try {
                control.getTransactionInfo(new otid_t(2, 0, new byte[0]));
                fail("getTransactionInfo returned");
            } catch (NoTransaction expected) {
            }
        } finally {
            // shutdown(false) returns without waiting for requests to finish; it runs in finally
            // so both ORBs stop even when an assertion fails.
            clientOrb.shutdown(false);
            serverOrb.shutdown(false);
        }
    }
}
