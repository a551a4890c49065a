package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

// This class is a incarnator class used in the ServantManager implementation for name contexts.
public
class InMemoryActivator
    extends ServantActivatorPOA
{

    InMemoryFactory   innerFact;
    BaseFactory     outerFact;

    InMemoryActivator( InMemoryFactory     innerFact,
                       BaseFactory   outerFact)
    {
    	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("InMemoryActivator.InMemoryActivator(): InMemoryActivator constructor");
        }
        this.innerFact    = innerFact;
        this.outerFact    = outerFact;
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("InMemoryActivator.InMemoryActivator(): leaving method");
        }
    }

    /**
     * Builds a context servant on first request. For factory "NS" and key "ab" the servant name is
     * "NS/ab".
     */
    public Servant
    incarnate( byte[] key, POA poa)
        throws ForwardRequest
    {

        // The name of the servant that is to be incarnated
        // is the concatenation of the name of the object which
        // is handled by this context and this object's id
        // The context POA is a PERSISTENT POA with USE_SERVANT_MANAGER
        // policy. Hence, when the request comes to the servant, the
        // target servant is not registered with the POA. Instead the request
        // is necessarily forwarded to the appropriate servant registered to
        // this servant manager. Then, the servant is incarated here by the
        // activator.

        String servantName = outerFact.name() + "/" + new String( key);
    	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("InMemoryActivator.incarnate(..): name is " + servantName);
        }

        Servant servant = null;

        try
        {
            // Any failure, including no entry for the key, becomes OBJECT_NOT_EXIST for the
            // client.
            servant =
			  new NamingContextExtWrapper( servantName,
									innerFact.getEntry(key),
									outerFact);
        }
        catch( Exception e)
        {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      		   LOG._logger.debug(" Warning : InMemory incarnation failed for : "
      					+ new String( key));
            }
        	throw new OBJECT_NOT_EXIST();
        }
		return servant;
    }

    /**
     * Nothing is released here; the entry stays in the InMemoryFactory.
     */
    public void
    etherealize( byte[] key, POA poa, Servant servant,
					boolean died, boolean retired)
    {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
           LOG._logger.debug("InMemoryActivator.etherealizing(..): " + key);
        }
    }

}
