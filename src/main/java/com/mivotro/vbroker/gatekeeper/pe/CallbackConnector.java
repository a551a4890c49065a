package com.mivotro.vbroker.gatekeeper.pe;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.GIOP.ProtocolConnector;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.COMM_FAILURE;

/**
*   This class is a pseudo connector for a callback target that reuses
*   an existing connection and cannot reconnect.<P>
*/

public class CallbackConnector extends ProtocolConnector {
    public CallbackConnector(ORB orb) {
        super(orb);
    }
    /**
     * Takes the selected profile and its GIOP version from the IOR and adopts the given
     * connection, so no new connection is opened for the callback target.
     */
    public CallbackConnector(ORB orb, IORValue ior, int profileIndex, GiopConnection connection ) {
        super(orb);
        _iorValue = ior;
        _profile = (ProfileBodyValue)ior.profiles[profileIndex];
        _profileIndex = profileIndex;
        version(_profile.version);
        _connection = connection;
    }
    /* override interface method */
    public void reconnect(long timeout) {
        // Reconnect always fails: the connector only owns the connection it was given, so a lost
        // connection is reported to the caller as COMM_FAILURE.
        throw new COMM_FAILURE("Callback Object is not reconnectable.");
    }
}
