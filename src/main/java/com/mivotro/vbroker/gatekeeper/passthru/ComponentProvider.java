package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

/**
 * Rewrites one tagged component of a profile that names another endpoint of the server (an SSL
 * port) so that it points at a pass-through channel; null when it doesn't handle the component.
 */
public interface ComponentProvider {
  /**
   * Returning null leaves the component unchanged, because IIOPChannelProvider then keeps the
   * original in the profile.
   */
  TaggedComponent provide(ORB orb, IOR ior, ProfileBody profileBody, TaggedComponent taggedComponent,
                          PassThruChannelFactory cf, ChainPassThruChannelProvider provider, int id);
}
