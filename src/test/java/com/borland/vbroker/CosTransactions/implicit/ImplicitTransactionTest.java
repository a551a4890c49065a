/*
 * Starts three ORBs in order: a factory ORB running TransactionServer, then a server ORB and a
 * client ORB whose settings load the implicit transaction library and point at the factory's IOR.
 * The server exports a Hello under a POA with the OTS policy REQUIRES, and each sayHello call
 * registers a new LoggingResource with the call's coordinator. Every two-phase call on a resource
 * is written to the shared log. Tests begin and end transactions through the client's
 * TransactionCurrent and compare the log, which is cleared before each test. All three ORBs live
 * for the whole class and are shut down after the last test.
 */
package com.borland.vbroker.CosTransactions.implicit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.examples.hello.Hello;
import com.mivotro.vbroker.examples.hello.HelloHelper;
import com.mivotro.vbroker.examples.hello.HelloPOA;
import com.valrovio.ots.TransactionServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TRANSACTION_REQUIRED;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;
import org.omg.CosTransactions.Current;
import org.omg.CosTransactions.CurrentHelper;
import org.omg.CosTransactions.OTSPolicyValueHelper;
import org.omg.CosTransactions.OTS_POLICY_TYPE;
import org.omg.CosTransactions.ResourceHelper;
import org.omg.CosTransactions.ResourcePOA;
import org.omg.CosTransactions.Vote;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The implicit transaction service loaded into a client and a server ORB, with the transaction
 * factory stand-in in a third: the client's Current begins, the context goes with the call to a
 * Hello servant under the OTS policy REQUIRES, the servant registers a resource with the
 * propagated coordinator, and the client's commit or rollback reaches the resource.
 */
public class ImplicitTransactionTest {
    private static ORB factoryOrb;
    private static ORB serverOrb;
    private static ORB clientOrb;
    private static Hello hello;
    /**
     * Written by resources in the server ORB and read by the test thread; clearing it before each
     * test keeps one test's calls out of the next test's assertions.
     */
    static final List<String> log = new ArrayList<String>();

    /** Votes as the Hello call's argument asks, and logs what the coordinator calls. */
    static class LoggingResource extends ResourcePOA {
        private final String vote;
        LoggingResource(String vote) { this.vote = vote; }
        /**
         * Any argument other than rollback votes to commit.
         */
        public Vote prepare() { log.add("prepare"); return vote.equals("rollback") ? Vote.VoteRollback : Vote.VoteCommit; }
        public void rollback() { log.add("rollback"); }
        public void commit() { log.add("commit"); }
        public void commit_one_phase() { log.add("commit_one_phase"); }
        public void forget() { log.add("forget"); }
    }

    /** The example's Hello, registering a resource with the transaction of each call. */
    static class TransactionalHello extends HelloPOA {
        private final POA poa;
        TransactionalHello(POA poa) { this.poa = poa; }
        public String sayHello(String vote) {
            try {
                // The server ORB's Current carries the transaction that arrived with this request.
                Current current = CurrentHelper.narrow(serverOrb.resolve_initial_references("TransactionCurrent"));
                // The resource is activated on the root POA handed in at start-up, which has no
                // OTS policy, not on the REQUIRES POA that serves this Hello.
                org.omg.CORBA.Object res = poa.id_to_reference(poa.activate_object(new LoggingResource(vote)));
                current.get_control().get_coordinator().register_resource(ResourceHelper.narrow(res));
                return "Hello, " + current.get_transaction_name() + "!";
            } catch (org.omg.CORBA.UserException e) {
                // A user exception from the lookup or the registration cannot pass through
                // sayHello's signature, so it is wrapped in the system exception UNKNOWN.
                throw new org.omg.CORBA.UNKNOWN(e.toString());
            }
        }
    }

    /**
     * A null factoryIor gives the factory ORB's plain settings; otherwise the ORB also loads Init
     * as a dynamic library and gets the factory's IOR for its Current.
     */
    static Properties settings(String factoryIor) {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        if (factoryIor != null) {
            props.put("vbroker.orb.dynamicLibs", Init.class.getName());
            props.put("vbroker.ots.currentFactory", factoryIor);
        }
        return props;
    }

    @BeforeClass
    public static void start() throws Exception {
        factoryOrb = ORB.init(new String[0], settings(null));
        // The factory ORB has to be running first, because its IOR goes into the settings of both
        // other ORBs.
        String factoryIor = TransactionServer.start(factoryOrb);
        serverOrb = ORB.init(new String[0], settings(factoryIor));
        POA root = POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA"));
        Any requires = serverOrb.create_any();
        // REQUIRES on the POA means every call to its objects needs a transaction, which the
        // refusal test relies on.
        OTSPolicyValueHelper.insert(requires, org.omg.CosTransactions.REQUIRES.value);
        POA poa = root.create_POA("tx_hello", root.the_POAManager(),
            new org.omg.CORBA.Policy[] { serverOrb.create_policy(OTS_POLICY_TYPE.value, requires) });
        String ior = serverOrb.object_to_string(poa.id_to_reference(poa.activate_object(new TransactionalHello(root))));
        root.the_POAManager().activate();
        clientOrb = ORB.init(new String[0], settings(factoryIor));
        // The client gets the servant only through the stringified IOR, so each call goes from the
        // client ORB to the server ORB.
        hello = HelloHelper.narrow(clientOrb.string_to_object(ior));
    }

    @AfterClass
    public static void stop() {
        // ORBs are shut down in the reverse order of start-up, factory last.
        clientOrb.shutdown(false);
        serverOrb.shutdown(false);
        factoryOrb.shutdown(false);
    }

    @Before
    public void clearLog() {
        log.clear();
    }

    private static Current current() throws Exception {
        return CurrentHelper.narrow(clientOrb.resolve_initial_references("TransactionCurrent"));
    }

    @Test
    public void commitPreparesAndCommitsTheServersResource() throws Exception {
        Current current = current();
        current.begin();
        String name = current.get_transaction_name();
        // The greeting carries the transaction name as the server sees it, so equality with the
        // client's name shows the context travelled with the call.
        assertEquals("Hello, " + name + "!", hello.sayHello("commit"));
        current.commit(false);
        // Even with a single registered resource, the coordinator runs both phases: prepare, then
        // commit.
        assertEquals("[prepare, commit]", log.toString());
        // After commit the client thread is no longer associated with a transaction.
        assertEquals(org.omg.CosTransactions.Status.StatusNoTransaction, current.get_status());
    }

    @Test
    public void rollbackAndARollbackVoteEndInRollback() throws Exception {
        Current current = current();
        current.begin();
        hello.sayHello("commit");
        // Rolling back before any vote reaches the resource's rollback directly, with no prepare.
        current.rollback();
        assertEquals("[rollback]", log.toString());

        log.clear();
        current.begin();
        hello.sayHello("commit");
        // Two calls in one transaction register two resources, and the second one votes rollback.
        hello.sayHello("rollback");
        try {
            current.commit(false);
            fail("a rollback vote committed");
        } catch (TRANSACTION_ROLLEDBACK expected) {
        }
        // Both resources are prepared, but only one rollback is logged for the two of them.
        assertEquals("[prepare, prepare, rollback]", log.toString());
    }

    @Test
    public void aCallWithoutTransactionToARequiresTargetIsRefused() {
        try {
            // Without begin the call carries no transaction, so the REQUIRES POA refuses it before
            // the servant runs, and the log stays empty.
            hello.sayHello("commit");
            fail("called a REQUIRES target outside a transaction");
        } catch (TRANSACTION_REQUIRED expected) {
        }
        assertEquals("[]", log.toString());
    }

    @Test
    public void aBuiltInOperationCompletesWithoutATransaction() {
        // The built-in _non_existent goes through without a transaction even though the target's
        // POA has REQUIRES.
        assertFalse(hello._non_existent());
    }
}
