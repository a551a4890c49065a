/*
 * Stand-in for the EJB container that hosts the subscriber bean, which is not part of the
 * project: it serves one bean home over IIOP under the RMI-IIOP type of an EJB home, and binds
 * it in the name service under the JNDI name given, so that BeanSubscriber's JNDI lookup finds
 * it (java.naming.factory.initial=org.glassfish.jndi.cosnaming.CNCtxFactory,
 * java.naming.provider.url=IOR:... of the name server's root context). The home's create makes
 * a BeanConsumer and returns it.
 * Start: BeanContainer JNDI_NAME -ORBInitRef NameService=IOR:... (ORB options may follow).
 */
package com.borland.vbroker.notify.util.subscribetool.standin;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

public class BeanContainer extends Servant implements InvokeHandler
{
    private static String[] __ids = {"RMI:javax.ejb.EJBHome:0000000000000000"};

    private POA _poa;

    public BeanContainer(POA poa)
    {
        _poa = poa;
    }

    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _input,
        ResponseHandler _handler)
    {
        if (!method.equals("create"))
            throw new BAD_OPERATION(method);
        try
        {
            OutputStream _out = _handler.createReply();
            _out.write_Object(_poa.servant_to_reference(new BeanConsumer()));
            return _out;
        }
        catch (org.omg.CORBA.UserException e)
        {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
    }

    public static void main(String[] args) throws Exception
    {
        ORB orb = ORB.init(args, null);
        POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        org.omg.CORBA.Object home = rootPOA.servant_to_reference(new BeanContainer(rootPOA));
        rootPOA.the_POAManager().activate();

        NamingContextExt root = NamingContextExtHelper.narrow(
            orb.resolve_initial_references("NameService"));
        NameComponent[] name = root.to_name(args[0]);
        NamingContext context = root;
        for (int i = 0; i < name.length - 1; i++)
        {
            NameComponent[] step = {name[i]};
            try
            {
                context = context.bind_new_context(step);
            }
            catch (AlreadyBound e)
            {
                context = NamingContextHelper.narrow(context.resolve(step));
            }
        }
        context.rebind(new NameComponent[] {name[name.length - 1]}, home);
        System.out.println(args[0] + " bound, bean container ready");
        orb.run();
    }
}
