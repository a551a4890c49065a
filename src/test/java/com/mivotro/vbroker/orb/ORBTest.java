/*
 * Checks the ORB's startup rules and its handling of references. Tests that need an ORB build it
 * through init, which always turns the location agent off so no agent has to run. Property
 * precedence, initial references, string_to_object forms, object keys and PrintIOR output are
 * checked against the fixed IOR. The shutdown test pairs a server ORB with a client ORB, and the
 * bid-lock test reaches private ConnectionPool methods by reflection. Each ORB is shut down in a
 * finally block.
 */
package com.mivotro.vbroker.orb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.examples.hello.HelloHelper;
import com.mivotro.vbroker.examples.hello.HelloPOA;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The rules the ORB starts by: which ORB ORB.init makes, the order its settings override each
 * other, initial references, and the forms string_to_object takes.
 */
public class ORBTest {
    /**
     * The tests compare this text character for character and check its type id at 686, so it must
     * stay unchanged.
     */
    private static final String IOR = "IOR:000000000000001449444c3a68656c6c6f2f48656c6c6f3a312e30000000000100000000"
        + "00000044000102000000000a3132372e302e302e3100b63700000028010000000000000a2f68656c6c6f5f706f6100000000"
        + "00080000000000000000000003446a6cecba00000000";

    /**
     * Changes the caller's props. The cast throws ClassCastException if ORB.init returns any other
     * ORB class.
     */
    private static ORB init(String[] args, Properties props) {
        props.put("vbroker.agent.enableLocator", "false");
        return (ORB) org.omg.CORBA.ORB.init(args, props);
    }

    @Test
    public void settingsOverrideInOrder() throws Exception {
        File storage = File.createTempFile("orb", ".properties");
        storage.deleteOnExit();
        // The -ORBpropStorage file's value of 45 must win over the 40 set in props.
        Files.write(storage.toPath(), "vbroker.orb.gcTimeout=45\n".getBytes());
        Properties props = new Properties();
        props.put("vbroker.orb.gcTimeout", "40");
        props.put("vbroker.orb.bids.critical", "none");
        props.put("vbroker.orb.tcpTimeout", "50");
        // Set before init and cleared in finally so it does not reach other tests.
        System.setProperty("vbroker.orb.procId", "7");
        props.put("vbroker.orb.procId", "8");
        // -vbroker.orb.tcpTimeout is the command-line form: a dash plus the property name, then
        // the value.
        ORB orb = init(new String[] { "-vbroker.orb.tcpTimeout", "60", "-ORBInitRef", "Hello=" + IOR,
            "-ORBpropStorage", storage.getPath() }, props);
        try {
            PropertyManager pm = orb.getPropertyManager();
            assertEquals(60, pm.getInt("vbroker.orb.tcpTimeout"));   // command line over Properties
            assertEquals(7, pm.getInt("vbroker.orb.procId"));        // system property over Properties
            assertEquals(45, pm.getInt("vbroker.orb.gcTimeout"));    // storage file over Properties
            assertEquals("none", pm.getString("vbroker.orb.bids.critical")); // Properties over orb.properties
            assertEquals("iiop_tp", pm.getString("vbroker.se.default")); // orb.properties
            assertEquals(60, orb.getTcpTimeout());
            // -ORBInitRef is read as vbroker.orb.initRef
            assertEquals(IOR, orb.object_to_string(orb.resolve_initial_references("Hello")));
            try {
                orb.resolve_initial_references("NoSuchService");
                fail("unknown initial reference resolved");
            } catch (InvalidName expected) {
            }
        } catch (InvalidName e) {
            throw new AssertionError(e);
        } finally {
            System.clearProperty("vbroker.orb.procId");
            orb.shutdown(false);
        }
    }

    @Test
    public void stringToObjectForms() {
        ORB orb = init(new String[0], new Properties());
        try {
            // an IOR comes back unchanged, whatever the case of its prefix
            assertEquals(IOR, orb.object_to_string(orb.string_to_object(IOR)));
            assertEquals(IOR, orb.object_to_string(orb.string_to_object("ior:" + IOR.substring(4))));
            assertTrue(orb.string_to_object(IOR)._is_a("IDL:hello/Hello:1.0"));
            // the object key's POA name is kept
            ObjectId key = (ObjectId) ((ProfileBodyValue) orb.string_to_ior(IOR).profiles[0]).object_key;
            assertEquals("/hello_poa", key.poa_name());
            // IOR:0g has a non-hex digit and IOR:123 an odd number of digits; nonsense has no
            // known prefix. These three must raise BAD_PARAM, while the corbaloc string may raise
            // any system exception.
            String[] bad = { "IOR:0g", "IOR:123", "nonsense", "corbaloc:nowhere" };
            for (int i = 0; i < bad.length; i++) {
                try {
                    orb.string_to_object(bad[i]);
                    fail(bad[i] + " was taken");
                } catch (BAD_PARAM expected) {
                } catch (org.omg.CORBA.SystemException other) {
                    assertTrue(bad[i] + ": " + other, bad[i].startsWith("corbaloc"));
                }
            }
        } finally {
            orb.shutdown(false);
        }
    }

    @Test
    public void bindByNameNeedsTheLocationAgent() {
        ORB orb = init(new String[0], new Properties());
        try {
            // With the locator off, binding by name throws OBJECT_NOT_EXIST whose message names
            // the object.
            orb.bind("IDL:hello/Hello:1.0", "nobody", null, null);
            fail("bound without a location agent");
        } catch (OBJECT_NOT_EXIST expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("object name : nobody"));
        } finally {
            orb.shutdown(false);
        }
    }

    @Test
    public void printIORShowsProfiles() throws Exception {
        File file = File.createTempFile("hello", ".ior");
        file.deleteOnExit();
        Files.write(file.toPath(), (IOR + "\n").getBytes());
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // Given both the IOR string and a file holding it, PrintIOR must print one IIOP
            // Profile for each, which 736 counts through split.
            PrintIOR.main(new String[] { IOR, file.getPath() });
        } finally {
            System.setOut(stdout);
        }
        String text = out.toString();
        assertTrue(text, text.contains("Type ID: IDL:hello/Hello:1.0"));
        assertTrue(text, text.contains("IIOP Profile"));
        assertTrue(text, text.contains("port: 46647"));
        assertTrue(text, text.contains("poaName=/hello_poa"));
        assertEquals(text, 2, text.split("IIOP Profile").length - 1);
    }

    @Test
    public void objectKeysReadBackInTheirForm() {
        ORB orb = init(new String[0], new Properties());
        try {
            byte[] id = { 1, 2, 3 };
            // One key of each form. Each must read back from its bytes as the same class and an
            // equal value.
            ObjectId[] ids = {
                new TransientId(orb, "/a/b", id, 123456789L),
                new PersistentId(orb, "IDL:x:1.0", "name", "/poa"),
                new ServiceId(orb, "svc", id),
            };
            for (int i = 0; i < ids.length; i++) {
                ObjectId read = ObjectId.create(orb, ids[i].bytes());
                assertEquals(ids[i].getClass(), read.getClass());
                assertEquals(ids[i], read);
            }
            // Bytes in none of those forms are read as a ForeignId that keeps the raw text.
            ObjectId foreign = ObjectId.create(orb, "NameService".getBytes());
            assertTrue(foreign instanceof ForeignId);
            assertEquals("NameService", foreign.key_string());
        } finally {
            orb.shutdown(false);
        }
    }

    @Test
    public void shutdownWaitsForAShutdownARequestDeferred() throws Exception {
        Properties props = new Properties();
        props.put("vbroker.orb.localhost", "127.0.0.1");
        final ORB server = init(new String[0], props);
        final ORB client = init(new String[0], new Properties());
        final CountDownLatch called = new CountDownLatch(1);
        try {
            POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
            root.the_POAManager().activate();
            final String ior = server.object_to_string(root.servant_to_reference(new HelloPOA() {
                public String sayHello(String name) {
                    // the shutdown ends once this request's reply is out
                    server.shutdown(false);
                    called.countDown();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    return name;
                }
            }));
            // The call runs on its own thread because the main thread must wait on called.
            new Thread() {
                public void run() {
                    HelloHelper.narrow(client.string_to_object(ior)).sayHello("bye");
                }
            }.start();
            called.await();
            server.shutdown(true);
            try {
                root.the_name();
                fail("shutdown(true) returned before the root POA was destroyed");
            } catch (OBJECT_NOT_EXIST expected) {
            }
        } finally {
            client.shutdown(false);
        }
    }

    @Test
    public void bidLockStaysWhileAnotherConnectTakesIt() throws Exception {
        ORB orb = init(new String[0], new Properties());
        try {
            final ConnectionPool pool = new ConnectionPool(orb, "vbroker.ce.iiop.");
            // A proxy bid: hashCode always returns 1 and every other call returns whether its
            // argument is the proxy itself. That makes equals true only for the proxy, so it works
            // as a key in _connLocks.
            final Object bid = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { ManagedClientEngineBid.class },
                (proxy, m, a) -> m.getName().equals("hashCode") ? (Object) 1 : (Object) (proxy == a[0]));
            final java.lang.reflect.Method init = ConnectionPool.class.getDeclaredMethod("initConnectionLock",
                ManagedClientEngineBid.class);
            final java.lang.reflect.Method release = ConnectionPool.class.getDeclaredMethod("releaseConnectionLock",
                ConnectionLock.class, ManagedClientEngineBid.class, ProtocolConnection.class);
            init.setAccessible(true);
            release.setAccessible(true);
            // The first init creates the lock for this bid and stores it in the pool.
            final Object lock = init.invoke(pool, bid);
            Thread releaser = new Thread(() -> {
                try {
                    release.invoke(pool, lock, bid, null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            // Holding the monitor of pool._connLocks makes the releaser block, which the loop
            // waits for as state BLOCKED. The second init on this thread can still enter, since
            // Java monitors are reentrant, and must return the same lock.
            synchronized (pool._connLocks) {
                releaser.start();
                while (releaser.getState() != Thread.State.BLOCKED)
                    Thread.sleep(10);
                // a second connect for the same bid takes the lock while the first releases it
                assertTrue(init.invoke(pool, bid) == lock);
            }
            releaser.join();
            // The release finished after the second init took the lock, so the pool must still map
            // the bid to that lock.
            assertTrue("the lock in use was dropped from the pool", pool._connLocks.get(bid) == lock);
        } finally {
            orb.shutdown(false);
        }
    }
}
