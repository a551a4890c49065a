/*
 * Servant activator that builds cluster servants on demand. incarnate names a ClusterImpl after
 * the oid text alone and gives it the inner factory's delegate for that oid plus the outer
 * factory. UDFFactory.registerActivatorForCluster installs it on a POA.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

public class UDFClusterActivator extends ServantActivatorPOA {

    /**
     * Set once by the constructor and read on each incarnation.
     */
    UDFFactory          innerFact;
    BaseFactory         outerFact;



    UDFClusterActivator(UDFFactory f1, BaseFactory f2) {
        innerFact = f1 ;
        outerFact = f2 ;
    }


    public Servant incarnate(
                     byte[] oid,
                     POA adapter )
        throws ForwardRequest {

            // Unlike UDFActivator, no factory name is prefixed, so oid "c1" gives the name "c1".
            String name = new String(oid);

            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug("UDFClusterActivator.incarnate: name = "+ name);
            ClusterImpl servant = null;

            try{
            servant = new ClusterImpl(
            name, this.innerFact.getEntry(oid), this.outerFact );
            }catch(Exception ex){
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug(" Warning : UDF Cluster incarnation failed for : " + new String(oid));
            // Any failure in building the servant is reported as OBJECT_NOT_EXIST.
            throw new OBJECT_NOT_EXIST();
            }

            return servant ;
    }



    public void etherealize(
                    byte[] oid,
                    POA adapter,
                    Servant serv,
                    boolean cleanup_in_progress,
                    boolean remaining_activations)
    {
            // Only logs; nothing is released here.
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug("UDFClusterActivator.etherealizing: oid = "+ oid);
    }
}
