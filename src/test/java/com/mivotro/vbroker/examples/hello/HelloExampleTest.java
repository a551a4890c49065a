/*
 * A server ORB activates Server.HelloImpl in a POA of its own and publishes the object's IOR. A
 * separate client ORB then reaches that object in three ways: by the IOR, by a corbaloc URL built
 * from the IOR's first profile, and through a DII Request. One test starts a third ORB whose
 * dispatcher serves calls from the thread that runs it. Another checks that BAD_OPERATION and
 * OBJECT_NOT_EXIST raised on the server reach the client. The server ORB, client ORB, POA and IOR
 * are static and shared, and both ORBs shut down after all tests.
 */
package com.mivotro.vbroker.examples.hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.orb.ObjectId;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The example's server and client, each with its own ORB, talking IIOP on 127.0.0.1: the static
 * call, the same call through the DII, and system exceptions coming back to the client.
 */
public class HelloExampleTest {
    private static ORB serverOrb;
    private static ORB clientOrb;
    private static POA poa;
    private static String ior;

    /**
     * Each call builds a new Properties, so a test can add its own settings without touching the
     * other ORBs.
     */
    static Properties settings() {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        return props;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        serverOrb = ORB.init(new String[0], settings());
        POA root = POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA"));
        // An empty policy list leaves this POA on the default policies.
        poa = root.create_POA("hello_test", root.the_POAManager(), new org.omg.CORBA.Policy[0]);
        byte[] id = poa.activate_object(new Server.HelloImpl());
        // The reference can be made before activation; the POA manager starts in the holding state
        // and lets calls through once it is activated.
        ior = serverOrb.object_to_string(poa.id_to_reference(id));
        poa.the_POAManager().activate();
        clientOrb = ORB.init(new String[0], settings());
    }

    @AfterClass
    public static void stop() {
        clientOrb.shutdown(false);
        serverOrb.shutdown(false);
    }

    @Test
    public void clientCallsServerOverIIOP() {
        assertTrue(clientOrb instanceof com.mivotro.vbroker.orb.ORB);
        Hello hello = HelloHelper.narrow(clientOrb.string_to_object(ior));
        assertEquals("Hello, IIOP!", hello.sayHello("IIOP"));
    }

    @Test(timeout = 30000)
    public void mainThreadDispatcherServesCallsInRun() throws Exception {
        Properties props = settings();
        // With the MainThread dispatcher, calls are served by whichever thread calls run. So run
        // is started on its own thread, or the test thread would block there.
        props.put("vbroker.se.iiop_tp.scm.iiop_tp.dispatcher.type", "MainThread");
        final ORB mtOrb = ORB.init(new String[0], props);
        POA root = POAHelper.narrow(mtOrb.resolve_initial_references("RootPOA"));
        org.omg.CORBA.Object ref = root.servant_to_reference(new Server.HelloImpl());
        root.the_POAManager().activate();
        Thread main = new Thread(mtOrb::run);
        main.start();
        try {
            // Two calls in a row show that the dispatcher keeps serving after its first request.
            Hello hello = HelloHelper.narrow(clientOrb.string_to_object(mtOrb.object_to_string(ref)));
            assertEquals("Hello, main!", hello.sayHello("main"));
            assertEquals("Hello, again!", hello.sayHello("again"));
        } finally {
            // Shutdown makes run return; the join waits up to 5 seconds for the thread, inside the
            // test's 30-second limit.
            mtOrb.shutdown(false);
            main.join(5000);
        }
    }

    @Test
    public void corbalocNamesTheSameObject() {
        com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB) clientOrb;
        // The first profile is read as an IIOP profile body to get its host, port and object key.
        ProfileBodyValue profile = (ProfileBodyValue) orb.string_to_ior(ior).profiles[0];
        String url = "corbaloc::" + profile.host + ":" + profile.port + "/"
            + ((ObjectId) profile.object_key).key_string();
        Hello hello = HelloHelper.narrow(clientOrb.string_to_object(url));
        assertEquals("Hello, corbaloc!", hello.sayHello("corbaloc"));
    }

    @Test
    public void dynamicInvocation() {
        org.omg.CORBA.Object obj = clientOrb.string_to_object(ior);
        Request request = obj._request("sayHello");
        request.add_in_arg().insert_string("DII");
        // Without a return type, the reply's result could not be read back as a string.
        request.set_return_type(clientOrb.get_primitive_tc(TCKind.tk_string));
        request.invoke();
        // A null exception in the environment means the call completed normally.
        assertEquals(null, request.env().exception());
        assertEquals("Hello, DII!", request.return_value().extract_string());
    }

    @Test
    public void systemExceptionsComeBack() throws Exception {
        org.omg.CORBA.Object obj = clientOrb.string_to_object(ior);
        try {
            // The server has no such operation, so invoke raises BAD_OPERATION on the client side.
            obj._request("noSuchOperation").invoke();
            fail("an unknown operation was invoked");
        } catch (BAD_OPERATION expected) {
        }

        // A second object is activated, so the shared object stays active for the other tests.
        byte[] id = poa.activate_object(new Server.HelloImpl());
        Hello gone = HelloHelper.narrow(clientOrb.string_to_object(
            serverOrb.object_to_string(poa.id_to_reference(id))));
        // The reference is made before deactivation, so the client holds a reference to an object
        // that no longer exists.
        poa.deactivate_object(id);
        try {
            gone.sayHello("nobody");
            fail("call on a deactivated object returned");
        } catch (OBJECT_NOT_EXIST expected) {
        }
    }
}
