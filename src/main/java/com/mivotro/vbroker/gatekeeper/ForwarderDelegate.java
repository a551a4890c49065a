/*
 * Answers is_a, non_existent, get_interface and get_interface_def for a Forwarder servant. Each
 * call is passed to the ForwardRecord of the object the current request is addressed to, which is
 * found through the stub of the thread's active request. Only the constructor that takes a
 * Forwarder sets _forwarder, and every one of these lookups uses it.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.PortableServerExt.Delegate;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.ServantDelegate;

import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.TRANSIENT;
import org.omg.PortableServer.Servant;

public class ForwarderDelegate extends ServantDelegate
    implements Delegate
{
    private ORB _orb;
    private Forwarder _forwarder;
    /**
     * Read from vbroker.orb.compliantExceptions, default true. It decides whether an
     * OBJECT_NOT_EXIST from the target is rethrown or turned into a true result.
     */
    private boolean _compliantExceptions;

    public ForwarderDelegate(ORB orb)
    {
        super(orb);
        _orb = orb;
        _compliantExceptions = _orb.getPropertyManager().getBoolean("vbroker.orb.compliantExceptions", true);
    }

    public ForwarderDelegate(ORB orb, Forwarder forwarder)
    {
        super(orb);
        _orb = orb;
        _forwarder = forwarder;
        _compliantExceptions = _orb.getPropertyManager().getBoolean("vbroker.orb.compliantExceptions", true);
    }

    public boolean is_a(Servant origin, String repId)
    {
        return getRecord(ServerThreadInfo.instance(_orb).getAR().stub).is_a(repId);
    }

    public boolean non_existent(Servant origin)
    {
        try
        {
            return getRecord(ServerThreadInfo.instance(_orb).getAR().stub).non_existent();
        } catch (TRANSIENT ex) {
            // A TRANSIENT failure makes the forwarder's record manager run collect(0) before the
            // exception is rethrown.
            _forwarder._manager.collect(0);
            throw ex;
        } catch (OBJECT_NOT_EXIST ex) {
            // if the exception escapes from the non_existent() target
            // operation call then compliant behavior is to propagate
            // that exception to the caller, except if the runtime
            // property vbroker.orb.compliantExceptions = false
            if (_compliantExceptions) {
                throw ex;
            }
            return true;
        }
    }

    public InterfaceDef get_interface(Servant origin)
    {
        // The cast assumes the target's interface definition is an InterfaceDef; anything else
        // throws ClassCastException.
        return (InterfaceDef) getRecord(ServerThreadInfo.instance(_orb).getAR().stub).get_interface_def();
    }

    public org.omg.CORBA.Object get_interface_def(Servant origin)
    {
        return getRecord(ServerThreadInfo.instance(_orb).getAR().stub).get_interface_def();
    }

    private ForwardRecord getRecord(org.omg.CORBA.Object obj)
    {
        // A local stub is looked up by the Forwarder servant's own object id, and a remote one by
        // its IOR.
        if (((com.mivotro.vbroker.CORBA.Object)obj)._is_local())
        {
            byte[] objId = _forwarder._object_id();
            return _forwarder.getRecord(objId);
        }
        else
            return _forwarder.getRecord(obj);
    }
}
