package com.mivotro.vbroker.gatekeeper.ext;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.UnGuardedVector;

import org.omg.Firewall.GIOPProxy;

/**
 * Picks the gatekeeper that takes the next new_target or new_callback among the slaves of a load
 * balancing gatekeeper (LoadBalanceManager.THIS_GATEKEEPER stands for the master itself). The
 * class is named by the vbroker.gatekeeper settings and loaded by LoadBalanceManager.
 */
public interface Distributor {

  /** gatekeepers: the GIOPProxy of each slave */
  void init(ORB orb, UnGuardedVector gatekeepers);

  /**
   * This is called for each new_target or new_callback. It may return
   * LoadBalanceManager.THIS_GATEKEEPER to keep the call on the master.
   */
  GIOPProxy next();
}
