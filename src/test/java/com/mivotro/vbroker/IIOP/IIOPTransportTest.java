package com.mivotro.vbroker.IIOP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.examples.hello.Hello;
import com.mivotro.vbroker.examples.hello.HelloHelper;
import com.mivotro.vbroker.examples.hello.HelloPOA;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * The transport jobs: calls from one ORB to an object of another go over an IIOP connection on
 * 127.0.0.1 in each GIOP version (in fragments too, and with wide strings in the negotiated code
 * sets), a LocateRequest written on the socket is answered, a system exception of the servant
 * reaches the caller, a connection the server closed is reopened, and the IIOP IOR interceptor
 * initializer adds its alternate address to the references.
 */
public class IIOPTransportTest {
    /**
     * Greets by name, except for "deny", which throws NO_PERMISSION with minor code 7 and
     * COMPLETED_NO so the caller can check that both fields survive the reply.
     */
    static class HelloImpl extends HelloPOA {
        public String sayHello(String name) {
            if ("deny".equals(name))
                throw new NO_PERMISSION("denied", 7, CompletionStatus.COMPLETED_NO);
            return "Hello, " + name + "!";
        }
    }

    /** Echoes a wide string: its reference carries the code sets the client must negotiate. */
    static class WideEcho extends Servant implements InvokeHandler {
        public String[] _all_interfaces(POA poa, byte[] id) {
            return new String[] { "IDL:WideEcho:1.0" };
        }

        /**
         * Every operation is handled alike: one wide string is read and sent back with "!" added;
         * the method name is not looked at.
         */
        public OutputStream _invoke(String method, InputStream in, ResponseHandler rh) {
            String text = in.read_wstring();
            OutputStream out = rh.createReply();
            out.write_wstring(text + "!");
            return out;
        }
    }

    /**
     * Bare client-side type with no operations; the test gives it a delegate from a resolved
     * reference and builds requests by hand.
     */
    static class WideEchoStub extends ObjectImpl {
        public String[] _ids() {
            return new String[] { "IDL:WideEcho:1.0" };
        }
    }

    private final List<ORB> _orbs = new ArrayList<ORB>();

    @After
    public void shutdown() {
        for (ORB orb : _orbs)
            orb.shutdown(false);
    }

    private ORB orb(Properties props) {
        // Forces this ORB class, which profile() needs when it casts the first ORB; the fixed
        // localhost makes profiles name 127.0.0.1.
        props.setProperty("org.omg.CORBA.ORBClass", "com.mivotro.vbroker.orb.ORB");
        props.setProperty("vbroker.agent.enableLocator", "false");
        props.setProperty("vbroker.orb.localhost", "127.0.0.1");
        ORB orb = ORB.init(new String[0], props);
        _orbs.add(orb);
        return orb;
    }

    /** Starts a server ORB whose IIOP listener speaks the given GIOP version; returns the IOR. */
    private String serve(String giopVersion, Properties props) throws Exception {
        // Sets the listener's GIOP version in the caller's Properties object, which is changed in
        // place.
        props.setProperty("vbroker.se.iiop_tp.scm.iiop_tp.listener.giopVersion", giopVersion);
        ORB orb = orb(props);
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        POA poa = root.create_POA("transport_test", root.the_POAManager(), new org.omg.CORBA.Policy[0]);
        byte[] id = poa.activate_object(new HelloImpl());
        poa.the_POAManager().activate();
        return orb.object_to_string(poa.id_to_reference(id));
    }

    private Hello client(String ior) {
        return HelloHelper.narrow(orb(new Properties()).string_to_object(ior));
    }

    @Test
    public void callsGoOverIiopInEachGiopVersion() throws Exception {
        for (String version : new String[] { "1.0", "1.1", "1.2" }) {
            String ior = serve(version, new Properties());
            assertEquals(version, "Hello, " + version + "!", client(ior).sayHello(version));
            // the reference names an IIOP profile of that version on this machine
            ProfileBodyValue profile = profile(ior);
            assertEquals("127.0.0.1", profile.host);
            // The minor version is the digit after the dot: "1.2" gives '2' - '0' = 2.
            assertEquals(version, version.charAt(2) - '0', profile.version.minor);
        }
    }

    @Test
    public void longCallsGoInFragments() throws Exception {
        StringBuilder name = new StringBuilder();
        // 3000 characters cycling through a to z, far more than the fragment size of 256 set on
        // both sides, so request and reply must be split.
        for (int i = 0; i < 3000; i++)
            name.append((char) ('a' + i % 26));
        // GIOP 1.0 has no fragments, so only 1.1 and 1.2 are tried.
        for (String version : new String[] { "1.1", "1.2" }) {
            Properties props = new Properties();
            props.setProperty("vbroker.orb.fragmentSize", "256");
            String ior = serve(version, props);
            Properties clientProps = new Properties();
            clientProps.setProperty("vbroker.orb.fragmentSize", "256");
            Hello hello = HelloHelper.narrow(orb(clientProps).string_to_object(ior));
            assertEquals(version, "Hello, " + name + "!", hello.sayHello(name.toString()));
        }
    }

    @Test
    public void wideStringsGoWithTheNegotiatedCodeSets() throws Exception {
        // Wide strings need code set negotiation, which GIOP 1.0 lacks, so only 1.1 and 1.2 are
        // tried.
        for (String version : new String[] { "1.1", "1.2" }) {
            Properties props = new Properties();
            props.setProperty("vbroker.se.iiop_tp.scm.iiop_tp.listener.giopVersion", version);
            ORB server = orb(props);
            POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
            root.the_POAManager().activate();
            String ior = server.object_to_string(root.servant_to_reference(new WideEcho()));
            WideEchoStub stub = new WideEchoStub();
            // With the resolved reference's delegate, _request and _invoke go over IIOP using the
            // code sets taken from the server's reference.
            stub._set_delegate(((ObjectImpl) orb(new Properties()).string_to_object(ior))._get_delegate());
            OutputStream out = stub._request("echo", true);
            // The text holds characters outside Latin-1, so it comes back intact only if the wide
            // code set carries it both ways.
            out.write_wstring("gr\u00fc\u00df \u4e16\u754c");
            assertEquals(version, "gr\u00fc\u00df \u4e16\u754c!", stub._invoke(out).read_wstring());
        }
    }

    @Test
    public void locateRequestOnTheSocketIsAnswered() throws Exception {
        for (String version : new String[] { "1.0", "1.2" }) {
            ProfileBodyValue profile = profile(serve(version, new Properties()));
            byte[] key = profile.object_key.toOctetSequence();
            byte minor = (byte) (version.charAt(2) - '0');
            // OBJECT_HERE for the object's key, UNKNOWN_OBJECT for a key that names nothing
            assertEquals(version, 1, locate(profile, minor, key));
            assertEquals(version, 0, locate(profile, minor, "NoSuchObject".getBytes("ISO-8859-1")));
        }
        // a client that locates its target before the first call
        Properties props = new Properties();
        // With sendLocate the client sends a LocateRequest before its first call; the call
        // succeeding shows the server answered it.
        props.setProperty("vbroker.orb.sendLocate", "true");
        String ior = serve("1.2", new Properties());
        Hello hello = HelloHelper.narrow(orb(props).string_to_object(ior));
        assertEquals("Hello, located!", hello.sayHello("located"));
    }

    @Test
    public void malformedMessageEndsOnlyItsConnection() throws Exception {
        String ior = serve("1.2", new Properties());
        // serve created the first ORB in _orbs, so this is the server's hash, with which its pool
        // workers' names end.
        String workers = "orb=" + Integer.toHexString(_orbs.get(0).hashCode());
        ProfileBodyValue profile = profile(ior);
        try (Socket socket = new Socket(profile.host, profile.port)) {
            // a GIOP header with the unknown message type 9
            socket.getOutputStream().write(new byte[] { 'G', 'I', 'O', 'P', 1, 2, 0, 9, 0, 0, 0, 0 });
            socket.setSoTimeout(20000);
            // read returns -1 once the server closes this connection after the bad header.
            assertEquals(-1, socket.getInputStream().read());
        }
        // the server's readers wait again instead of retrying the closed connection
        Thread.sleep(300);
        long before = workerCpuTime(workers);
        Thread.sleep(1000);
        // Thread CPU time is in nanoseconds, so the workers must use under 0.3 s of CPU in the 1 s
        // window.
        assertTrue("server workers still busy", workerCpuTime(workers) - before < 300000000L);
        // A normal call afterwards shows the listener still serves new connections.
        assertEquals("Hello, still!", client(ior).sayHello("still"));
    }

    /** CPU time of the thread pool workers of one ORB (their names end with "orb=" + its hash). */
    private static long workerCpuTime(String orb) {
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        long total = 0;
        // getThreadInfo gives null for threads that ended after getAllThreadIds, and
        // getThreadCpuTime gives -1 for dead threads or when measurement is off; these are skipped
        // or counted as 0.
        for (ThreadInfo info : threads.getThreadInfo(threads.getAllThreadIds()))
            if (info != null && info.getThreadName().startsWith("VBJ ThreadPool Worker")
                && info.getThreadName().endsWith(orb))
                total += Math.max(0, threads.getThreadCpuTime(info.getThreadId()));
        return total;
    }

    @Test
    public void systemExceptionOfTheServantReachesTheCaller() throws Exception {
        Hello hello = client(serve("1.2", new Properties()));
        try {
            hello.sayHello("deny");
            fail("NO_PERMISSION expected");
        } catch (NO_PERMISSION e) {
            assertEquals(7, e.minor);
            assertEquals(CompletionStatus.COMPLETED_NO, e.completed);
        }
        assertEquals("Hello, again!", hello.sayHello("again"));
    }

    @Test
    public void connectionClosedByTheServerIsReopened() throws Exception {
        Properties props = new Properties();
        // The server's idle limit and collector period are both set to 1, and the 3.5 s sleep
        // gives the collector time to close the connection, so the second call must connect anew.
        props.setProperty("vbroker.se.iiop_tp.scm.iiop_tp.manager.connectionMaxIdle", "1");
        props.setProperty("vbroker.orb.gcTimeout", "1");
        Hello hello = client(serve("1.2", props));
        assertEquals("Hello, first!", hello.sayHello("first"));
        // the server's collector closes the idle connection
        Thread.sleep(3500);
        assertEquals("Hello, second!", hello.sayHello("second"));
    }

    @Test
    public void alternateAddressInitializerAddsItsComponent() throws Exception {
        Properties props = new Properties();
        // Registering an initializer class under an ORBInitializerClass property, with an empty
        // value, is the standard way to load a portable interceptor initializer.
        props.setProperty("org.omg.PortableInterceptor.ORBInitializerClass."
            + TagAlternateIIOPIORInterceptorInitializer.class.getName(), "");
        props.setProperty("vbroker.orb.tagAlternateIIOPAddress", "127.0.0.2:1234");
        String found = null;
        // The loop keeps the last matching component; with none, found stays null and the
        // assertion fails.
        for (com.mivotro.vbroker.IOP.ComponentValue c : profile(serve("1.2", props)).components)
            if (c.tag() == org.omg.IOP.TAG_ALTERNATE_IIOP_ADDRESS.value)
                found = c.prettyPrint();
        assertEquals("TAG_ALTERNATE_IIOP_ADDRESS Component: host=127.0.0.2, port=1234", found);
    }

    private ProfileBodyValue profile(String ior) {
        com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB) _orbs.get(0);
        // Only the IOR's first profile is read, and it must be an IIOP profile for the cast to
        // hold.
        return (ProfileBodyValue) orb.string_to_ior(ior).profiles[0];
    }

    /**
     * Writes a GIOP LocateRequest (big endian, request id 9, the key as KeyAddr) on a new socket
     * to the profile's endpoint and returns the locate status of the LocateReply.
     */
    private static int locate(ProfileBodyValue profile, byte minor, byte[] key) throws IOException {
        try (Socket socket = new Socket(profile.host, profile.port)) {
            socket.setSoTimeout(20000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // Request id (4), for GIOP 1.2 the addressing disposition short plus two padding bytes
            // (4), key length (4) and the key: "NoSuchObject" at 1.2 gives 4 + 4 + 4 + 12 = 24.
            int bodySize = 4 + (minor >= 2 ? 4 : 0) + 4 + key.length;
            out.writeBytes("GIOP");
            // Version 1.minor, flags 0 for big endian, message type 3 for LocateRequest.
            out.write(new byte[] { 1, minor, 0, 3 });
            out.writeInt(bodySize);
            // Request id 9, which the reply must echo.
            out.writeInt(9);
            if (minor >= 2) {
                out.writeShort(0); // KeyAddr
                out.writeShort(0); // padding before the sequence length
            }
            out.writeInt(key.length);
            out.write(key);
            out.flush();

            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[12];
            in.readFully(header);
            assertEquals("GIOP", new String(header, 0, 4, "ISO-8859-1"));
            assertEquals(1, header[4]);
            assertEquals(minor, header[5]);
            assertEquals(0, header[6] & 1); // answered big endian, as asked
            assertEquals(4, header[7]); // LocateReply
            assertEquals(9, in.readInt());
            // In the LocateReply body the locate status follows the request id.
            return in.readInt();
        }
    }
}
