/*
 * Servant activator that builds naming-context servants on demand. incarnate names each one after
 * the outer factory's name plus the oid text and wraps the delegate that the inner factory's
 * getEntry returns. UDFFactory.registerActivator installs it as a POA servant manager.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.omg.PortableServer.ServantActivatorPOA;

public class UDFActivator extends ServantActivatorPOA {

    /**
     * Set once by the constructor: the inner factory supplies delegates, and the outer one
     * supplies the name prefix and is passed to each servant.
     */
    UDFFactory          innerFact;
    BaseFactory         outerFact;

    UDFActivator(UDFFactory f1, BaseFactory f2) {
        innerFact = f1 ;
        outerFact = f2 ;
    }


    public Servant incarnate(
                     byte[] oid,
                     POA adapter )
        throws ForwardRequest {

            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
                LOG._logger.info(null, "UDFActivator.incarnate: Entering ");

            // The oid bytes are decoded with the platform charset; factory name "NS" and oid
            // "ctx1" give "NS/ctx1".
            String name = this.outerFact.name() + "/" + new String(oid) ;

            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug("UDFActivator.incarnate: name = "+ name);

         NamingContextExtWrapper servant = null;

            try {
        servant = new NamingContextExtWrapper(
                      name, this.innerFact.getEntry(oid), this.outerFact );
            }catch(Exception ex){
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug(" Warning : UDF incarnation failed for : " + new String(oid));
           // Any failure in building the servant becomes OBJECT_NOT_EXIST; ForwardRequest is never
           // thrown.
           throw  new OBJECT_NOT_EXIST();
            }

            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
                LOG._logger.info(null, "UDFActivator.incarnate: Leaving ");

            return servant ;
    }

    public void etherealize(
                    byte[] oid,
                    POA adapter,
                    Servant serv,
                    boolean cleanup_in_progress,
                    boolean remaining_activations)
    {
            // Only logs; the servant is left as it is.
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug("UDFActivator.etherealizing: oid = "+ oid);
    }

}
