/*
 * Criterion factory that gives each cluster a new SmartRoundRobin, logging at INFO first.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.Criterion;
import com.mivotro.vbroker.CosNamingExt.CriterionFactory;
import com.mivotro.vbroker.util.VBLogLevel;

public class SmartRoundRobinFactory implements CriterionFactory {
  public SmartRoundRobinFactory() {

  }

  public Criterion create(Cluster cluster) {
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info(null, "SmartRoundRobinFactory.create: ");
    }
    // A fresh criterion is made on each call; nothing is cached or shared between clusters.
    return new SmartRoundRobin(cluster);
  }
}
