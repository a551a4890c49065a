package com.mivotro.security.CORBAsec;

import com.borland.security.provider.CertificateWallet;
import com.borland.security.provider.IdentityWallet;
import com.borland.security.shared.IdentityServicesProvider;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.orb.ORB;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.Subject;

import org.omg.Firewall.IdentityListHelper;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.SSLIOP.SSL_CertHelper;

/**
 * Server side of the identities that clients without CSIv2 send (see ClientInterceptor): the
 * peer's user name and password in context 0xDEADBEEF, the caller in context 8, each as a list
 * of (tag, data) identities: tag 0 a certificate chain, tag 2 a UPident.
 */
public class BackCompatHelper
{
  private final ORB _orb;
  private final IdentityServicesProvider _idProvider;
  private final LoggerObserverImpl _observer;

  public BackCompatHelper(ORB orb, IdentityServicesProvider idProvider, LoggerObserverImpl observer)
  {
    _orb = orb;
    _idProvider = idProvider;
    _observer = observer;
  }

  /** The peer authenticated with the user name and password it sent, or null if it sent none. */
  public Subject getBackCompatPeer(ServerRequestInfo ri)
  {
    // Tag 2 in context 0xDEADBEEF is the peer's UPident.
    InputStream in = identity(ri, 0xDEADBEEF, (short) 2);
    if (in == null)
      return null;
    UPident up = UPidentHelper.read(in);
    // The peer's password is checked by authenticate. The caller below is imported without one.
    return _idProvider.authenticate(new IdentityWallet(new String(up.username), up.password, null));
  }

  /** The caller asserted by the peer, or null if it asserted none. */
  public Subject getBackCompatCaller(ServerRequestInfo ri)
  {
    // A certificate chain (tag 0) is preferred over a UPident (tag 2) for the caller.
    InputStream in = identity(ri, 8, (short) 0);
    if (in != null) {
      byte[][] enc = SSL_CertHelper.read(in);
      X509Certificate[] certs = new X509Certificate[enc.length];
      try {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        for (int i = 0; i < enc.length; i++) {
          certs[i] = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(enc[i]));
        }
      } catch (java.security.cert.CertificateException e) {
        // One unparsable certificate rejects the request; there is no fallback to a UPident.
        throw new org.omg.CORBA.NO_PERMISSION(e.toString());
      }
      return _idProvider.importIdentity(new CertificateWallet(certs));
    }
    in = identity(ri, 8, (short) 2);
    if (in == null)
      return null;
    UPident up = UPidentHelper.read(in);
    // Imported with its groups and with no password check.
    return _idProvider.importIdentity(new IdentityWallet(new String(up.username), null, up.primaryGroups));
  }

  /** The data of the first identity with the tag in the context, as a stream, or null. */
  private InputStream identity(ServerRequestInfo ri, int contextId, short tag)
  {
    byte[] data;
    try {
      // BAD_PARAM is what the request info throws when the request carries no context with this
      // id; that counts as no identity.
      data = ri.get_request_service_context(contextId).context_data;
    } catch (org.omg.CORBA.BAD_PARAM e) {
      return null;
    }
    InputStream list = _orb.create_input_stream(data);
    // The context data starts with a byte-order flag (true for little-endian) that must be applied
    // before anything else is read.
    list.byteOrder(list.read_boolean());
    org.omg.Firewall.Identity[] ids = IdentityListHelper.read(list);
    // The first identity with the tag wins; later ones are ignored.
    for (int i = 0; i < ids.length; i++) {
      if (ids[i].tag == tag) {
        InputStream in = _orb.create_input_stream(ids[i].data);
        // Each identity's data carries its own byte-order flag.
        in.byteOrder(in.read_boolean());
        return in;
      }
    }
    return null;
  }
}
