/*
 * ServantActivator that builds a ClusterImpl servant on demand when a cluster object id arrives.
 * The key bytes become the cluster's name, its state comes from InMemoryFactory.getEntry(key), and
 * the BaseFactory is passed along. Any failure turns into OBJECT_NOT_EXIST, and etherealize only
 * logs.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

public class InMemoryClusterActivator extends ServantActivatorPOA {
	InMemoryFactory innerFact;
	BaseFactory     outerFact;

    InMemoryClusterActivator( InMemoryFactory     innerFact,
                       BaseFactory   outerFact)
    {
    	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
           LOG._logger.info(null,"InMemoryClusterActivator.InMemoryClusterActivator(): constructor");
        }
        this.innerFact    = innerFact;
        this.outerFact    = outerFact;
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
           LOG._logger.info(null,"InMemoryClusterActivator.InMemoryClusterActivator(): leaving method");
        }
    }

    public Servant
    incarnate( byte[] key, POA poa)
        throws ForwardRequest
    {
	// The key is decoded with the platform default charset. Unlike InMemoryActivator, no
	// factory-name prefix is added.
	String name = new String(key);

    	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("InMemoryClusterActivator.incarnate(): name " + name);
        }
	ClusterImpl clusterImpl = null;

	try {
	    clusterImpl = new ClusterImpl(name,
					  innerFact.getEntry(key),
					  outerFact);
	}
	catch (Exception e) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
               LOG._logger.info(null," Warning : InMemory Cluster incarnation failed for : "
	                + new String( key));
        }
	    // Every exception, including a missing entry, becomes OBJECT_NOT_EXIST, and the original
	    // cause is dropped.
	    throw new OBJECT_NOT_EXIST();
	}
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
       LOG._logger.info(null,"InMemoryClusterActivator.incarnate(): leaving method");
    }
	return clusterImpl;
    }

    public void
    etherealize( byte[] key, POA poa, Servant servant,
					boolean died, boolean retired)
    {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
           // Concatenating the key prints the array reference, not its contents.
           LOG._logger.info(null,"InMemoryClusterActivator.etherealizing(..): " + key + "\n");
        }
    }
}
