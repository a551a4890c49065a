package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.orb.ORB;

import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

public class IIOPNameResolver extends IIOPLocResolver
{
    static final String iiopname = "iiopname";

    static final String[] names = new String[]
    { iiopname };

    public IIOPNameResolver(ORB orb)
    {
        super(orb);
    }

    @Override
    public String[] supportedProtocols()
    {
        return names;
    }

    @Override
    public IORValue resolve(String s)
    {
        if (!s.startsWith(iiopname + "://"))
            throw new INTERNAL();
        int j = iiopname.length() + 3;
        int pos;
        Vector addrs;

        addrs = new Vector();
        pos = parseAddressList(j, s, addrs);

        //need to parse the object key
        String skey = parseObjectKey(pos, s);

        IORValue ior = toIORValue(addrs, "NameService");
        try
        {
            NamingContextExt obj = NamingContextExtHelper.narrow(_orb.iorToObject(ior));
            org.omg.CORBA.Object obj2;
            if ("".equals(skey))
                obj2 = obj;
            else
                obj2 = obj.resolve_str(skey);
            // An empty key returns the naming context itself. The result passes through a
            // stringified IOR to come back as an IORValue.
            return _orb.string_to_ior(_orb.object_to_string(obj2));
        }
        catch (Exception ne)
        {
            throw new BAD_PARAM();
        }
    }
}
