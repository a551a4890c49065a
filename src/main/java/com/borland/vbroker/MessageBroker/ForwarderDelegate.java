/*
 * Answers object-level queries (is_a, non_existent) for the forwarder's objects by finding the
 * ForwardRecord of the current object through the Forwarder's POA and request map. An object with
 * no record counts as non-existent and as matching no interface.
 */
package com.borland.vbroker.MessageBroker;

import com.mivotro.vbroker.PortableServerExt.Delegate;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.poa.ServantDelegate;

public
class ForwarderDelegate extends ServantDelegate implements Delegate
{
    private ORB _orb;
    private Forwarder _forwarder;

    public ForwarderDelegate(ORB orb, Forwarder forwarder)
    {
        super(orb);
        _orb = orb;
        _forwarder = forwarder;
    }

    public boolean
    is_a(org.omg.PortableServer.Servant self,
         String rep_id)
    {
        // Returns false if no record exists for this object; a repository id of "*" matches any requested
        // id.
        ForwardRecord rec = getRecord();
        if (rec == null) {
            return false;
        }
        // The repository id comes from the request description kept in the record.
        String repository_id = rec.requestDesc().repository_id;

        if (!rep_id.equals(repository_id) && !"*".equals(repository_id)) {
            return false;
        }
        return true;
    }

    public boolean
    non_existent(org.omg.PortableServer.Servant self)
    {
        ForwardRecord rec = getRecord();
        // True once the record has left the map, for example after destroy_request or after a
        // reply is read without the manual trash policy.
        if (rec == null) {
            return true;
        } else {
            return false;
        }
    }

    public org.omg.CORBA.InterfaceDef
    get_interface(org.omg.PortableServer.Servant self)
    {
        // No interface information is offered.
        return null;
    }

    public org.omg.CORBA.Object
    get_interface_def(org.omg.PortableServer.Servant self)
    {
        return null;
    }

    private ForwardRecord getRecord()
    {
        long oid = 0;
        try {
            // Decodes the id the same way as Forwarder._invoke: decimal text of the Long key.
            byte[] id = _forwarder._fwdPoa.reference_to_id(_forwarder._this_object());
            String oidStr = new String(id);
            oid = Long.parseLong(oidStr);
        } catch (org.omg.PortableServer.POAPackage.WrongPolicy e) {
            e.printStackTrace();
        } catch (org.omg.PortableServer.POAPackage.WrongAdapter e) {
            e.printStackTrace();
        }

        // Key 0 is what remains when the POA raised an exception, so no lookup is made for it.
        if (oid == 0) {
            return null;
        }
        Long oidL = new Long(oid);
        ForwardRecord record = (ForwardRecord) _forwarder._requestMap.get(oidL);
        if (record == null) {
            return null;
        } else {
            return record;
        }
    }
}
