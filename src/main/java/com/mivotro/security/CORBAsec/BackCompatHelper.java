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

import org.omg.PortableInterceptor.ServerRequestInfo;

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
    InputStream in = identity(ri, 0xDEADBEEF, (short) 2);
    if (in == null)
      return null;
    UPident up = UPidentHelper.read(in);
    return _idProvider.authenticate(new IdentityWallet(new String(up.username), up.password, null));
  }

  /** The caller asserted by the peer, or null if it asserted none. */
  public Subject getBackCompatCaller(ServerRequestInfo ri)
  {
    InputStream in = identity(ri, 8, (short) 0);
    if (in != null) {
      int n = in.read_long();
      X509Certificate[] certs = new X509Certificate[n];
      try {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        for (int i = 0; i < n; i++) {
          byte[] enc = new byte[in.read_long()];
          in.read_octet_array(enc, 0, enc.length);
          certs[i] = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(enc));
        }
      } catch (java.security.cert.CertificateException e) {
        throw new org.omg.CORBA.NO_PERMISSION(e.toString());
      }
      return _idProvider.importIdentity(new CertificateWallet(certs));
    }
    in = identity(ri, 8, (short) 2);
    if (in == null)
      return null;
    UPident up = UPidentHelper.read(in);
    return _idProvider.importIdentity(new IdentityWallet(new String(up.username), null, up.primaryGroups));
  }

  /** The data of the first identity with the tag in the context, as a stream, or null. */
  private InputStream identity(ServerRequestInfo ri, int contextId, short tag)
  {
    byte[] data;
    try {
      data = ri.get_request_service_context(contextId).context_data;
    } catch (org.omg.CORBA.BAD_PARAM e) {
      return null;
    }
    InputStream list = (InputStream) _orb.create_input_stream(data);
    list.byteOrder(list.read_boolean());
    int n = list.read_long();
    for (int i = 0; i < n; i++) {
      short t = (short) list.read_ushort();
      byte[] id = new byte[list.read_long()];
      list.read_octet_array(id, 0, id.length);
      if (t == tag) {
        InputStream in = (InputStream) _orb.create_input_stream(id);
        in.byteOrder(in.read_boolean());
        return in;
      }
    }
    return null;
  }
}
