package com.borland.security.support.gatekeeper.interceptor;

import com.borland.security.support.gatekeeper.ClientHelper;
import com.borland.security.support.gatekeeper.PeerInfoHelper;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Any;
import org.omg.CORBA.LocalObject;
import org.omg.IOP.Codec;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

/**
 * Server request interceptor of a gatekeeper forwarding POA: puts the PeerInfo a request carries
 * into the PICurrent slot, where the CSIv2 bidder of the forwarded request finds it.
 */
public class ServerRequest extends LocalObject implements ServerRequestInterceptor {

    private final ORB _orb;
    private final Codec _codec;
    private final int _slot;

    public ServerRequest(ORB orb, Codec codec, int slot) {
        _orb = orb;
        _codec = codec;
        _slot = slot;
    }

    /**
     * Named interceptors must have distinct names within one ORB.
     */
    public String name() {
        return "GatekeeperCSIv2ServerRequest";
    }

    public void destroy() {
    }

    /**
     * Stores the decoded Any in the slot as it is, without extracting a PeerInfo from it.
     */
    public void receive_request_service_contexts(ServerRequestInfo ri) {
        // Any failure leaves the slot unset and the request goes on: a missing context, malformed
        // bytes or an invalid slot.
        try {
            Any any = _codec.decode_value(ri.get_request_service_context(ClientHelper.PEER_INFO).context_data,
                                          PeerInfoHelper.type());
            // A slot set at this point is in the request scope, which PICurrent hands to the
            // dispatching thread.
            ri.set_slot(_slot, any);
        } catch (Exception e) {
            // no PeerInfo: the request is not forwarded for a caller
        }
    }

    /**
     * The remaining interception points do nothing, because the slot is filled once per request.
     */
    public void receive_request(ServerRequestInfo ri) {
    }

    public void send_reply(ServerRequestInfo ri) {
    }

    public void send_exception(ServerRequestInfo ri) {
    }

    public void send_other(ServerRequestInfo ri) {
    }
}
