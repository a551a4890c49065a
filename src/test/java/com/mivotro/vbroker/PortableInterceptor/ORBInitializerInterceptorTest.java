/*
 * An ORBInitializer named by an ORBInitializerClass property adds a client, a server and an IOR
 * interceptor in post_init, and the IOR interceptor gives each POA one more server interceptor of
 * its own; every interceptor appends its point and operation to the shared seen list. The first
 * test reads that list after a remote and a colocated echo call and uses the slot the initializer
 * allocated; the second reads the manager ids the IOR interceptor records as POAs are created.
 * seen, managerIds and slot are static and written by every ORB built with this initializer.
 */
package com.mivotro.vbroker.PortableInterceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivotro.vbroker.poa.EchoServant;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.IORInfo;
import org.omg.PortableInterceptor.IORInterceptor;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitializer;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * A request interceptor that an ORBInitializer named by the ORBInitializerClass property
 * registers sees the calls, on the client and on the server side, remote and colocated, and so
 * does the interceptor that its IOR interceptor gives a POA; the PICurrent slot it allocates is
 * there.
 */
public class ORBInitializerInterceptorTest {
    /**
     * Vector's methods are synchronized, so interceptors on ORB threads and the test thread can
     * append to and read it without extra locking.
     */
    static final List seen = new Vector();
    static final List managerIds = new Vector();
    /**
     * Holds the id from whichever ORB ran post_init last.
     */
    static int slot;

    public static class Initializer extends LocalObject implements ORBInitializer {
        public void pre_init(ORBInitInfo info) {
        }

        public void post_init(ORBInitInfo info) {
            // Fails initialisation unless the ORB hands over its extended ORBInitInfo.
            assertTrue(info instanceof ORBInitInfoExt);
            slot = info.allocate_slot_id();
            // The add methods declare DuplicateName, a checked exception that post_init cannot
            // throw, so it is wrapped.
            try {
                info.add_client_request_interceptor(new Client());
                info.add_server_request_interceptor(new Server());
                info.add_ior_interceptor(new PerPOA());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    static class Client extends LocalObject implements ClientRequestInterceptor {
        public String name() { return "client"; }
        public void destroy() { }
        public void send_request(ClientRequestInfo ri) { seen.add("send_request " + ri.operation()); }
        public void send_poll(ClientRequestInfo ri) { }
        public void receive_reply(ClientRequestInfo ri) { seen.add("receive_reply " + ri.operation()); }
        public void receive_exception(ClientRequestInfo ri) { }
        public void receive_other(ClientRequestInfo ri) { }
    }

    static class Server extends LocalObject implements ServerRequestInterceptor {
        public String name() { return "server"; }
        public void destroy() { }
        public void receive_request_service_contexts(ServerRequestInfo ri) { }
        public void receive_request(ServerRequestInfo ri) { seen.add("receive_request " + ri.operation()); }
        public void send_reply(ServerRequestInfo ri) { seen.add("send_reply " + ri.operation()); }
        public void send_exception(ServerRequestInfo ri) { }
        public void send_other(ServerRequestInfo ri) { }
    }

    /**
     * Gives every POA a server request interceptor of its own, as the IOR interceptors of the
     * security service do.
     */
    static class PerPOA extends LocalObject implements IORInterceptor {
        public String name() { return "ior"; }
        public void destroy() { }
        public void establish_components(IORInfo info) {
            // Each POA gets its own interceptor through the extended IORInfo; it records scoped
            // and leaves send_reply empty, so it shows up once in the call list.
            managerIds.add(info.manager_id());
            ((IORInfoExt) info).add_server_request_interceptor(new Server() {
                // An empty name makes the interceptor anonymous, so one per POA can be registered
                // without name clashes.
                public String name() { return ""; }
                public void receive_request(ServerRequestInfo ri) { seen.add("scoped " + ri.operation()); }
                public void send_reply(ServerRequestInfo ri) { }
            });
        }
    }

    @Test
    public void registeredInterceptorsSeeTheCall() throws Exception {
        Properties p = new Properties();
        // The key's suffix names the initializer class, and the value is left empty.
        p.put("org.omg.PortableInterceptor.ORBInitializerClass." + Initializer.class.getName(), "");
        // Both ORBs load the initializer, so each has the client and server interceptors.
        ORB server = EchoServant.orb(p);
        ORB client = EchoServant.orb(p);
        try {
            POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
            root.the_POAManager().activate();
            org.omg.CORBA.Object ref = root.servant_to_reference(new EchoServant("pi"));
            assertEquals("pi:x", EchoServant.call(client, server, ref, "x"));
            // Expected order: client send_request, then server receive_request, the POA's scoped
            // interceptor, server send_reply and finally client receive_reply.
            assertEquals("[send_request echo, receive_request echo, scoped echo, send_reply echo, receive_reply echo]",
                         seen.toString());
            // the slot the initializer allocated is in the PICurrent that PortableInterceptor.Init installs
            org.omg.PortableInterceptor.Current current =
                org.omg.PortableInterceptor.CurrentHelper.narrow(server.resolve_initial_references("PICurrent"));
            org.omg.CORBA.Any any = server.create_any();
            any.insert_string("slot");
            // set_slot raises InvalidSlot for an unallocated slot, so reading the value back shows
            // that the slot exists.
            current.set_slot(slot, any);
            assertEquals("slot", current.get_slot(slot).extract_string());

            // a colocated call goes through the same interception points
            seen.clear();
            // Calling through the server ORB itself is colocated, yet must yield the same five
            // entries.
            assertEquals("pi:y", EchoServant.call(server, server, ref, "y"));
            assertEquals("[send_request echo, receive_request echo, scoped echo, send_reply echo, receive_reply echo]",
                         seen.toString());
        } finally {
            client.shutdown(true);
            server.shutdown(true);
        }
    }

    @Test
    public void poasOfTwoManagersTellTheirManagersApart() throws Exception {
        Properties p = new Properties();
        p.put("org.omg.PortableInterceptor.ORBInitializerClass." + Initializer.class.getName(), "");
        ORB orb = EchoServant.orb(p);
        try {
            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            managerIds.clear();
            // A null manager makes create_POA build a new POAManager, so a and b each get their
            // own while c shares the root's.
            root.create_POA("a", null, new org.omg.CORBA.Policy[0]);
            root.create_POA("b", null, new org.omg.CORBA.Policy[0]);
            root.create_POA("c", root.the_POAManager(), new org.omg.CORBA.Policy[0]);
            // One manager id is recorded per created POA, in the order a, b, c.
            assertEquals(3, managerIds.size());
            assertTrue(managerIds.toString(), !managerIds.get(0).equals(managerIds.get(1)));
            // c uses the root's manager and a uses a new one, so their ids must also differ.
            assertTrue(managerIds.toString(), !managerIds.get(2).equals(managerIds.get(0)));
        } finally {
            orb.shutdown(true);
        }
    }
}
