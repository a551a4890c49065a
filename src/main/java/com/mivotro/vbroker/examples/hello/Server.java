package com.mivotro.vbroker.examples.hello;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer._ServantActivatorLocalBase;

/**
 * The example server: makes a POA, activates a Hello servant (or, with -activator, lets a servant
 * activator make it at the first call), prints its IOR (and writes it to the file named by the
 * first argument, if any) and serves calls until it is stopped.
 * Run with -Dvbroker.agent.enableLocator=false: nothing looks for the location agent then.
 */
public class Server {
    static class HelloImpl extends HelloPOA {
        public String sayHello(String name) {
            return "Hello, " + name + "!";
        }
    }

    public static void main(String[] args) throws Exception {
        ORB orb = ORB.init(args, null);
        POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        String ior;
        // -activator may appear anywhere in the arguments. The other branch uses the default
        // policies, which means system-assigned ids and the active object map.
        if (Arrays.asList(args).contains("-activator")) {
            // the servant is made by a servant activator at the first call
            POA poa = rootPOA.create_POA("hello_poa", rootPOA.the_POAManager(), new Policy[] {
                rootPOA.create_request_processing_policy(RequestProcessingPolicyValue.USE_SERVANT_MANAGER),
                rootPOA.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID) });
            // The POA calls incarnate on the first request for an id. Under the default RETAIN
            // policy, the new HelloImpl then serves every later request for that id.
            poa.set_servant_manager(new _ServantActivatorLocalBase() {
                public Servant incarnate(byte[] oid, POA adapter) {
                    return new HelloImpl();
                }

                public void etherealize(byte[] oid, POA adapter, Servant servant, boolean cleanup, boolean remaining) {
                }
            });
            // USER_ID lets the reference carry the id "hello" before any servant exists.
            ior = orb.object_to_string(poa.create_reference_with_id("hello".getBytes(), HelloHelper.id()));
        } else {
            POA poa = rootPOA.create_POA("hello_poa", rootPOA.the_POAManager(), new Policy[0]);
            byte[] id = poa.activate_object(new HelloImpl());
            ior = orb.object_to_string(poa.id_to_reference(id));
        }
        System.out.println(ior);
        // A first argument starting with "-" is an option, not a file name.
        if (args.length > 0 && !args[0].startsWith("-")) {
            PrintWriter out = new PrintWriter(new FileWriter(args[0]));
            out.println(ior);
            out.close();
        }
        // Until this point the manager holds incoming requests, so a client that reads the IOR
        // early waits instead of being refused.
        rootPOA.the_POAManager().activate();
        System.out.println("Server ready");
        // Blocks this thread until the ORB shuts down.
        orb.run();
    }
}
