package com.mivotro.vbroker.gatekeeper.ext;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.GIOP.IORAddressingInfo;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValueFactory;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.gatekeeper.LOG;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ForwardRequestException;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Environment;
import org.omg.CORBA.MARSHAL;
import org.omg.Firewall.ComponentValue;
import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.ProxyMechanismValue;
import org.omg.IOP.TAG_INTERNET_IOP;

/**
 * Handles incoming requests from client side
 * by asking how it should be distributed.
 *
 */
public class LoadBalanceInterceptor
  implements ServerRequestInterceptor {


  /** this gatekeeper. */
  private ORB _orb;
  /** Object in charge of delegating agents. */
  private LoadBalanceWrapper _wrapper;
  private ProfileValueFactory _factory;

  /////////////////////////////////////////////////////////////

  LoadBalanceInterceptor(LoadBalanceWrapper distributor, ORB orb) {
    this._orb = orb;
    this._wrapper = distributor;
    // Profile factory for tag 0, the IIOP tag, used to decode incoming IIOP profiles.
    this._factory = _orb.getEntityRegistry().getProfileFactory(0);
  }

  /////////////////////////////////////////////////////////////
  // Implements the ServerRequestInterceptor Interface.

  public void preinvoke(org.omg.CORBA.Object servant,
                        String operation,
                        ServiceContext[] serviceContexts,
                        InputStream inputStream,
                        Closure closure)
    throws ForwardRequestException {

    RequestMessage req =
    (RequestMessage)((com.mivotro.vbroker.GIOP.InputStream)inputStream).message();

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info("", "Load balance server request interceptor" +
                           " intercepting RequestMessage: " + req);
    }

    // Only requests with version value 258 are redistributed; all others pass through untouched.
    switch (req.version()) {
    case 258:

      switch (req.target()._discriminator()) {

      case 0: //TargetAddressValue.KEY_ADDR:

        // Key addressing carries no profile, nothing to redistribute

      break;

      case 1: //TargetAddressValue.PROFILE_ADDR:

          // Profile addressing carries no IOR type id, so an empty one is used for the forwarded
          // IOR.
          distribute("", req.target().profile());

      break;

      case 2: //TargetAddressValue.REFERENCE_ADDR:

          distribute(req.target().ior());

      break;

      default:
        // Any other discriminator is not a valid GIOP target address and is rejected as a
        // marshalling error.
        throw new MARSHAL("Invalid addressing mode");
      }
    }
  }

  // Supporting Method
  void distribute(String ior, TaggedProfile tp)
    throws ForwardRequestException {

    // Non-IIOP profiles are never forwarded and go to this gatekeeper.
    if (tp.tag != TAG_INTERNET_IOP.value) return; // only IIOP profiles

    ProfileBodyValue ppb =
    (ProfileBodyValue)_factory.create(tp);
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info("", "Load balancing is handled using ForwardRequest\n" +
                           "Incoming request is using profile: " + ppb);
    }

    // The profile is changed in place, so the forwarded IOR carries the slave's IOR in its proxy
    // mechanism.
    if (replace_proxy_with_next_proxy(ppb)) {

      IORValueImpl iir =
      new IORValueImpl(ior, new ProfileBodyValue[] {ppb});
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "Proxy IOR in the firewall component replaced, " +
          "the profile now becomes: \n" + ppb + "\n" +
          "Throwing ForwardRequest with IOR " +
          "containing the profile");
      }
      // Throwing the exception tells the ORB to redirect the client to the new reference instead
      // of running the call here.
      throw new ForwardRequestException(false,
            _orb.iorToObject(iir));
    }
  }

  private boolean replace_proxy_with_next_proxy(ProfileBodyValue ppb) {
    // Stays true once a slave is picked, even when no firewall component was found to replace.
    boolean retVal = true;
    GIOPProxy gp = null;
    // synchronize so that no other module
    // invoking new_* could mix things up
    synchronized (_wrapper) {
      // Only the pick is locked; objectToIor and the editing below run outside the lock.
      gp = _wrapper.next();
    }
    // If we have to do the job ourselves this time, we don't
    // do IOR replacement for Firewall remote proxy components.
    // Otherwise, replace it with a picked up slave IOR.
    if (gp == LoadBalanceManager.THIS_GATEKEEPER) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "Doing the job itself this time, " +
                             "no IOR replacement, no ForwardRequest");
      }
      return false;
    }
    // Work with a slave gatekeeper now
    IORValue iv = _orb.objectToIor(gp);
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "Replacing proxy IOR in the fw component" +
                             " with slave ior for this round: " + iv);
    }
    // iterate through all components
    for (int i = 0; i < ppb.components.length; i++) {
      int tagValue = ppb.components[i].tag();
      // find firewall component with corresponding tag
      if (tagValue == 23) { // TAG_FIREWALL_COMPONENT
        // find proxy mechanism in this firewall component
        MechanismValue mv[] = ((ComponentValue)ppb.components[i]).mechanisms;
        for (int j = 0; j < mv.length; j++) {
          // Every proxy mechanism in every firewall component is replaced, unlike the reference
          // addressing path, which replaces just one.
          if (mv[j].tag() == 0) { // TAG_PROXY_MECHANISM
            ((ProxyMechanismValue)mv[j]).ior = iv;
          }
        }
      }
    }
    return retVal;
  }


  // Supporting Method
  void distribute(IORAddressingInfo aIOR)
    throws ForwardRequestException {

    GIOPProxy gp = null;
    // synchronize so that no other module
    // invoking new_* could mix things up
    synchronized (_wrapper) {
      gp = _wrapper.next();
    }
    // If we have to do the job ourselves this time, we don't
    // do IOR replacement for Firewall remote proxy components.
    // Otherwise, replace it with a picked up slave IOR.
    if (gp == LoadBalanceManager.THIS_GATEKEEPER) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "Reference AddrMode : Doing the job itself this time, " +
                             "no IOR replacement, no ForwardRequest");
      }
      return;
    }

    // Work with Reference Addressing mode and a slave gatekeeper now
    TaggedProfile[] taggedProfiles = aIOR.ior.profiles;
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info("", "Reference AddrMode : Load balancing is handled using ForwardRequest\n" +
                           "Incoming request is using IOR: " + aIOR.ior);
    }

    IORValue iv = _orb.objectToIor(gp);
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info("", "Reference AddrMode : Replacing proxy IOR in the fw component" +
                           " with slave ior for this round: " + iv);
    }

    // Only the first proxy mechanism found across all profiles is replaced; later ones keep their
    // original IOR.
    int replaceCount = 0;
    java.util.ArrayList profileBodyVals = new java.util.ArrayList();

    // Non-IIOP profiles are dropped from the forwarded IOR, which carries only the IIOP profiles.
    for (int j = 0; j < taggedProfiles.length; j++) {
      TaggedProfile taggedProfile =   taggedProfiles[j];
      // Only process IIOP profiles
      if (taggedProfile.tag != TAG_INTERNET_IOP.value) continue;
      ProfileBodyValue ppb =
      (ProfileBodyValue)_factory.create(taggedProfile);
      profileBodyVals.add(ppb);
      for (int i = 0; i < ppb.components.length; i++) {
        int tagValue = ppb.components[i].tag();
        // find firewall component with corresponding tag
        if (tagValue == 23 && replaceCount == 0){ // TAG_FIREWALL_COMPONENT
          // find proxy mechanism in this firewall component
          MechanismValue mv[] = ((ComponentValue)ppb.components[i]).mechanisms;
          for (int k = 0; k < mv.length; k++) {
            if (mv[k].tag() == 0) { // TAG_PROXY_MECHANISM
              ((ProxyMechanismValue)mv[k]).ior = iv;
              ++replaceCount;
              // only one gw forward
              break;
            }
          }
        }
      }
    }

    // if not gw proxy found, return
    if (replaceCount == 0) return;

    ProfileBodyValue[] resProfileBodyVals =
      (ProfileBodyValue[]) profileBodyVals.
      toArray(new ProfileBodyValue[profileBodyVals.size()]);

    IORValueImpl newIORVal = new IORValueImpl(aIOR.ior.type_id, resProfileBodyVals);

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info("", "Reference AddrMode : Proxy IOR in the firewall component replaced, " +
                           "the IOR now becomes: \n" + newIORVal + "\n" +
                           "Throwing ForwardRequest with this IOR ");
    }

    throw new ForwardRequestException(false,
          _orb.iorToObject(newIORVal));
  }

  public void postinvoke_premarshal(org.omg.CORBA.Object servant,
                                    ServiceContextListHolder serviceContexts,
                                    Environment environment,
                                    Closure closure) {

  }

  public void postinvoke_postmarshal(org.omg.CORBA.Object servant,
                                     OutputStream outputStream,
                                     Closure closure) {

  }

  public void exception_occurred(org.omg.CORBA.Object servant,
                                 Environment environment,
                                 Closure closure) {

  }
}
