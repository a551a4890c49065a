package com.mivotro.vbroker.gatekeeper.orb;

import com.mivotro.vbroker.CORBA.portable.ResponseHandler;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.ForeignId;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.poa.POAImpl;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.PortableServer.ForwardRequest;

public class GKServerEngineImpl extends ServerEngineImpl {
    public GKServerEngineImpl (ORB orb, EngineManager engM, String tag) {
	super( orb, engM, tag );
    }

    /**
     * This operation handles the pre invocation processing for given
     * objRef.
     *
     * @param objRef     The object reference the client wishes to call.
     * @param msg	 The request message from the client engine.
     * @param threadInfo The current threads associated server info.
     * @return the activation record for the target
     */
    public ActivationRecord preinvoke(final byte[] objRef,
                                      RequestMessage msg, ServerThreadInfo threadInfo)
            throws ForwardRequest {
        return preinvoke(objRef, msg, threadInfo, null);
    }

    /**
     * This operation handles the pre invocation processing for given
     * objRef.
     *
     * @param objRef     The object reference the client wishes to call.
     * @param msg	 The request message from the client engine.
     * @param threadInfo The current threads associated server info.
     * @param handler    A handler to catch non-fatal system exceptions
     * @return the activation record for the target
     */
    public ActivationRecord preinvoke(final byte[] objRef,
                                      RequestMessage msg, ServerThreadInfo threadInfo,
			              ResponseHandler handler)
            throws ForwardRequest {
        //
        // Create a server request info to communicate with the interceptors
        //
        VBIServerRequestInfo serverInfo
                = new VBIServerRequestInfo(_orb, msg, threadInfo);

        //
        // Communicate the request info to the threadInfo
        //
        threadInfo.setVBIServerInfo(serverInfo);

        // Without a handler there is nowhere to deliver reply events, so reply interceptors are
        // skipped for this request.
        if (handler != null) {
            //
            // Pass the information along to the response handler
            //
            handler.setVBIServerInfo(serverInfo);

            //
            // Pass the handler along to the request info
            //
            serverInfo.handler(handler);
        } else {
            //
            // We can't handle reply interceptors
            //
            serverInfo.skip(true);
        }


        //
        // Retreive the activation record for the given object reference
        // and poa name (if applicable)
	//
	ActivationRecord activation = (ActivationRecord) getActivation(objRef);

	if (activation != null) {
	    //
	    // Found it!
	    //
	    try {
		// OBJECT_NOT_EXIST from the cached activation is swallowed so resolution falls back to the
		// object id path below.
		activation.poa.preinvoke( activation, msg, threadInfo );
		return activation;
	    } catch (OBJECT_NOT_EXIST e) {
	    }
	}

	//
	// Create an object id from the given object reference bytes
	//
	ObjectId id = ObjectId.create(_orb, objRef);
		
	//
	// Look up the poa by name if the id carries one
	//
	String poaName = id.poa_name();
	if (poaName != null) {
	    POAImpl poaImpl = (POAImpl) _poas.get (poaName);
	    // An unknown POA name goes to the default POA with false as the last argument, while a
	    // known POA receives true.
	    if (poaImpl == null)
		return ((POAImpl)_defaultPOA).preinvoke(id, msg, threadInfo, false);
	    return poaImpl.preinvoke(id, msg, threadInfo, true);
	}

	//
	// A foreign id (type 5) is forwarded to the initial reference
	// of the same name
	//
	if (id.type() == 5) {
	    ForeignId foreignID = (ForeignId) id;
	    try {
		org.omg.CORBA.Object object = 
		    _orb.resolve_initial_references(foreignID.key_string());
		// A resolved name is always answered by forwarding the client; this exception leaves the
		// method.
		throw new org.omg.PortableServer.ForwardRequest(object);
	    } catch (InvalidName e) { // not resolvable, activate it
		return ((POAImpl)_defaultPOA).preinvoke(id, msg, threadInfo, false);
	    }
	}

	//
	// Can't find it so must not exist
	//
	throw new OBJECT_NOT_EXIST();
    }

}
