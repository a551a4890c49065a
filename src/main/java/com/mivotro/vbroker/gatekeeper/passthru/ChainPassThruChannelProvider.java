/*
 * Turns an IOR into a pass-through IOR by running each of its profiles through a fixed chain of
 * profile providers; a second overload runs a tagged component through a chain of component
 * providers. initialize must run first, because it stores the ORB and builds the channel cache in
 * static fields that provide and verifyLimit depend on. Profiles that no provider handles are
 * dropped from the result. The instance passes itself to each provider, so providers can call back
 * into the chain.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.gatekeeper.LOG;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.UnGuardedVector;
import com.mivotro.vbroker.util.VBLogLevel;

/**
 * Channel provider that chains the registered profile and component
 * providers, returning the first non-null result.
 */

 
public class ChainPassThruChannelProvider implements
                     com.mivotro.vbroker.gatekeeper.passthru.ProfileProvider,
		     com.mivotro.vbroker.gatekeeper.passthru.ComponentProvider {
  /**
   * The profile chain holds one IIOPChannelProvider and the component chain one
   * SSLChannelProvider. Both chains are static and shared by every instance, and array order
   * decides which provider wins.
   */
  private static ProfileProvider[]   _profiles  = new ProfileProvider[] {
    new com.mivotro.vbroker.gatekeeper.passthru.providers.IIOPChannelProvider()
  };
  private static ComponentProvider[] _components = new ComponentProvider[] {
    new com.mivotro.vbroker.gatekeeper.passthru.providers.SSLChannelProvider()
  };


  private static ORB _orb;

  private static final String prefix = "vbroker.gatekeeper.passthru.";

    private static PassThruChannelCache _ptCache;

  public static ChainPassThruChannelProvider initialize(ORB orb) {
    _orb = orb;

    PropertyManager pm = orb.getPropertyManager();
    if (LOG._logger != null &&
     LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info("", "Initializing Channel Providers");

    /*
     List of ProfileProvider's and ComponentProvider's
     */
    pm.getString(prefix + "channelProviders", "");

    // The cache is static, so calling initialize again replaces the cache that every instance
    // uses.
    _ptCache = new PassThruChannelCache(orb, prefix);
    return new ChainPassThruChannelProvider ( );

  }




    /**
     * Delegates the per-listen-point limit check to the cache built by initialize.
     */
    public boolean verifyLimit(ListenPoint ep) {
       return _ptCache.verifyLimit(ep);
    }

    /**
     * Builds a new IOR instead of editing the input. For example, three profiles of which one is
     * unhandled yield a two-profile IOR; if no profile is handled, the profile array is empty.
     */
    public IOR provide(IOR ior, PassThruChannelFactory cf, int encryptFlags ) {

    IOR ret = new IOR();

    // copy type id
    ret.type_id = ior.type_id;

    // copy profiles
    UnGuardedVector v = new UnGuardedVector();
    for (int i = 0; i < ior.profiles.length; i++) {
      TaggedProfile taggedProfile = provide(_orb, ior, ior.profiles[i], cf, this, encryptFlags);
      if (taggedProfile != null)
        v.addElement(taggedProfile);
    }

    ret.profiles = new TaggedProfile[v.size()];
    v.copyInto(ret.profiles);

    return ret;
  }


    public IOR provide(IOR ior, PassThruChannelFactory cf ) {
       // The two-argument form passes encryptFlags 0.
       return provide(ior, cf , 0 );
    }

    public TaggedProfile provide(ORB orb, IOR ior, TaggedProfile taggedProfile, PassThruChannelFactory cf, ChainPassThruChannelProvider provider, int encryptFlags ) {

    // The first non-null result wins. A null means no provider handled the profile, and the
    // IOR-level provide then drops it.
    for (int i = 0; i < _profiles.length; i++) {
      TaggedProfile ret = _profiles[i].provide(_orb, ior, taggedProfile, cf, provider, encryptFlags);
      if (ret != null)
        return ret;
    }
    return null;
  }

    public TaggedComponent provide(ORB orb, IOR ior, ProfileBody profileBody , TaggedComponent taggedComponent, 
                                   PassThruChannelFactory cf, ChainPassThruChannelProvider provider, int encryptFlags ) {

    // Components follow the same first-non-null rule; null tells the caller that no component
    // provider handled this component.
    for (int i = 0; i < _components.length; i++) {
      TaggedComponent ret = _components[i].provide(orb, ior, profileBody, taggedComponent, cf, provider, encryptFlags);
      if (ret != null)
        return ret;
    }
    return null;

  }

}
