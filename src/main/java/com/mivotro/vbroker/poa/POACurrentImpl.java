/*
 * Answers the three Current queries from the activation record held by the calling thread's
 * ServerThreadInfo for this ORB. A thread that is serving no request gets NoContext instead of a
 * null.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.LocalObject;
import org.omg.PortableServer.Current;
import org.omg.PortableServer.CurrentPackage.NoContext;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * PortableServer::Current: the POA, object and servant of the request the calling thread serves.
 */
public class POACurrentImpl extends LocalObject implements Current {

    private final ORB _orb;

    POACurrentImpl(ORB orb) {
        _orb = orb;
    }

    /**
     * Every getter goes through here: a thread info in its new state, or one carrying no record,
     * means no request is being served on this thread, so NoContext is thrown.
     */
    private ActivationRecord record() throws NoContext {
        ServerThreadInfo info = ServerThreadInfo.instance(_orb);
        if (info.newState() || info.getAR() == null)
            throw new NoContext();
        return info.getAR();
    }

    public POA get_POA() throws NoContext {
        return record().poa;
    }

    public byte[] get_object_id() throws NoContext {
        return record().object_id;
    }

    public Servant get_servant() throws NoContext {
        return record().servant;
    }

    public String[] _ids() {
        return new String[] { "IDL:omg.org/PortableServer/Current:1.0", "IDL:omg.org/CORBA/Current:1.0" };
    }
}
