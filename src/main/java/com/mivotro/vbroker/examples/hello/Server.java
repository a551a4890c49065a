package com.mivotro.vbroker.examples.hello;

import java.io.FileWriter;
import java.io.PrintWriter;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The example server: makes a POA, activates a Hello servant, prints its IOR (and writes it to
 * the file named by the first argument, if any) and serves calls until it is stopped.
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
        POA poa = rootPOA.create_POA("hello_poa", rootPOA.the_POAManager(), new org.omg.CORBA.Policy[0]);
        byte[] id = poa.activate_object(new HelloImpl());
        String ior = orb.object_to_string(poa.id_to_reference(id));
        System.out.println(ior);
        if (args.length > 0 && !args[0].startsWith("-")) {
            PrintWriter out = new PrintWriter(new FileWriter(args[0]));
            out.println(ior);
            out.close();
        }
        poa.the_POAManager().activate();
        System.out.println("Server ready");
        orb.run();
    }
}
