package com.borland.vbroker.notify.util.subscribetool;

import com.borland.vbroker.notify.util.subscribetool.parse.Parser;
import com.borland.vbroker.notify.util.subscribetool.suppliers.Supplier;
import com.borland.vbroker.notify.util.subscribetool.suppliers.SupplierFactory;

import java.util.Properties;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

// This class is used as a entry for subscribing help, it subscribes the events
// after all the parameters are known for the subscribe tool
public class BeanSubscriber
{
    public BeanSubscriber()
    {
    }

    /**
     * Parses the arguments into properties, picks a supplier by the "type" property and connects
     * it to the object created from the "home" JNDI name. init must run before connectConsumer.
     */
    public void subscribe(String[] args)
    {
        Parser parser = new Parser();
        Properties props = parser.parse(args);
        Supplier supplier =
                SupplierFactory.getSupplier(props.getProperty("type"));
        supplier.init(args, props);
        supplier.connectConsumer(getRemoteObject(
                props.getProperty("home")));
        System.out.print(props.getProperty("home") + " bean has been ");
        System.out.println("subscribed successfully");
    }

    // Look up JNDI and get the remote interface of home
    private org.omg.CORBA.Object getRemoteObject(String jndiName)
    {
        org.omg.CORBA.Object object = null;
        InitialContext rootContext = null;
        Object ref = null;

        // A missing home name ends the process with -1 before any JNDI lookup is tried.
        if (jndiName == null)
        {
            System.out.println("Need JNDI Home!");
            System.exit(-1);
        }

        // Lookup jndiName and obtain a remote interface for its home object
        try
        {
            rootContext = new InitialContext();
            ref = rootContext.lookup(jndiName);
            javax.rmi.CORBA.Stub stub =
                (javax.rmi.CORBA.Stub) PortableRemoteObject.narrow(ref,
                javax.rmi.CORBA.Stub.class);
            // invoke create() on the home and read the returned object reference
            object = stub._invoke(stub._request("create", true)).read_Object();
        }
        catch (Exception e)
        {
            // Any lookup, narrow or create failure ends the process, so the caller never receives
            // a null from a failed lookup.
            e.printStackTrace();
            System.exit(0);
        }

        return object;
    }

    public static void main(String[] args)
    {
        new BeanSubscriber().subscribe(args);
    }
}
