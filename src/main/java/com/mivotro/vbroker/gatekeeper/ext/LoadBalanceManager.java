/*
 * Holds the load-balancing configuration and builds the Distributor that picks which gatekeeper
 * handles each request. The constructor reads whether this gatekeeper is master only, creates the
 * shared LoadBalanceWrapper, registers itself as owner of the slaves and distributor properties,
 * and installs an IORGenerator as POA life cycle interceptor. Setting either property clears the
 * wrapper's distributor, and the wrapper calls update_wrapper_distributor on its next use to
 * rebuild it from the slave list and class name. THIS_GATEKEEPER is null, so a null entry in the
 * slave set means this gatekeeper serves the request itself.
 */
package com.mivotro.vbroker.gatekeeper.ext;

import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.gatekeeper.LOG;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.UnGuardedVector;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.GIOPProxyHelper;

/**
 * Object containing all configuration information about LoadBalance.
 * Any property change resets the wrapper's distributor, which is
 * rebuilt on its next use.
 *
 */
public class LoadBalanceManager extends PseudoObject {


  /** Meaning we should do the job ourselves. */
  public final static GIOPProxy THIS_GATEKEEPER = null;

  //////////////////////////////////////////////
  private ORB _orb;
  /**
   * True when vbroker.gatekeeper.load.balancer is "master", in which case this gatekeeper is left
   * out of the slave set.
   */
  private boolean _masterOnly;
  private IORGenerator _iorGenerator;
  private LoadBalanceWrapper _wrapper;
  // two configuration properties:
  private String _slaves;
  private String _distributor;

  //////////////////////////////////////////////

  public void update_wrapper_distributor() {

    // A null or empty class name is rejected before any slave is resolved.
    if (_distributor == null || _distributor.length() <= 0) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "Invalid value for _distributor=\"" + _distributor + "\"");
      }
      throw
        new BAD_PARAM("Invalid value for _distributor = " + _distributor);
    }

    // create slave dispatcher
    String[] _list = StringFunctions.toStringArray(_slaves, ",");

    // A null list yields an empty vector, and the loop condition below also guards against it.
    UnGuardedVector gpv = _list == null ?
                          new UnGuardedVector() :
                          new UnGuardedVector(_list.length);

    // put slaves into vector
    for (int i = 0; _list != null && i < _list.length; i++) {

      // Each name in the comma-separated list is looked up as its own property; for example slaves
      // "a,b" reads vbroker.gatekeeper.load.slave.a and vbroker.gatekeeper.load.slave.b.
      String s = _orb.getPropertyManager().
        getString("vbroker.gatekeeper.load.slave." + _list[i]);
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "Instantiating object for slave[" + i + "]" +
                             "from string ior=\"" + s + "\"");
      }

      GIOPProxy gp = null;

      // A string that fails to convert or narrow is logged and skipped, so one bad slave does not
      // stop the rebuild.
      try {
        gp = GIOPProxyHelper.narrow(_orb.string_to_object(s));
      }
      catch(Exception e) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
          LOG._logger.warning("", "Failure: " + e + "\n" + "Ignored!", null, e);
        }
      }

      if (gp != null) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
          LOG._logger.info("", "Adding to the slave set, object: " + gp);
        }
        gpv.addElement(gp);
      }
    }

    // add THIS_GATEKEEPER if current gatekeeper is slave too
    if (!_masterOnly) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "Adding to the slave set, object: " + "THIS_GATEKEEPER");
      }
      // Adds a null entry, which the distributor may later return as THIS_GATEKEEPER.
      gpv.addElement(THIS_GATEKEEPER);
    }

    // download Distributor instance
    if (gpv.size() <= 0) {
      // For example, a master-only gatekeeper whose slaves all failed to resolve ends up here with
      // an empty set.
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN)) {
        LOG._logger.warning("", "Slave set contains too little number of slaves");
      }
      throw new BAD_PARAM("Too little number of slaves");
    }

    try {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "Installing distributor object of class: " + _distributor);
      }
      // The class must have a public no-argument constructor and implement Distributor; any
      // failure here, including one thrown by init, is rethrown as INITIALIZE.
      Distributor _m = (Distributor)
      Class.forName(_distributor).newInstance();

      _m.init(_orb, gpv);
      _wrapper.setDistributor(_m);
    }
    catch (Exception e) {
      throw new INITIALIZE(
        "Failed to load Distributor: " + _distributor + "\n" +
        "For slaves: "                + _slaves      + "\n" +
         "Failure: "                  + e.toString());
    }
  }

  /////////////////////////////////////////////

  LoadBalanceManager(org.omg.CORBA.ORB orb) {
    this._orb = (ORB)orb;
    PropertyManager _propertyManager = _orb.getPropertyManager();

    // determine if the gatekeeper being loaded is a master only
    String _masterDecl =
      _propertyManager.getString("vbroker.gatekeeper.load.balancer");
    // Any value other than "master" makes this gatekeeper also act as a slave.
    if (_masterDecl.equals("master")) {
      this._masterOnly = true;
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "This master gatekeeper is acting as a MASTER ONLY");
      }
    }
    else {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "This master gatekeeper is also acting as a SLAVE");
      }
      this._masterOnly = false;
    }

    // create distributor wrapper
    this._wrapper  = new LoadBalanceWrapper(null, this, _orb);

    // register owners to the two properties
    _propertyManager.registerOwner(this, "vbroker.gatekeeper.load.slaves", PropertyManager.READONLY_IN_SESSION);
    _propertyManager.registerOwner(this, "vbroker.gatekeeper.load.distributor", PropertyManager.READONLY_IN_SESSION);

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info("", "Installing POA life cycle interceptor");
    }
    // add IOR generator as POA life cycle interceptor
    this._iorGenerator = new IORGenerator(_wrapper, _orb);
    ((POALifeCycleInterceptorManager)_orb.interceptorManager().get_manager("POALifeCycle")).add(_iorGenerator);

  }

  ///////////////////////////////////////////////////////////////////

  public void setSlaves(String _slaves) {
    // Clearing the distributor rather than rebuilding it defers validation to the wrapper's next
    // call, so slaves and distributor can be set in either order.
    this._slaves = _slaves;
    _wrapper.setDistributor(null);
  }

  public String getSlaves() {
    return _slaves;
  }

  public void setDistributor(String _distributor) {
    this._distributor = _distributor;
    _wrapper.setDistributor(null);
  }

  public String getDistributor() {
    return _distributor;
  }

  ///////////////////////////////////////////////////////////////////

  public LoadBalanceWrapper getWrapper() {
    // Returns the wrapper shared with the IORGenerator and its interceptor, so all of them draw
    // from the same distributor.
    return _wrapper;
  }

}
