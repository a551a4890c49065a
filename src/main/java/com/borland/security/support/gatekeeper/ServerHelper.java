package com.borland.security.support.gatekeeper;

import com.mivotro.vbroker.orb.ORB;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import org.omg.IOP.Codec;
import org.omg.PortableInterceptor.ServerRequestInfo;

/**
 * Server side of the gatekeeper support: reads the transport identity of the caller a gatekeeper
 * forwards for from the PEER_INFO service context.
 */
public class ServerHelper {

    private final ORB _orb;
    private final Codec _codec;

    ServerHelper(ORB orb, Codec codec) {
        _orb = orb;
        _codec = codec;
    }

    /**
     * Returns true unconditionally.
     */
    public boolean installMainSRI() {
        return true;
    }

    /**
     * Returns true unconditionally.
     */
    public boolean replyExpected() {
        return true;
    }

    /**
     * The certificate chain (a DER PkiPath) of the forwarded caller, or null when the request
     * carries none.
     */
    public X509Certificate[] extractTransportIdentity(ServerRequestInfo ri) {
        // Gives null when the context is missing, cannot be decoded, or has an empty identity.
        PeerInfo info = peerInfo(ri, _codec);
        if (info == null || info.transport_identity == null || info.transport_identity.length == 0)
            return null;
        try {
            // CertificateFactory reverses the root-first PkiPath order, so the array starts with
            // the caller's own certificate.
            List<? extends java.security.cert.Certificate> certs = CertificateFactory.getInstance("X.509")
                .generateCertPath(new ByteArrayInputStream(info.transport_identity), "PkiPath").getCertificates();
            // The X.509 factory yields X509Certificate instances, so the typed toArray does not
            // fail.
            return certs.toArray(new X509Certificate[certs.size()]);
        } catch (java.security.cert.CertificateException e) {
            // A malformed chain is treated like no chain at all.
            return null;
        }
    }

    /**
     * Returns null when the context is absent (BAD_PARAM) or its bytes do not decode as a
     * PeerInfo.
     */
    static PeerInfo peerInfo(ServerRequestInfo ri, Codec codec) {
        try {
            byte[] data = ri.get_request_service_context(ClientHelper.PEER_INFO).context_data;
            return PeerInfoHelper.extract(codec.decode_value(data, PeerInfoHelper.type()));
        } catch (org.omg.CORBA.BAD_PARAM e) {
            return null;
        } catch (org.omg.IOP.CodecPackage.FormatMismatch e) {
            return null;
        } catch (org.omg.IOP.CodecPackage.TypeMismatch e) {
            return null;
        }
    }
}
