/*
 * Command-line entry point that starts an ORB configured as an HTTP listener. It loads the bundled
 * httpd.properties, overlays an optional properties file and port, initializes the ORB, resolves
 * the root POA and then blocks in orb.run().
 */
package com.mivotro.vbroker.HIOP;

import java.io.FileInputStream;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class httpd
{
    public static void main(String[] args)
    {
	try {
            Properties props = new Properties();

            props.load(httpd.class.getResourceAsStream("httpd.properties"));

            String filePath = null;
            String port = null;

	    // An unrecognized argument prints usage and exits with status 1. A trailing -port or
	    // -props without a value throws, and the exception's stack trace is printed.
	    for (int i=0; i < args.length; i++){
		if (args[i].equals("-port"))
                    port = args[++i];
		else if (args[i].equals("-props"))
		    filePath = args[++i];
                else
                    usage();
	    }
            // The file is loaded after the bundled defaults, so its keys override them; -port is
            // applied last and wins over both.
            if (filePath != null)
                props.load(new FileInputStream(filePath));
             
            if (port != null)
                props.put("vbroker.se.iiop_tp.scm.hiop_ts.listener.port", port);

            ORB orb = ORB.init(args, props);
            POA rootPOA = (POA) orb.resolve_initial_references("RootPOA");

            System.out.println("Web server is started.");
            orb.run();
	}
        catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    static void usage()
    {
        System.out.println("vbj com.mivotro.vbroker.HIOP.httpd [options]");
        System.out.println("\t-port\t<port number>");
        System.out.println("\t-props\t<properties file>");
        System.exit(1);
    }
}
