/*
 * Links the ORB to the RMI-IIOP value handler. It builds a service context carrying a reference to
 * the runtime code base, calls visiORB(true) on value handlers of the ORB's own class, and skips a
 * value in a stream through the value handler when runtime code base support is enabled.
 */
package com.mivotro.vbroker.util;

import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.ImmutableStreamConfigImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.StreamConfig;
import com.mivotro.vbroker.rmi.CORBA.ValueHandlerImpl;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;

public class RMIRefactor
{
    /**
     * Works in this order: take the servant from the value handler, create an internal child POA
     * of RootPOA with three policies and that servant as default, activate the manager, create a
     * reference under a time-based object id, then write false followed by the reference into the
     * context data. Any exception yields null, logged only at debug level, so callers must handle
     * null.
     */
    public static ServiceContext getSRCodeBase(ORB orb) {
        try {
            ValueHandlerImpl valueHandler = (ValueHandlerImpl)Util.createValueHandler();
            Servant scrcbServant = (Servant)valueHandler.getRunTimeCodeBaseDelegate();
            POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));

            // create the CodeBase POA and register it
            Any singleThreadPolicy = orb.create_any();
            singleThreadPolicy.insert_short((short) 1);
            Policy[] policyArray = new Policy[3];
            policyArray[0] = orb.create_policy(37, singleThreadPolicy);
            // Default-servant processing together with multiple ids lets the one servant answer
            // for every id created on this POA.
            policyArray[1] = rootPOA.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT);
            policyArray[2] = rootPOA.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID);

            POA _codeBasePOA = orb.adapterManager()
                 .createInternalPOA("SCRCodeBase", rootPOA, rootPOA.the_POAManager(), policyArray);
            _codeBasePOA.set_servant(scrcbServant);

            // The id is the decimal text of the clock value in milliseconds; for example, 1000 ms
            // gives the bytes of "1000".
            byte[] scrcbOID = Long.toString(System.currentTimeMillis()).getBytes();
            rootPOA.the_POAManager().activate();

            org.omg.CORBA.Object scrcbRef = _codeBasePOA.create_reference_with_id(scrcbOID, "IDL:omg.org/SendingContext/CodeBase:1.0");

            // add the SendingContext::CodeBase service context into the request
            OutputStream sc_os = (OutputStream)orb.create_output_stream();
            sc_os.write_boolean(false);
            sc_os.write_Object(scrcbRef);
            ServiceContext scCodeBaseServiceContext = new ServiceContext(6, sc_os.toByteArray());
            scrcbRef = null;
            return scCodeBaseServiceContext;
        } catch (Exception e) {
            if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                orb._logger.debug("Warning: RunTimeCodeBase service context not created");
            return null;
        }
    }

    /**
     * Does nothing for a value handler of any other class.
     */
    public static void setORB(Object valueHandler) {
        if (valueHandler instanceof ValueHandlerImpl)
            ((ValueHandlerImpl)valueHandler).visiORB(true);
    }

    /**
     * Throws MARSHAL with a name derived from the outer repository id when runtime code base
     * support is off. Otherwise it skips the value. With a null streamConfig it uses the default
     * configuration's code base and passes no class; otherwise it passes clazz and that config's
     * code base. valueHandler must be a ValueHandlerImpl, or the cast fails.
     */
    public static void getStreamCodeBase(
        CDRInputStream stream,
        Object valueHandler,
        StreamConfig streamConfig,
        String outerValueRepid,
        int valueTag,
        Class clazz)
    {
        if (!ImmutableStreamConfigImpl.isRTSCEnabled())
            throw new MARSHAL("Class Not Found :"+ RepIdFunctions.fromRepId(outerValueRepid));

        if (streamConfig == null)
            ((ValueHandlerImpl)valueHandler).skipValueUseFVD(
                stream,
                valueTag,
                null,
                outerValueRepid,
                ImmutableStreamConfigImpl.defaultConfiguration().getCodeBase());
        else
            ((ValueHandlerImpl)valueHandler).skipValueUseFVD(
                stream,
                valueTag,
                clazz,
                outerValueRepid,
                streamConfig.getCodeBase());
    }
}
