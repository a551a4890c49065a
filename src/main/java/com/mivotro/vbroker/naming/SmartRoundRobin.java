/*
 * A round-robin cluster selector whose no-argument select always calls the inherited select(true).
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.Empty;

public class SmartRoundRobin extends RoundRobin {

    public SmartRoundRobin(Cluster cluster) {
	super(cluster);
    }

    @Override
    public org.omg.CORBA.Object select() throws Empty {
	return select(true);
    }
    
}
