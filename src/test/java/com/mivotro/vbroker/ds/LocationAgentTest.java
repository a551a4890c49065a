/*
 * Runs the location agent end to end and also feeds the IStream reader hand-built input. start
 * launches a LocationAgent on a free port, then a server ORB that activates a Hello servant with
 * id "greeter" under the persistent POA "located", then a separate client ORB. Both ORBs take
 * their settings from settings, so they reach the same agent over loopback. The first test binds
 * through the agent. The other two build an IStream over a loopback socket pair and over a
 * datagram.
 */
package com.mivotro.vbroker.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.examples.hello.Hello;
import com.mivotro.vbroker.examples.hello.HelloHelper;
import com.mivotro.vbroker.examples.hello.HelloPOA;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * A server registers a persistent object with the location agent and a client, with the locator
 * on, binds to it by interface name; everything on 127.0.0.1.
 */
public class LocationAgentTest {
    private static LocationAgent agent;
    private static ORB serverOrb;
    private static ORB clientOrb;

    /**
     * Package-private and new on each call. It needs agent to exist already, since it reads
     * agent.port().
     */
    static Properties settings() {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "true");
        props.put("vbroker.agent.port", String.valueOf(agent.port()));
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        return props;
    }

    @BeforeClass
    public static void start() throws Exception {
        agent = new LocationAgent(0);
        agent.start();
        serverOrb = ORB.init(new String[0], settings());
        POA root = POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA"));
        // The servant is activated under this persistent POA, the kind of object the agent is told
        // about per the class comment.
        POA poa = root.create_POA("located", root.the_POAManager(),
            new Policy[] { root.create_lifespan_policy(LifespanPolicyValue.PERSISTENT) });
        poa.activate_object_with_id("greeter".getBytes(), new HelloPOA() {
            public String sayHello(String name) {
                return "Hello, " + name + "!";
            }
        });
        // Activated after the servant so that the first request finds "greeter" already in place.
        root.the_POAManager().activate();
        clientOrb = ORB.init(new String[0], settings());
    }

    @AfterClass
    public static void stop() {
        clientOrb.shutdown(false);
        serverOrb.shutdown(false);
        agent.close();
    }

    @Test
    public void clientFindsTheObjectByInterfaceName() {
        com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB) clientOrb;
        // A null object name asks the agent for any object with the Hello interface. The second
        // bind asks for the id "greeter" given at activation.
        Hello hello = HelloHelper.narrow(orb.bind(HelloHelper.id(), (String) null, null, null));
        assertEquals("Hello, agent!", hello.sayHello("agent"));
        hello = HelloHelper.narrow(orb.bind(HelloHelper.id(), "greeter", null, null));
        assertEquals("Hello, name!", hello.sayHello("name"));
    }

    @Test
    public void replyWhoseSizeArrivesInPiecesIsReadWhole() throws Exception {
        // The backlog of 1 is enough for the single client. accept returns the server-side end,
        // called peer.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
             Socket peer = listener.accept()) {
            // Only part of the reply is sent at first; the rest follows 300 ms later, after the
            // read has started (the sleep at 213). read_int must keep waiting for the remaining
            // bytes instead of failing on the short read.
            peer.getOutputStream().write(new byte[] { 0, 0 });
            Thread later = new Thread(() -> {
                try {
                    Thread.sleep(300);
                    peer.getOutputStream().write(new byte[] { 0, 8, 0, 0, 0, 42 });
                } catch (Exception e) {
                }
            });
            later.start();
            Thread.sleep(100);
            assertEquals(42, new IStream(client).read_int());
            // Waits for the writer so try-with-resources does not close peer under it.
            later.join();
        }
    }

    @Test
    public void badResourceIsAnErrorNotNull() {
        // the class marker, then nothing: the message ends where the class name should be
        byte[] truncated = { 0, 0, 0, 8, ':', 0, 0, 0 };
        // read_Resource returning normally reaches fail. The required outcome is the named system
        // exception.
        try {
            new IStream(new DatagramPacket(truncated, truncated.length)).read_Resource();
            fail("truncated resource read as null");
        } catch (MARSHAL expected) {
        }
        // Same bytes as truncated except the fifth. This input must raise INTERNAL, where the
        // truncated one raised MARSHAL.
        byte[] unknown = { 0, 0, 0, 8, '?', 0, 0, 0 };
        try {
            new IStream(new DatagramPacket(unknown, unknown.length)).read_Resource();
            fail("unknown delimiter read as null");
        } catch (INTERNAL expected) {
        }
    }
}
