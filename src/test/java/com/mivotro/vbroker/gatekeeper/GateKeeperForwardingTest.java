/*
 * Starts a plain Hello server, then a gatekeeper ORB built by gatekeeper(), then two client ORBs
 * that load the firewall package and point vbroker.orb.gatekeeper.ior at the gatekeeper. The
 * second client also loads HIOP and bids hiop before iiop. call() makes a Hello call, takes the
 * real connector from the reference's delegate, requires it to be a FirewallProtocolConnector, and
 * returns the connection underneath. The tests check whether that connection is IIOP or HIOP.
 * Every gatekeeper ORB is kept in a list so stop can shut each one down. The deny test builds its
 * own gatekeeper with ACL rules and its own client ORB.
 */
package com.mivotro.vbroker.gatekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.examples.hello.Hello;
import com.mivotro.vbroker.examples.hello.HelloHelper;
import com.mivotro.vbroker.examples.hello.HelloPOA;
import com.mivotro.vbroker.firewall.FirewallProtocolConnector;
import com.mivotro.vbroker.orb.DelegateImpl;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.StringSequenceHelper;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;

/**
 * The example's client calls its server through a gatekeeper: the gatekeeper's ORB runs on its
 * shipped gatekeeper.properties with the AliasManager and forwarding POAs that GateKeeper.start
 * makes (under names of their own: the start's literals are blank), and the client's ORB runs
 * the firewall package with vbroker.orb.gatekeeper.ior pointing at it; a gatekeeper whose access
 * rules deny the client refuses its call.
 */
public class GateKeeperForwardingTest {
    private static ORB serverOrb;
    /**
     * This list holds each gatekeeper ORB, including the one the deny test makes, because those
     * ORBs are not kept anywhere else.
     */
    private static java.util.List<ORB> gatekeepers = new java.util.ArrayList<ORB>();
    private static ORB clientOrb;
    private static ORB httpClientOrb;
    private static String helloIor;

    /**
     * The reply is "Hello, " + name + "!", so sayHello("gatekeeper") gives the "Hello,
     * gatekeeper!" that call() expects.
     */
    static class HelloImpl extends HelloPOA {
        public String sayHello(String name) {
            return "Hello, " + name + "!";
        }
    }

    static Properties local() {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        return props;
    }

    /** a gatekeeper ORB on gatekeeper.properties and extra settings; its AliasManager's IOR */
    static String gatekeeper(Properties extra) throws Exception {
        Properties ps = local();
        // The order decides which value wins: the shipped file overrides local(), the exterior
        // settings override the file, and extra is applied last over everything.
        ps.load(GateKeeper.class.getResourceAsStream("gatekeeper.properties"));
        ps.put("vbroker.se.exterior.host", "127.0.0.1");
        // Port 0 lets the system pick a free port for each exterior listener, so several
        // gatekeepers can run at once.
        ps.put("vbroker.se.exterior.scm.iiop_tp.listener.port", "0");
        ps.put("vbroker.se.exterior.scm.hiop_ts.listener.port", "0");
        ps.putAll(extra);
        com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB) ORB.init(new String[0], ps);
        gatekeepers.add(orb);
        POA gkRoot = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        Any exterior = orb.create_any();
        // This string sequence naming "exterior" is the value of policy 1447645954, which both
        // POAs below are given.
        StringSequenceHelper.insert(exterior, new String[] { "exterior" });
        // The forwarding POA uses a default servant with MULTIPLE_ID, so one servant can answer
        // for any object id.
        POA forwarding = gkRoot.create_POA("exterior", gkRoot.the_POAManager(), new Policy[] {
            orb.create_policy(1447645954, exterior),
            gkRoot.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT),
            gkRoot.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID) });
        // The forwarding POA becomes the "exterior" server engine's default POA before the
        // AliasManager is built on it.
        orb.protocolManager().getServerEngine("exterior").defaultPOA(forwarding);
        AliasManagerPOATie servant = new AliasManagerPOATie(new AliasManagerImpl(orb, forwarding, null));
        Any byInstance = orb.create_any();
        BindSupportPolicyValueHelper.insert(byInstance, BindSupportPolicyValue.BY_INSTANCE);
        // The PERSISTENT lifespan, the fixed id "gatekeeper" and the BY_INSTANCE bind policy go
        // with the AliasManager object.
        POA aliases = gkRoot.create_POA("gatekeeper", gkRoot.the_POAManager(), new Policy[] {
            gkRoot.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
            orb.create_policy(1447645953, byInstance), orb.create_policy(1447645954, exterior) });
        aliases.activate_object_with_id("gatekeeper".getBytes(), servant);
        // servant_to_reference finds the reference of the servant activated on the line above.
        String gatekeeperIor = orb.object_to_string(aliases.servant_to_reference(servant));
        // Both child POAs share the root's manager, so this one call activates all three POAs.
        gkRoot.the_POAManager().activate();
        return gatekeeperIor;
    }

    @BeforeClass
    public static void start() throws Exception {
        serverOrb = ORB.init(new String[0], local());
        POA root = POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA"));
        helloIor = serverOrb.object_to_string(root.servant_to_reference(new HelloImpl()));
        root.the_POAManager().activate();

        // An empty extra leaves the gatekeeper on its shipped settings.
        String gatekeeperIor = gatekeeper(new Properties());
        Properties client = local();
        client.put("vbroker.orb.dynamicLibs", "com.mivotro.vbroker.firewall.Init");
        client.put("vbroker.orb.gatekeeper.ior", gatekeeperIor);
        // With alwaysProxy, the call to the Hello server goes through the gatekeeper even though
        // the server is on the same host; call() checks this through the connector type.
        client.put("vbroker.orb.alwaysProxy", "true");
        clientOrb = ORB.init(new String[0], client);
        // The same Properties object is changed only after clientOrb exists, so the first client
        // keeps the firewall-only setup.
        client.put("vbroker.orb.dynamicLibs", "com.mivotro.vbroker.HIOP.Init,com.mivotro.vbroker.firewall.Init");
        client.put("vbroker.orb.bidOrder", "inprocess:hiop:iiop:proxy");
        httpClientOrb = ORB.init(new String[0], client);
    }

    @AfterClass
    public static void stop() {
        clientOrb.shutdown(false);
        httpClientOrb.shutdown(false);
        for (ORB orb : gatekeepers)
            orb.shutdown(false);
        serverOrb.shutdown(false);
    }

    /** the connection the call went over: the client's to the gatekeeper */
    static com.mivotro.vbroker.ProtocolEngine.Connection call(ORB orb) {
        Hello hello = HelloHelper.narrow(orb.string_to_object(helloIor));
        assertEquals("Hello, gatekeeper!", hello.sayHello("gatekeeper"));
        // The assertion message shows the connector's string form when it is of another type.
        Object connector = ((DelegateImpl) ((org.omg.CORBA.portable.ObjectImpl) hello)._get_delegate()).realConnector(hello);
        assertTrue(String.valueOf(connector), connector instanceof FirewallProtocolConnector);
        // The firewall connector's connection wraps the transport connection, and the second
        // getConnection unwraps it.
        return ((FirewallProtocolConnector) connector).getConnection().getConnection();
    }

    @Test
    public void clientReachesServerThroughGatekeeper() {
        assertTrue(call(clientOrb) instanceof com.mivotro.vbroker.IIOP.Connection);
    }

    @Test
    public void clientDeniedByTheRulesIsRefused() throws Exception {
        Properties rules = new Properties();
        rules.put("vbroker.gatekeeper.security.accessControllers", "acl");
        rules.put("vbroker.gatekeeper.security.acl.acl.default", "grant");
        rules.put("vbroker.gatekeeper.security.acl.acl.rules", "r1");
        rules.put("vbroker.gatekeeper.security.acl.acl.r1", "deny [client ip=127.0.0.1]");
        Properties client = local();
        client.put("vbroker.orb.dynamicLibs", "com.mivotro.vbroker.firewall.Init");
        // Each call of gatekeeper() starts a new gatekeeper ORB with its own IOR, so these rules
        // do not affect the shared gatekeeper.
        client.put("vbroker.orb.gatekeeper.ior", gatekeeper(rules));
        client.put("vbroker.orb.alwaysProxy", "true");
        ORB denied = ORB.init(new String[0], client);
        try {
            HelloHelper.narrow(denied.string_to_object(helloIor)).sayHello("gatekeeper");
            fail("the gatekeeper forwarded a denied client's call");
        } catch (NO_PERMISSION expected) {
        } finally {
            // The denied client's ORB is shut down whatever the outcome; its gatekeeper is shut
            // down later by stop.
            denied.shutdown(false);
        }
    }

    @Test
    public void sameCallGoesToGatekeeperInHttp() {
        assertTrue(call(httpClientOrb) instanceof com.mivotro.vbroker.HIOP.URLConnection);
    }
}
