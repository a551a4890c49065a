package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.examples.hello.HelloPOA;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The server that OADTest registers with the OAD: a Hello object "greeter" in a persistent POA
 * bound by POA name, so that it reports to the OAD that started it.
 */
public class PersistentHelloServer {
    /**
     * Builds a policy from an Any holding BY_POA, so the POA below binds its objects by POA name.
     */
    static Policy bindByPOA(ORB orb) throws Exception {
        org.omg.CORBA.Any any = orb.create_any();
        com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper.insert(any, com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue.BY_POA);
        return orb.create_policy(1447645953, any);
    }

    public static void main(String[] args) throws Exception {
        ORB orb = ORB.init(args, null);
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        POA poa = root.create_POA("spawned", root.the_POAManager(),
            new Policy[] { root.create_lifespan_policy(LifespanPolicyValue.PERSISTENT), bindByPOA(orb) });
        // The fixed id "greeter" in a persistent POA gives the object the same key on every start
        // of this server.
        poa.activate_object_with_id("greeter".getBytes(), new HelloPOA() {
            public String sayHello(String name) {
                return "Hello from a started server, " + name + "!";
            }
        });
        // Requests are dispatched only once the manager is active; run() then blocks until the ORB
        // shuts down.
        root.the_POAManager().activate();
        orb.run();
    }
}
