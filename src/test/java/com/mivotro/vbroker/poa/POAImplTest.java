/*
 * These tests share one server ORB, one client ORB and the root POA, all set up once for the
 * class. Calls go through EchoServant.call with both ORBs. Each test makes its own named child POA
 * and destroys it before returning, so the names stay free for the rest of the class. A POA made
 * with root.the_POAManager() can take requests at once because start activates that manager. A POA
 * given a null manager gets its own manager, and the managed test shows that manager starts out
 * holding requests.
 */
package com.mivotro.vbroker.poa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.ServantObject;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;
import org.omg.PortableServer.POAPackage.InvalidPolicy;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantLocator;
import org.omg.PortableServer.ServantRetentionPolicyValue;
import org.omg.PortableServer.ServantLocatorPackage.CookieHolder;
import org.omg.PortableServer.ThreadPolicyValue;
import org.omg.PortableServer._AdapterActivatorLocalBase;
import org.omg.PortableServer._ServantActivatorLocalBase;

/**
 * The POA jobs: objects reached through an activated servant, a servant activator, a servant
 * locator and a default servant; POAs made by an adapter activator; the policy rules; the main
 * thread model's local calls; and the POA manager states.
 */
public class POAImplTest {
    /**
     * The server ORB hosts the root POA and every POA and servant the tests create. The client ORB
     * is the second ORB passed to every EchoServant.call beside it.
     */
    private static ORB server;
    private static ORB client;
    private static POA root;

    @BeforeClass
    public static void start() throws Exception {
        server = EchoServant.orb(null);
        client = EchoServant.orb(null);
        root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        // Activating the root manager here lets every POA made with root.the_POAManager() dispatch
        // requests with no further activate call.
        root.the_POAManager().activate();
    }

    @AfterClass
    public static void stop() {
        // shutdown(true) waits for requests in progress to finish before it returns.
        client.shutdown(true);
        server.shutdown(true);
    }

    /**
     * Builds the policy set for the servant-manager and default-servant POAs. USER_ID lets
     * references be made from chosen ids such as "a", and MULTIPLE_ID lets one servant be active
     * under several ids, which the shared-servant case needs. Only the request processing and
     * retention values vary between callers.
     */
    private static Policy[] policies(RequestProcessingPolicyValue rp, ServantRetentionPolicyValue sr) {
        return new Policy[] { root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),
                              root.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID),
                              root.create_request_processing_policy(rp),
                              root.create_servant_retention_policy(sr) };
    }

    @Test
    public void activatedServantAnswersAndDeactivates() throws Exception {
        EchoServant servant = new EchoServant("root");
        // The root POA chooses the id here, so the test reads it back instead of supplying one.
        byte[] id = root.activate_object(servant);
        org.omg.CORBA.Object ref = root.servant_to_reference(servant);
        assertEquals("root:hi", EchoServant.call(client, server, ref, "hi"));
        // Both ids are turned into strings because assertEquals compares byte arrays by identity.
        assertEquals(new String(id), new String(root.reference_to_id(ref)));
        assertSame(servant, root.id_to_servant(id));
        root.deactivate_object(id);
        try {
            // Once deactivated, the id has no servant, so id_to_servant must raise
            // ObjectNotActive.
            root.id_to_servant(id);
            fail("deactivated object still active");
        } catch (ObjectNotActive expected) {
        }
    }

    @Test
    public void servantActivatorIncarnatesOnceAndEtherealizes() throws Exception {
        final List calls = new ArrayList();
        // RETAIN with USE_SERVANT_MANAGER makes the manager a servant activator. The servant it
        // incarnates for an id stays in the active object map for later requests.
        POA poa = root.create_POA("activated", root.the_POAManager(),
                                  policies(RequestProcessingPolicyValue.USE_SERVANT_MANAGER, ServantRetentionPolicyValue.RETAIN));
        poa.set_servant_manager(new _ServantActivatorLocalBase() {
            public Servant incarnate(byte[] oid, POA adapter) {
                calls.add("incarnate " + new String(oid));
                return new EchoServant(new String(oid));
            }

            public void etherealize(byte[] oid, POA adapter, Servant servant, boolean cleanup, boolean remaining) {
                calls.add("etherealize " + new String(oid) + (remaining ? " remaining" : ""));
            }
        });
        // Making the reference activates nothing; the servant is incarnated only when the first
        // call arrives.
        org.omg.CORBA.Object ref = poa.create_reference_with_id("a".getBytes(), "IDL:test/Echo:1.0");
        assertEquals("a:1", EchoServant.call(client, server, ref, "1"));
        // The second call finds the retained servant, so the log still holds a single incarnate.
        assertEquals("a:2", EchoServant.call(client, server, ref, "2"));
        poa.deactivate_object("a".getBytes());
        assertEquals("[incarnate a, etherealize a]", calls.toString());
        // one servant under two ids keeps its other activation until the last is gone
        EchoServant shared = new EchoServant("s");
        // Servants activated explicitly still go through etherealize on deactivation, because this
        // POA has a servant activator.
        poa.activate_object_with_id("b".getBytes(), shared);
        poa.activate_object_with_id("c".getBytes(), shared);
        // While c still uses the shared servant, deactivating b passes remaining as true, which
        // the log shows as "etherealize b remaining". Deactivating c then passes false.
        poa.deactivate_object("b".getBytes());
        poa.deactivate_object("c".getBytes());
        assertEquals("[incarnate a, etherealize a, etherealize b remaining, etherealize c]", calls.toString());
        poa.destroy(true, true);
    }

    @Test
    public void servantLocatorAndDefaultServantServeEveryId() throws Exception {
        final List calls = new ArrayList();
        // NON_RETAIN with USE_SERVANT_MANAGER makes the manager a servant locator. It is asked for
        // a servant on each request and told when each request ends.
        POA located = root.create_POA("located", root.the_POAManager(),
                                      policies(RequestProcessingPolicyValue.USE_SERVANT_MANAGER, ServantRetentionPolicyValue.NON_RETAIN));
        located.set_servant_manager(new Locator(calls));
        assertEquals("x:3", EchoServant.call(client, server, located.create_reference_with_id("x".getBytes(), "IDL:test/Echo:1.0"), "3"));
        // The log shows "echo" as the operation name that reaches preinvoke and postinvoke.
        assertEquals("[preinvoke x echo, postinvoke x echo]", calls.toString());

        // A default servant answers for any id without an active object map, so "y" needs no
        // activation.
        POA defaulted = root.create_POA("defaulted", root.the_POAManager(),
                                        policies(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT, ServantRetentionPolicyValue.NON_RETAIN));
        defaulted.set_servant(new EchoServant("default") {
            // inside the request, the servant's reference is the one the call was made on
            public org.omg.CORBA.portable.OutputStream _invoke(String op, org.omg.CORBA.portable.InputStream in,
                                                               org.omg.CORBA.portable.ResponseHandler rh) {
                try {
                    // reference_to_id on the current reference gives the id of this request ("y"),
                    // so the reply reads "y:4" rather than using the servant's "default" label.
                    String id = new String(_poa().reference_to_id(_this_object()));
                    org.omg.CORBA.portable.OutputStream out = rh.createReply();
                    out.write_string(id + ":" + in.read_string());
                    return out;
                } catch (Exception e) {
                    // _invoke declares no checked exceptions, so reference_to_id's exceptions are
                    // rethrown wrapped.
                    throw new RuntimeException(e);
                }
            }
        });
        assertEquals("y:4", EchoServant.call(client, server, defaulted.create_reference_with_id("y".getBytes(), "IDL:test/Echo:1.0"), "4"));
        located.destroy(true, true);
        defaulted.destroy(true, true);
    }

    /**
     * The locator must be a local object. It returns a new EchoServant labelled with the object id
     * on each request and appends each call to the shared list in the order the POA makes them.
     */
    static class Locator extends org.omg.CORBA.LocalObject implements ServantLocator {
        private final List _calls;

        Locator(List calls) {
            _calls = calls;
        }

        public Servant preinvoke(byte[] oid, POA adapter, String operation, CookieHolder cookie) {
            _calls.add("preinvoke " + new String(oid) + " " + operation);
            return new EchoServant(new String(oid));
        }

        public void postinvoke(byte[] oid, POA adapter, String operation, java.lang.Object cookie, Servant servant) {
            _calls.add("postinvoke " + new String(oid) + " " + operation);
        }
    }

    @Test
    public void adapterActivatorMakesUnknownPOAs() throws Exception {
        // unknown_adapter has to create the child itself before find_POA can return it. Passing
        // the parent's manager makes the new POA active at once. Any failure during creation
        // returns false.
        root.the_activator(new _AdapterActivatorLocalBase() {
            public boolean unknown_adapter(POA parent, String name) {
                try {
                    parent.create_POA(name, parent.the_POAManager(), null);
                    return !name.equals("refused");
                } catch (Exception e) {
                    return false;
                }
            }
        });
        // With true, find_POA runs the activator for the unknown name. The next lookup with false
        // returns the same POA without running the activator again.
        POA made = root.find_POA("made", true);
        assertEquals("made", made.the_name());
        assertSame(made, root.find_POA("made", false));
        try {
            // With false the activator is not asked, so a name that was never made raises
            // AdapterNonExistent.
            root.find_POA("other", false);
            fail("found a POA that was never made");
        } catch (AdapterNonExistent expected) {
        }
        made.destroy(true, true);
        // Clearing the activator stops later find_POA calls in other tests from creating POAs.
        root.the_activator(null);
    }

    @Test
    public void forbiddenPolicyCombinationsAndOperations() throws Exception {
        try {
            // NON_RETAIN paired with the default USE_ACTIVE_OBJECT_MAP_ONLY is a combination the
            // POA refuses.
            root.create_POA("bad", null, new Policy[] {
                root.create_servant_retention_policy(ServantRetentionPolicyValue.NON_RETAIN) });
            fail("NON_RETAIN with the active object map only accepted");
        } catch (InvalidPolicy expected) {
        }
        try {
            root.create_POA("bad", null, new Policy[] {
                root.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION),
                root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID) });
            fail("IMPLICIT_ACTIVATION with USER_ID accepted");
        } catch (InvalidPolicy expected) {
            // index 0 names the implicit activation policy, the first entry in the array, as the
            // one refused.
            assertEquals(0, expected.index);
        }
        POA user = root.create_POA("user", null, new Policy[] {
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID) });
        try {
            // activate_object asks the POA to choose the id, which a USER_ID POA cannot do, so it
            // raises WrongPolicy.
            user.activate_object(new EchoServant("x"));
            fail("system id activation on a USER_ID POA");
        } catch (WrongPolicy expected) {
        }
        user.destroy(true, true);
    }

    @Test
    public void mainThreadModelTakesLocalCallsOnTheMainThreadOnly() throws Exception {
        POA poa = root.create_POA("mtm", root.the_POAManager(), new Policy[] {
            root.create_thread_policy(ThreadPolicyValue.MAIN_THREAD_MODEL) });
        // The cast to ObjectImpl exposes _servant_preinvoke and _servant_postinvoke, the
        // local-call path this test drives.
        final ObjectImpl ref = (ObjectImpl) poa.id_to_reference(poa.activate_object(new EchoServant("mt")));
        final RuntimeException[] refused = new RuntimeException[1];
        server.perform_work();
        Thread other = new Thread() {
            public void run() {
                try {
                    // A preinvoke from a thread other than the test thread is expected to be
                    // refused. The exception is kept so the test thread can check its type.
                    ref._servant_preinvoke("echo", Object.class);
                } catch (RuntimeException e) {
                    refused[0] = e;
                }
            }
        };
        try {
            other.start();
            // The join has a timeout, so a blocked preinvoke fails the assertion below instead of
            // stalling the run.
            other.join(10000);
            assertTrue("a local call from another thread was taken", refused[0] instanceof BAD_INV_ORDER);
            ServantObject so = ref._servant_preinvoke("echo", Object.class);
            assertTrue(so.servant instanceof EchoServant);
            // Each successful _servant_preinvoke must be ended by _servant_postinvoke.
            ref._servant_postinvoke(so);
            // A count of zero shows that both the refused call and the finished call left no
            // activation open.
            assertEquals("a refused local call was not ended", 0, ((POAImpl) poa).activationCount());
        } finally {
            // not waiting, so a call left open fails the test instead of hanging it
            poa.destroy(true, false);
        }
    }

    @Test
    public void managerStatesHoldDiscardAndDeactivate() throws Exception {
        final POA poa = root.create_POA("managed", null, new Policy[] {
            root.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION) });
        POAManager manager = poa.the_POAManager();
        // IMPLICIT_ACTIVATION lets servant_to_reference activate the servant itself.
        final org.omg.CORBA.Object ref = poa.servant_to_reference(new EchoServant("m"));
        final String[] result = new String[1];
        Thread caller = new Thread() {
            public void run() {
                result[0] = EchoServant.call(client, server, ref, "held");
            }
        };
        caller.start();
        // After one second the caller must still be blocked, because a holding manager queues the
        // request.
        caller.join(1000);
        assertTrue("a held request was answered", caller.isAlive());
        // Activating the manager releases the queued request, which then answers "m:held".
        manager.activate();
        caller.join(10000);
        assertEquals("m:held", result[0]);

        // A discarding manager rejects new requests with TRANSIENT.
        manager.discard_requests(false);
        try {
            EchoServant.call(client, server, ref, "discarded");
            fail("a discarding manager answered");
        } catch (TRANSIENT expected) {
        }
        // After deactivation, requests fail with OBJ_ADAPTER, and activate raises AdapterInactive,
        // since the inactive state cannot be left.
        manager.deactivate(false, true);
        try {
            EchoServant.call(client, server, ref, "inactive");
            fail("an inactive manager answered");
        } catch (OBJ_ADAPTER expected) {
        }
        try {
            manager.activate();
            fail("an inactive manager was activated");
        } catch (AdapterInactive expected) {
        }
        poa.destroy(true, true);
    }
}
