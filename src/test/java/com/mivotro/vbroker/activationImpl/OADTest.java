/*
 * Starts a LocationAgent on a free port, then an ORB that serves an OADImpl under a persistent,
 * user-id POA named "oad", then a second client ORB that is given that OAD's IOR through
 * vbroker.orb.activationIOR. The tests drive the OADutil-style commands OADreg, OADlist and
 * OADunreg through run, which captures their standard output. They then check the result against
 * the OAD's own status calls. All tests share the static agent, the two ORBs and the OAD proxy
 * built once in start. stop unregisters everything, then shuts the client ORB, the OAD ORB and the
 * agent down in the reverse of their creation order.
 */
package com.mivotro.vbroker.activationImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.Activation.OADHelper;
import com.mivotro.vbroker.ds.LocationAgent;
import com.mivotro.vbroker.examples.hello.HelloHelper;
import com.mivotro.vbroker.orb.ORB;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * An OAD in its own ORB, with the location agent stand-in, all on 127.0.0.1: OADutil's reg, list
 * and unreg, and a client call to a registered server that is not running, which the OAD starts.
 */
public class OADTest {
    private static LocationAgent agent;
    private static ORB oadOrb;
    private static ORB clientOrb;
    private static OAD oad;

    /**
     * Builds new Properties on each call so the two ORBs never share one object. It reads
     * agent.port(), so it may only run after start has created the agent.
     */
    private static Properties settings() {
        Properties props = new Properties();
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        props.put("vbroker.agent.enableLocator", "true");
        props.put("vbroker.agent.port", String.valueOf(agent.port()));
        return props;
    }

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the agent take any free port, which settings then reads back through port().
        agent = new LocationAgent(0);
        agent.start();
        Properties props = settings();
        // Gives the OAD a new temporary directory as its implPath on every run.
        props.put("vbroker.oad.implPath", Files.createTempDirectory("oad").toString());
        // Uses the java executable of the JVM running the tests as the OAD's vbj command, the
        // program it launches for -java registrations.
        props.put("vbroker.oad.vbj", System.getProperty("java.home") + "/bin/java");
        props.put("vbroker.oad.killOnUnregister", "true");
        oadOrb = (ORB) org.omg.CORBA.ORB.init(new String[0], props);
        POA root = POAHelper.narrow(oadOrb.resolve_initial_references("RootPOA"));
        // Persistent lifespan with user-assigned ids lets the servant be activated under the fixed
        // id "oad" on the next line.
        POA poa = root.create_POA("oad", root.the_POAManager(), new Policy[] {
            root.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID) });
        OADImpl impl = new OADImpl(oadOrb, new String[0], root);
        poa.activate_object_with_id("oad".getBytes(), impl);
        String ior = oadOrb.object_to_string(poa.servant_to_reference(impl));
        // The interceptor gets the servant and ORB before the POA manager is activated, because
        // requests are only dispatched once the manager is active.
        OADInterceptor.getInstance().initialize(impl, oadOrb);
        root.the_POAManager().activate();
        // Fresh settings keep the OAD-only keys (implPath, vbj, killOnUnregister) out of the
        // client ORB.
        props = settings();
        props.put("vbroker.orb.activationIOR", ior);
        clientOrb = (ORB) org.omg.CORBA.ORB.init(new String[0], props);
        oad = OADHelper.narrow(clientOrb.string_to_object(ior));
    }

    @AfterClass
    public static void stop() {
        // Runs through the still-open client ORB, so it must come before either shutdown.
        oad.unregister_all();
        clientOrb.shutdown(false);
        oadOrb.shutdown(false);
        agent.close();
    }

    /**
     * Swaps System.out for a buffer while the command runs and restores it in finally, even if
     * Execute throws. The buffer is decoded with the platform's default charset.
     */
    private static String run(OADaccessor program) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            program.Execute();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void oadutilRegistersListsAndUnregisters() {
        String[] reg = { "reg", "-r", "IDL:Hello:1.0", "-o", "greeter", "-java", "com.mivotro.vbroker.examples.hello.Server" };
        assertTrue(run(new OADreg(clientOrb, reg)).startsWith("Completed registration"));
        String list = run(new OADlist(clientOrb, new String[] { "list", "-r", "IDL:Hello:1.0" }));
        // Passing list as the message shows the whole OADlist output when the check fails.
        assertTrue(list, list.contains("located 1 record(s)") && list.contains("object_name       =   greeter"));
        run(new OADunreg(clientOrb, new String[] { "unreg", "-r", "IDL:Hello:1.0", "-o", "greeter" }));
        // Checks through the OAD's own status rather than OADlist text, so a leftover record under
        // this repository id fails the test.
        for (com.mivotro.vbroker.Activation.ImplementationStatus status : oad.get_status_all())
            assertTrue(!status.impl.repository_id.equals("IDL:Hello:1.0"));
    }

    @Test
    public void scopedNameRegistrationIsFoundAndUnregistered() throws Exception {
        // Registers under a scoped name instead of an IDL: id; the unreg at 104 gives only -r,
        // with no object name.
        run(new OADreg(clientOrb, new String[] { "reg", "-r", "Mod::Hello", "-o", "scoped", "-java", "Mod.Server" }));
        assertEquals("scoped", oad.get_status("Mod::Hello", "scoped").impl.object_name);
        run(new OADunreg(clientOrb, new String[] { "unreg", "-r", "Mod::Hello" }));
        for (com.mivotro.vbroker.Activation.ImplementationStatus status : oad.get_status_all())
            assertTrue(!status.impl.repository_id.equals("Mod::Hello"));
    }

    @Test
    public void callToStoppedServerStartsIt() throws Exception {
        // Registers by POA name rather than repository id. Each -e passes a property to the
        // launched server so it reaches the agent on loopback.
        run(new OADreg(clientOrb, new String[] { "reg", "-poa", "/spawned", "-java", PersistentHelloServer.class.getName(),
            "-e", "vbroker.agent.enableLocator=true",
            "-e", "vbroker.se.iiop_tp.host=127.0.0.1" }));
        // No instance is running before the first call.
        assertEquals(0, oad.get_status("*", "/spawned").status.length);
        // Binding by POA name and the object id "greeter" only succeeds if the OAD launches
        // PersistentHelloServer and it answers.
        org.omg.CORBA.Object greeter = clientOrb.bind("/spawned", "greeter".getBytes(), null, null);
        assertEquals("Hello from a started server, client!", HelloHelper.narrow(greeter).sayHello("client"));
        // After the call the OAD reports exactly one instance, which OADlist -full shows as
        // ACTIVE.
        assertEquals(1, oad.get_status("*", "/spawned").status.length);
        String full = run(new OADlist(clientOrb, new String[] { "list", "-poa", "/spawned", "-full" }));
        assertTrue(full, full.contains("activation_state = ACTIVE"));
    }
}
