/*
 * Supplies the per-servant delegate operations by reading the activation record that the ORB keeps
 * for the current server thread, which gives the POA, the object id and the object-id key. poa()
 * accepts the record only when its servant uses this same delegate instance, and otherwise throws
 * OBJ_ADAPTER. this_object() catches that error and falls back to the servant's default POA. is_a,
 * get_interface and get_interface_def call poa() with no fallback, so they work only while a
 * request for this delegate is being dispatched.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.PortableServerExt.Delegate;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import java.util.Hashtable;

import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.PortableServer.Servant;

/**
 * Class that implements the delegates for Servants.
 */

public class ServantDelegate implements Delegate {
    /**
     * Starts null and is stored and handed back as given, with no copy.
     */
    private Hashtable _cbkObjects = null;

    private ORB _orb;
    boolean _localityConstrained = false;

    public ServantDelegate(ORB orb) {
        _orb = orb;
    }

    public Hashtable getProxyObjectsCache() {
        return _cbkObjects;
    }

    public void setProxyObjectsCache(Hashtable ht) {
        _cbkObjects = ht;
    }

    public void localityConstrained(boolean ld) {
        _localityConstrained = ld;
    }

    public org.omg.CORBA.ORB orb(Servant self) {
        return _orb;
    }

    public org.omg.CORBA.Object this_object(Servant self) {
        POA tmp_poa;

        // outside of a request context fall back to the servant's default POA
        try {
            tmp_poa = poa(self);
        } catch (OBJ_ADAPTER e) {
            // Outside a dispatch there is no matching activation record, so the servant's own
            // default POA is asked for instead.
            tmp_poa = self._default_POA();
        }

        if (tmp_poa == null) {
            throw new OBJ_ADAPTER("null value returned by _default_POA() on Servant " + this);
        }

        try {
            // Both checked POA failures, a servant that is not active and a wrong policy, are
            // rethrown as OBJ_ADAPTER carrying the original message.
            return tmp_poa.servant_to_reference(self);
        } catch (ServantNotActive ex) {
            throw new OBJ_ADAPTER(ex.toString());
        } catch (WrongPolicy ex) {
            throw new OBJ_ADAPTER(ex.toString());
        }
    }

    public POA poa(Servant self) {
        ActivationRecord ar = ServerThreadInfo.instance(_orb).getAR();
        // The check compares the active servant's delegate with this one, not the active servant
        // with self.
        if (ar.servant._get_delegate() != this)
            throw new OBJ_ADAPTER("Not in context");

        return ar.poa;
    }

    public byte[] object_id(Servant self) {
        // Unlike poa(), this reads the record without checking that it belongs to this delegate.
        return ServerThreadInfo.instance(_orb).getAR().object_id;
    }

    public POA default_POA(Servant self) {
        // The default is the ORB's root POA, whatever the servant.
        return _orb.adapterManager().rootPOA();
    }

    public boolean is_a(Servant self, String rep_id) {
        String[] all_interfaces = self._all_interfaces(poa(self), object_id(self));

        for (int i = 0; i < all_interfaces.length; i++) {
            if (rep_id.equals(all_interfaces[i])) {
                return true;
            }
        }
        return false;
    }

    public boolean non_existent(Servant self) {
        // Reports the object as existing whenever it is asked.
        return false;
    }

    public org.omg.CORBA.InterfaceDef get_interface(Servant self) {
        // Uses the first repository id the servant reports for this POA and object id.
        return _orb.get_interface(self._all_interfaces(poa(self), object_id(self))[0]);
    }

    public org.omg.CORBA.Object get_interface_def(Servant self) {
        return _orb.get_interface_def(self._all_interfaces(poa(self), object_id(self))[0]);
    }

    public java.lang.Object idObjectID(Servant self) {
        // Reads the key object from the object id held in the current thread's activation record.
        return ServerThreadInfo.instance(_orb).getAR().oid._idObject();
    }
}
