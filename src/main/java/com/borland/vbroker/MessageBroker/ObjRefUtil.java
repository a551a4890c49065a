/*
 * Reads and rewrites the IIOP profile bodies (ProfileBodyValue) of object references, leaving
 * other profile kinds alone. getIIOP10ObjRef returns a new reference whose IIOP profiles are all
 * version 1.0 with no components. addComponent appends one component in place to the IIOP profiles
 * that are not version 1.0. Each profile that is changed is marked with dirty().
 */
package com.borland.vbroker.MessageBroker;

import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.orb.ORB;

/**
 * Changes to the IIOP profiles of a reference: the agent marks its proxies and pollers with a
 * tagged component, and gives IIOP 1.0 clients references they can read (IIOP 1.0 profiles carry
 * no components).
 */
class ObjRefUtil {

    /**
     * One 1.0 profile is enough, so an IOR with both a 1.0 and a 1.2 profile gives true; a null
     * IOR gives false.
     */
    static boolean isIIOP10Object(IORValue ior) {
        if (ior == null)
            return false;
        for (int i = 0; i < ior.profiles.length; i++) {
            if (ior.profiles[i] instanceof ProfileBodyValue) {
                Version v = ((ProfileBodyValue) ior.profiles[i]).version;
                if (v != null && v.major == 1 && v.minor == 0)
                    return true;
            }
        }
        return false;
    }

    static org.omg.CORBA.Object getIIOP10ObjRef(ORB orb, org.omg.CORBA.Object obj) {
        // The edits go to the result of copy(), and the new reference is built from it;
        // addComponent instead edits the IORValue from objectToIor directly.
        IORValue ior = orb.objectToIor(obj).copy();
        for (int i = 0; i < ior.profiles.length; i++) {
            if (ior.profiles[i] instanceof ProfileBodyValue) {
                ProfileBodyValue p = (ProfileBodyValue) ior.profiles[i];
                p.version = new Version((byte) 1, (byte) 0);
                p.components = new ComponentValue[0];
                p.dirty();
            }
        }
        return orb.iorToObject(ior);
    }

    /**
     * Adds the component to every IIOP profile of the reference itself.
     */
    static void addComponent(org.omg.CORBA.Object obj, ComponentValue comp) {
        ORB orb = (ORB) ((org.omg.CORBA.portable.ObjectImpl) obj)._orb();
        IORValue ior = orb.objectToIor(obj);
        for (int i = 0; i < ior.profiles.length; i++) {
            if (ior.profiles[i] instanceof ProfileBodyValue) {
                ProfileBodyValue p = (ProfileBodyValue) ior.profiles[i];
                if (p.version != null && p.version.major == 1 && p.version.minor == 0)
                    continue;
                // A null list counts as empty, so a profile with no components ends up holding
                // only comp; one with two ends up with three, comp last.
                ComponentValue[] old = p.components == null ? new ComponentValue[0] : p.components;
                ComponentValue[] comps = new ComponentValue[old.length + 1];
                System.arraycopy(old, 0, comps, 0, old.length);
                comps[old.length] = comp;
                p.components = comps;
                p.dirty();
            }
        }
    }
}
