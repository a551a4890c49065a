package com.mivotro.vbroker.util;

import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.poa.POAUtil;

import java.io.Serializable;
import java.lang.reflect.AccessibleObject;

import org.omg.CORBA.Policy;
import org.omg.CORBA.VM_NONE;
import org.omg.CORBA.ValueMember;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerFactory;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

/**
 * The calls that differ between the full broker and a bridge build, gathered in one place. This
 * is the full broker's side.
 */
public class JanevaRefactor {

    public static POAImpl createPOAImpl(com.mivotro.vbroker.orb.ORB orb, POAImpl parent, String name,
                                        POAManager manager, POAManagerFactory factory,
                                        Policy[] policies) throws InvalidPolicy {
        return POAUtil.createPOAImpl(orb, parent, name, manager, factory, policies);
    }

    /**
     * The TypeCode of an RMI value: a boxed wide string for a String, otherwise a value type named
     * by the class's RMI repository id.
     */
    public static org.omg.CORBA.TypeCode getTypecode(Serializable value) {
        if (value instanceof String) {
            // Strings travel as boxed wide strings, not as value types with a repository id of
            // their own.
            return org.omg.CORBA.WStringValueHelper.type();
        }
        Class c = value.getClass();
        String id = javax.rmi.CORBA.Util.createValueHandler().getRMIRepositoryID(c);
        // Made by the singleton ORB with no concrete base and no members, so it carries the id and
        // name but not the value's fields.
        return org.omg.CORBA.ORB.init().create_value_tc(id, c.getName(), VM_NONE.value, null, new ValueMember[0]);
    }

    public static void setAccessible(AccessibleObject member, boolean flag) {
        member.setAccessible(flag);
    }
}
