/*
 * Rewrites an IIOP profile. It decodes the profile body from its encapsulation and lets the chain
 * rewrite each component in place. It then asks the channel factory for a source endpoint for the
 * body's host and port, and writes a new encapsulated profile that points at that source.
 */
package com.mivotro.vbroker.gatekeeper.passthru.providers;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IIOP.ProfileBodyHelper;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.gatekeeper.passthru.ChainPassThruChannelProvider;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory;
import com.mivotro.vbroker.gatekeeper.passthru.ProfileProvider;
import com.mivotro.vbroker.orb.ORB;

import org.omg.IOP.TAG_INTERNET_IOP;

/**
 * Points an IIOP profile (tag 0) at a pass-through channel to its host and port; its components
 * go through the chain's component providers, and those none of them handles are kept.
 */
public class IIOPChannelProvider implements ProfileProvider {

  public TaggedProfile provide(ORB orb, IOR ior, TaggedProfile taggedProfile, PassThruChannelFactory cf,
                               ChainPassThruChannelProvider provider, int id) {
    if (taggedProfile.tag != TAG_INTERNET_IOP.value)
      return null;
    InputStream in = orb.create_cdr_input_stream(taggedProfile.profile_data);
    // The first octet of an encapsulation is its byte order flag, and it decides how the rest is
    // read.
    in.byteOrder(in.read_boolean());
    ProfileBody body = ProfileBodyHelper.read(in);
    in.destroy();
    // An empty array keeps the loop below from failing on a body that has no components.
    if (body.components == null)
      body.components = new TaggedComponent[0];
    for (int i = 0; i < body.components.length; i++) {
      // The chain is passed to itself, so a component provider can call it again. A null result
      // keeps the component unchanged.
      TaggedComponent c = provider.provide(orb, ior, body, body.components[i], cf, provider, id);
      if (c != null)
        body.components[i] = c;
    }
    // Components are rewritten before this point, so they still see the server's host. With
    // PassThruChannelFactoryImpl, the same id and destination reuse a live cached channel.
    ListenPoint source = cf.create(new ListenPoint(body.host, body.port), id);
    body.host = source.host;
    body.port = source.port;
    OutputStream out = (OutputStream) orb.create_output_stream();
    // false marks the new encapsulation as big-endian.
    out.write_boolean(false);
    ProfileBodyHelper.write(out, body);
    // Tag 0 is TAG_INTERNET_IOP, the same tag checked at entry.
    TaggedProfile result = new TaggedProfile(0, out.toByteArray());
    out.destroy();
    return result;
  }
}
