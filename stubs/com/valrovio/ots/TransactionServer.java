/*
 * Stand-in for the transaction service, which is not part of the project: a server holding one
 * TransactionFactory. It prints the factory's IOR (and writes it to the file named by the first
 * argument, if any); clients pass it to the implicit Current with
 * -Dvbroker.ots.currentFactory=IOR:...
 * Run with -Dvbroker.agent.enableLocator=false.
 */
package com.valrovio.ots;

import java.io.FileWriter;
import java.io.PrintWriter;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class TransactionServer
{
    /**
     * Makes the factory in a POA of its own under orb's root POA and returns its IOR.
     */
    public static String start(ORB orb) throws Exception
    {
        POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        POA poa = rootPOA.create_POA("ots_poa", rootPOA.the_POAManager(), new org.omg.CORBA.Policy[0]);
        TransactionFactoryImpl factory = new TransactionFactoryImpl(orb, poa);
        String ior = orb.object_to_string(poa.id_to_reference(poa.activate_object(factory)));
        rootPOA.the_POAManager().activate();
        return ior;
    }

    public static void main(String[] args) throws Exception
    {
        ORB orb = ORB.init(args, null);
        String ior = start(orb);
        System.out.println(ior);
        if (args.length > 0 && !args[0].startsWith("-"))
        {
            PrintWriter out = new PrintWriter(new FileWriter(args[0]));
            out.println(ior);
            out.close();
        }
        System.out.println("Transaction service ready");
        orb.run();
    }
}
