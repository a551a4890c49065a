/*
 * Sets up one server ORB from HIOP's httpd.properties with its HTTP listener on a system-chosen
 * port, and one client ORB that loads HIOP and bids inprocess, then hiop, then iiop. hiopPort
 * reads the actual port from the HIOP component in the server's IOR, so the tests need no fixed
 * port. HelloImpl records in the static tunnel flag whether its request came through the HTTP
 * listener, and helloCallGoesOverHttp checks that flag after the call.
 */
package com.mivotro.vbroker.HIOP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.examples.hello.HelloHelper;
import com.mivotro.vbroker.examples.hello.HelloPOA;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * IIOP carried in HTTP: a server ORB set up like HIOP.httpd (its httpd.properties, on a free port)
 * answers plain HTTP, serves files from its document root and serves the example's Hello object
 * to a client ORB that bids HIOP first.
 */
public class HiopTransportTest {
    private static ORB serverOrb;
    private static ORB clientOrb;
    private static String ior;
    private static boolean tunnel;

    static class HelloImpl extends HelloPOA {
        public String sayHello(String name) {
            // Read inside the servant, while the request is being served on this thread.
            tunnel = ServerThreadInfo.instance((com.mivotro.vbroker.orb.ORB) serverOrb).isTunnel();
            return "Hello, " + name + "!";
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        Properties props = new Properties();
        props.load(httpd.class.getResourceAsStream("httpd.properties"));
        // With port 0 the system picks the port, and the chosen one is known only from the IOR,
        // hence hiopPort.
        props.put("vbroker.se.iiop_tp.scm.hiop_ts.listener.port", "0");
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        serverOrb = ORB.init(new String[0], props);
        POA root = POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA"));
        POA poa = root.create_POA("hiop_test", root.the_POAManager(), new org.omg.CORBA.Policy[0]);
        // The object lives in a child POA that shares the root's manager, and that manager is
        // activated once the IOR has been taken.
        byte[] id = poa.activate_object(new HelloImpl());
        ior = serverOrb.object_to_string(poa.id_to_reference(id));
        poa.the_POAManager().activate();

        Properties client = new Properties();
        client.put("vbroker.agent.enableLocator", "false");
        client.put("vbroker.orb.dynamicLibs", "com.mivotro.vbroker.HIOP.Init");
        // hiop comes before iiop in the bid order, so this client tries HTTP before plain IIOP.
        client.put("vbroker.orb.bidOrder", "inprocess:hiop:iiop");
        clientOrb = ORB.init(new String[0], client);
    }

    @AfterClass
    public static void stop() {
        clientOrb.shutdown(false);
        serverOrb.shutdown(false);
    }

    static int hiopPort() {
        // The IOR is parsed by the client ORB and only its first profile is searched; the first
        // HIOP component gives the port, and finding none fails the test.
        ProfileBodyValue profile = (ProfileBodyValue) ((com.mivotro.vbroker.orb.ORB) clientOrb).string_to_ior(ior).profiles[0];
        for (ComponentValue c : profile.components)
            if (c instanceof com.mivotro.vbroker.HIOP.ComponentValue)
                return ((com.mivotro.vbroker.HIOP.ComponentValue) c).port;
        throw new AssertionError("no HIOP component in " + ior);
    }

    @Test
    public void listenerAnswersHttp() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + hiopPort() + "/").openConnection();
        assertEquals(200, c.getResponseCode());
        // A request for / gets 200 with an empty body, and its Date header must be within a minute
        // of the local clock.
        assertEquals("0", c.getHeaderField("Content-Length"));
        assertTrue(c.getHeaderField("Date"), Math.abs(c.getHeaderFieldDate("Date", 0) - System.currentTimeMillis()) < 60000);
        c.disconnect();
        HttpURLConnection file = (HttpURLConnection) new URL("http://127.0.0.1:" + hiopPort() + "/pom.xml").openConnection();
        assertEquals(200, file.getResponseCode());
        // pom.xml is served from the document root, and its length must match the working
        // directory's pom.xml.
        assertEquals(new java.io.File("pom.xml").length(), file.getContentLengthLong());
        file.disconnect();
        HttpURLConnection missing = (HttpURLConnection) new URL("http://127.0.0.1:" + hiopPort() + "/nothing").openConnection();
        assertEquals(404, missing.getResponseCode());
        missing.disconnect();
    }

    @Test
    public void helloCallGoesOverHttp() {
        assertEquals("Hello, HIOP!", HelloHelper.narrow(clientOrb.string_to_object(ior)).sayHello("HIOP"));
        assertTrue("the request came through the HTTP listener", tunnel);
    }

    @Test
    public void listenPointComponentEncodes() {
        com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB) clientOrb;
        ComponentImpl sent = new ComponentImpl(orb, 8088, "/hiop", 3);
        // Round trip: a component built from port 8088, path /hiop and 3 is encoded as a tagged
        // component, decoded again and must equal the one sent.
        assertEquals(sent, new ComponentImpl(orb, orb.getEntityRegistry(), sent.toTaggedComponent()));
    }
}
