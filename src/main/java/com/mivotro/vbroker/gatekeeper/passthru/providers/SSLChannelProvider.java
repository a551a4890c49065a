/*
 * Decodes the SSL component of a profile. It replaces the component's port with the port of a
 * channel source made for the profile's host and the SSL port, then encodes the component again.
 * Only the port changes; the host the client dials is the one in the profile.
 */
package com.mivotro.vbroker.gatekeeper.passthru.providers;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.gatekeeper.passthru.ChainPassThruChannelProvider;
import com.mivotro.vbroker.gatekeeper.passthru.ComponentProvider;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory;
import com.mivotro.vbroker.orb.ORB;

import org.omg.SSLIOP.SSL;
import org.omg.SSLIOP.SSLHelper;

/**
 * Points the SSL component (tag 20) of an IIOP profile at a pass-through channel to the server's
 * SSL port.
 */
public class SSLChannelProvider implements ComponentProvider {

  public TaggedComponent provide(ORB orb, IOR ior, ProfileBody profileBody, TaggedComponent taggedComponent,
                                 PassThruChannelFactory cf, ChainPassThruChannelProvider provider, int id) {
    // 20 is the SSL component tag. Components with any other tag are left to other providers.
    if (taggedComponent.tag != 20)
      return null;
    InputStream in = orb.create_cdr_input_stream(taggedComponent.component_data);
    in.byteOrder(in.read_boolean());
    SSL ssl = SSLHelper.read(in);
    in.destroy();
    // profileBody.host is still the server's host at this point, because IIOPChannelProvider
    // rewrites the host only after its component loop.
    ssl.port = cf.create(new ListenPoint(profileBody.host, ssl.port), id).port;
    OutputStream out = (OutputStream) orb.create_output_stream();
    // false marks the new encapsulation as big-endian, as in the profile.
    out.write_boolean(false);
    SSLHelper.write(out, ssl);
    TaggedComponent result = new TaggedComponent(20, out.toByteArray());
    out.destroy();
    return result;
  }
}
