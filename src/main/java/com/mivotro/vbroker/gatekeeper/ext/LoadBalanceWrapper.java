package com.mivotro.vbroker.gatekeeper.ext;

import com.mivotro.vbroker.gatekeeper.LOG;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.ProxyMode;

public class LoadBalanceWrapper {

  private Distributor _manager;
  private LoadBalanceManager _master;
  private ORB _orb;

  public LoadBalanceWrapper(Distributor manager, LoadBalanceManager master, ORB orb) {
    this._manager = manager;
    this._master = master;
    this._orb = orb;
  }

  /**
   * Callers must hold this wrapper's lock; otherwise two threads could rebuild at once or read a
   * cleared distributor.
   */
  GIOPProxy next() {
    if (_manager == null)
      _master.update_wrapper_distributor();
    // If a rebuild throws, the exception reaches the caller and the distributor stays null.
    return _manager.next();
  }

  /**
   * Synchronized on the same monitor callers lock, so a reset cannot interleave with a pick.
   */
  public synchronized void setDistributor(Distributor manager) {
    this._manager = manager;
  }

  public org.omg.CORBA.Object new_target(org.omg.CORBA.Object typeIdsOfSlave,
                                         ProxyMode callback) {
    GIOPProxy gp = null;

    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info("", "Load balancing is handled using new_target()");
    }
    // synchronize so that no other module
    // invoking new_* could mix things up
    synchronized (this) {
      if (this._manager == null)
      _master.update_wrapper_distributor();
      gp = this._manager.next();
    }
    // If we have to do the job ourselves this time, we don't need
    // to invoke new_target, just return null.
    // Otherwise, delegate it to a picked up slave gatekeeper.
    if (gp == LoadBalanceManager.THIS_GATEKEEPER) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "Doing the job itself this time, " +
                             "no new_target() on any slave");
      }
      // A null result means this gatekeeper handles the target itself.
      return null;
    }
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info("", "Delegating new_target() to a slave for this round: \n" + gp);
    }
    // The remote call happens outside the lock so a slow slave does not block other picks.
    return gp.new_target(typeIdsOfSlave, callback);
  }

  public org.omg.CORBA.Object new_callback(org.omg.CORBA.Object typeIdsOfSlave) {
    GIOPProxy gp = null;

    // synchronize so that no other module
    // invoking new_* could mix things up
    synchronized (this) {
      if (this._manager == null)
      _master.update_wrapper_distributor();
      gp = this._manager.next();
    }
    // If we have to do the job ourselves this time, we don't need
    // to invoke new_callback, just return null.
    // Otherwise, delegate it to a picked up slave gatekeeper.
    if (gp == LoadBalanceManager.THIS_GATEKEEPER) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "Doing the job itself this time, " +
                             "no new_callback() on any slave");
      }
      // A null result means this gatekeeper handles the callback itself.
      return null;
    }
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info("", "Delegating new_callback() to a slave for this round: \n" + gp);
    }
    return gp.new_callback(typeIdsOfSlave);
  }
}
