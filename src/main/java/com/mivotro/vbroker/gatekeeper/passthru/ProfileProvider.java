package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.orb.ORB;

/**
 * Rewrites one profile of a server's IOR so that it points at a pass-through channel (made by cf
 * for the client id) instead of the server; null when it doesn't handle the profile's protocol.
 */
public interface ProfileProvider {
  /**
   * One channel is cached per client id and destination, so the id decides which cached channel a
   * rewritten profile points at.
   */
  TaggedProfile provide(ORB orb, IOR ior, TaggedProfile taggedProfile, PassThruChannelFactory cf,
                        ChainPassThruChannelProvider provider, int id);
}
