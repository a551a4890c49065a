package com.mivotro.vbroker.gatekeeper.ext;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.gatekeeper.LOG;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptorManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.PolicyListHolder;
import org.omg.Firewall.GIOPProxy;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

/**
 * For each POA named "E" created in the gatekeeper, we install our
 * server request interceptor to inspect the incoming
 * GIOPMessage for load balancing purposes.
 * And, for the POA named "GK", we add the IIOP profiles of each
 * slave gatekeeper to its IOR when it is created.
 */
class IORGenerator
  implements POALifeCycleInterceptor {


  /** this gatekeeper. */
  private ORB _orb;
  /** Server request interceptor doing load balancing. */
  private LoadBalanceInterceptor _sri;
  /** Object in charge of delegating agents. */
  private LoadBalanceWrapper _wrapper;

  ////////////////////////////////////////////////////////////////////

  IORGenerator(LoadBalanceWrapper loadBalanceWrapper, ORB orb) {
    this._orb = orb;
    this._wrapper = loadBalanceWrapper;
    this._sri = new LoadBalanceInterceptor(_wrapper, _orb);
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info("", "Load balance POA life cycle interceptor started");
    }
  }

  ////////////////////////////////////////////////////////////////////
  // implements 'POALifeCycleInterceptor'

  public void create(POA pp,
                     PolicyListHolder plh,
                     IORValueHolder iorh,
                     InterceptorManagerControl imc)
    throws InvalidPolicy {

    // The interceptor is installed only on POAs named "E"; other POAs are not load balanced.
    if (pp.the_name().equals("E")) {
      ((ServerRequestInterceptorManager)imc.get_manager("ServerRequest")).add(_sri);
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "Load balance server request interceptor installed on POA: " + pp);
      }
    }

    // A POA named "GK" gets slave profiles appended to its IOR at creation; later slave changes do
    // not affect IORs already built.
    if (pp.the_name().equals("GK")) {

      // add now all profiles corresponding to Slave gatekeepers
      addProfiles(iorh);
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "IOR marked up with all slaves profile[0], IOR now becomes: " + iorh);
      }
    }
  }

  /**
   * Nothing is undone on destroy; the interceptor stays with the manager that was given it.
   */
  public void destroy(POA pp) {
  }

  ////////////////////////////////////////////////////////////////////
  // others

  /** Add the IIOP profiles of all Slave gatekeepers. */
  void addProfiles(IORValueHolder ivh) {

    // synchronize so that no other module
    // invoking new_* could mix things up
    synchronized (_wrapper) {
      // The walk stops when the distributor hands back the first proxy again, so it assumes next()
      // cycles; if THIS_GATEKEEPER (null) comes first, the loop ends when null is seen again.
      GIOPProxy c, gp = c = _wrapper.next();
      do {
        // Don't allow MasterGK accepting requests
        // if not explicitly specify to do so.
        if (c != LoadBalanceManager.THIS_GATEKEEPER) {
          // Every profile of each slave's IOR is appended, so a client reaching this POA may be
          // routed to any slave.
          IORValue v = _orb.objectToIor(c);
          for (int i = 0; i < v.profiles.length; i++) {
            addProfile(v.profiles[i], ivh);
          }
        }
        c = _wrapper.next();
      } while (c != gp);
    }
  }

  /** Add an IIOP profile corresponding
   *  to a Slave gatekeeper to the IOR. */
  private void addProfile(ProfileValue pv, IORValueHolder ivh) {
    // A null profile list counts as empty, so the first added profile lands at index 0.
    int count = ivh.value.profiles == null ? 0 : ivh.value.profiles.length;
    // The array is rebuilt one larger per profile, e.g. 2 existing profiles give a new array of 3
    // with pv at index 2.
    ProfileValue[] pr = new ProfileValue[count + 1];
    if (ivh.value.profiles != null) {
      System.arraycopy(ivh.value.profiles, 0, pr, 0, count);
    }
    pr[count] = pv;
    ivh.value.profiles = pr;
  }



}
