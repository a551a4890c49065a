/*
 * Creates a new RoundRobin criterion for each cluster it is given, so each cluster keeps its
 * rotation state in its own object.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.Criterion;
import com.mivotro.vbroker.CosNamingExt.CriterionFactory;
import com.mivotro.vbroker.util.VBLogLevel;

public class RoundRobinFactory implements CriterionFactory
{
    public Criterion
    create(Cluster  ct)
    {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("RoundRobinFactory.create: ");

        return new RoundRobin(ct);
    }//create
    

}
