package com.borland.security.support.gatekeeper;

import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.IOP.Codec;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;

/**
 * Client side of the gatekeeper support: a request that the gatekeeper forwards carries the
 * PeerInfo of the caller it forwards for, in the PEER_INFO service context.
 */
public class ClientHelper {

    /** Service context id of the forwarded PeerInfo. */
    public static final int PEER_INFO = 1447646099;

    private final ORB _orb;
    private final Codec _codec;

    ClientHelper(ORB orb, Codec codec) {
        _orb = orb;
        _codec = codec;
    }

    /**
     * Adds PEER_INFO only when a VBGatekeeperCSI Manager is registered and has a current PeerInfo.
     * Otherwise the request goes out unchanged.
     */
    public void prepareRequest(ClientRequestInfo ri, ProtocolConnection pc) {
        PeerInfo info;
        try {
            // InvalidName means this ORB has no gatekeeper Manager, so there is nothing to
            // forward.
            info = ((Manager) _orb.resolve_initial_references("VBGatekeeperCSI")).getCurrentPeerInfo();
        } catch (org.omg.CORBA.ORBPackage.InvalidName e) {
            return;
        }
        if (info == null)
            return;
        Any any = _orb.create_any();
        PeerInfoHelper.insert(any, info);
        try {
            // Passing true replaces an existing PEER_INFO context instead of raising
            // BAD_INV_ORDER.
            ri.add_request_service_context(new ServiceContext(PEER_INFO, _codec.encode_value(any)), true);
        } catch (org.omg.IOP.CodecPackage.InvalidTypeForEncoding e) {
            // An encoding failure is raised as an unchecked INTERNAL exception.
            throw new INTERNAL(e.toString());
        }
    }
}
