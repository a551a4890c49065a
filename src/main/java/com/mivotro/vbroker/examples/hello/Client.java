package com.mivotro.vbroker.examples.hello;

import java.io.BufferedReader;
import java.io.FileReader;

import org.omg.CORBA.ORB;

/**
 * The example client: turns the IOR (given as the first argument, or read from the file it
 * names) into an object and calls sayHello on it over IIOP.
 */
public class Client {
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: Client IOR|FILE [NAME]");
            System.exit(1);
        }
        String ior = args[0];
        // An argument with neither prefix is taken as a file name, and only the first line of that
        // file is read.
        if (!ior.startsWith("IOR:") && !ior.startsWith("corbaloc:")) {
            BufferedReader in = new BufferedReader(new FileReader(ior));
            ior = in.readLine().trim();
            in.close();
        }
        // The whole argument list is passed to ORB.init.
        ORB orb = ORB.init(args, null);
        Hello hello = HelloHelper.narrow(orb.string_to_object(ior));
        System.out.println(hello.sayHello(args.length > 1 ? args[1] : "world"));
        orb.shutdown(false);
    }
}
