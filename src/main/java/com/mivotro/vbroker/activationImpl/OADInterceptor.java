package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.Busy;
import com.mivotro.vbroker.Activation.FailedToExecute;
import com.mivotro.vbroker.Activation.NotRegistered;
import com.mivotro.vbroker.Activation.NotResponding;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.ProtocolEngine.RequestInterceptor;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.PersistentId;
import com.mivotro.vbroker.orb.ServiceId;

import org.omg.CORBA.Environment;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;

public
class OADInterceptor implements RequestInterceptor {

    private	OADImpl			_oad;
    private	ORB			_orb;
    /**
     * Shared instance created on demand by getInstance(), with no synchronization.
     */
    private static OADInterceptor _interceptor = null;

    // make it singleton
    OADInterceptor () {
    }

    /**
     * Must be called before any request arrives, since intercept_request reads _oad.
     */
    public void initialize(OADImpl oad, ORB orb) {
	_oad = oad;
	_orb = orb;
	// Registering with the server engine is what makes requests reach this forwarder.
	ServerEngineImpl.addOADInterceptor(this);
	if (_oad._verbose) {
	    System.out.println(	"Completed construction of OAD's " +
				"Location-Forwarder");
	}
	return;
    }

    // Forwards the request to the registered implementation, or throws
    // OBJECT_NOT_EXIST if none is found.
    public void intercept_request(ObjectId id) throws ForwardRequest {
	if (_oad._verbose)
	    System.out.println("Received a request for [" + id + "]");
	org.omg.CORBA.Object forwardTo = lookup_object(id);
	if (forwardTo != null) {
	    if (_oad._verbose) {
		System.out.println(
		    "Interceptor: forwarding request to [" + forwardTo + "]");
		System.out.println(_orb.object_to_string(forwardTo));
	    }
	    // Forwarding is signalled by throwing, so the client is redirected to the implementation
	    // found.
	    throw new ForwardRequest(forwardTo);
	} else
	    throw new OBJECT_NOT_EXIST("Unknown ObjectId");
    }

    /** This method looks up the OAD entry for the object and returns null if
      * none is found; for an unexpected ObjectId type it throws an
      * ObjectNotExist exception. For service activators,
      * the ObjectId's ID value is passed along to the service activator, so
      * it can use that as if it were an iiop-type Object Key.
      */
    org.omg.CORBA.Object lookup_object(ObjectId id) {
	org.omg.CORBA.Object co = null;
	String repId = null, instance = null;
	byte[] objKey = 
	    null;  // service objects have non-null ObjectKey for service

	// Type 0 is treated as a PersistentId and type 4 as a ServiceId; any other type is rejected.
	if(id.type() == 0) { // check for persistent ObjectId
	    repId = ((PersistentId)id).repId();
	    instance = ((PersistentId)id).objectName();
	    if (_oad._verbose)
		System.out.println(	"OAD request for PERSISTENT object " +
					"[" + repId + "/" + instance + "]");
	}
	else if (id.type() == 4) { // check for service ObjectId
	    // Service entries are registered under the wildcard repository id "*".
	    repId	= "*";
	    instance	= ((ServiceId)id).serviceName();
	    objKey	= (id.id());
	    if (_oad._verbose)
		System.out.println(	"OAD request for SERVICE object " +
					"[" + instance + "]");
	}
	else {
	    if (_oad._verbose)
		System.out.println(
		    "Request with unexpected ObjectId: " + id);
	    throw new OBJECT_NOT_EXIST("Unknown ObjectId");
	}
	// Requests aimed at the OAD's own interface are not looked up, so they fall through to null
	// and OBJECT_NOT_EXIST.
	if ( (repId != null) && (!_isOAD(repId)) ) {
	    // tell OAD to lookup implementation for this type
	    try {
		if (_oad._verbose)
		    System.out.println("Lookup up implementation...");
		if (instance == null || instance.equals("")) {
	 	    // there is no instance, just repository id
		    co = _oad.lookup_interface(repId, -1);
		}
		else if (id.type() == 4) {
		    // it's a service object
		    co = _oad.lookup_service_implementation(repId, instance,
			    -1, objKey);
		}
		else {
		    // it's a persistent object
		    co = _oad.lookup_implementation(repId, instance, -1);
		}
	    } catch (NotRegistered nreg) {
		// Lookup failures are only logged; the null result makes the caller throw
		// OBJECT_NOT_EXIST.
		_logError("Locate interceptor", nreg);
	    } catch (NotResponding nr) {
		_logError("Locate interceptor", nr);
	    } catch (Busy busy) {
		_logError("Locate interceptor", busy);
	    } catch (FailedToExecute fte) {
		_logError("Locate interceptor", fte);
	    }
	}
	return co;  // null if no implementation was found
    }

    // RequestInterceptor methods with nothing to do here
    public void postinvoke_premarshal(org.omg.CORBA.Object obj,
				ServiceContextListHolder holder,
				Environment env, 
				Closure c) {
	return;
    }

    public void postinvoke_postmarshal(org.omg.CORBA.Object obj,
				OutputStream stream,
				Closure c) {
	return;
    }
    public void exception_occurred(org.omg.CORBA.Object obj,
				Environment env, 
				Closure c) {
	return;
    }

    private boolean _isOAD(String repId) {
	// Both substrings must occur anywhere in the id; there is no exact match.
	return ((repId.indexOf("Activation") >= 0) &&
		(repId.indexOf("OAD") >= 0));
    }

    private void _logError(String where, Exception e) {
	if (_oad._verbose) {
	    System.out.println(where + " caught exception: " + e);
	}
	return;
    }

    public static OADInterceptor getInstance() {
	if (_interceptor == null) {
	    _interceptor = new OADInterceptor();
	}
	return _interceptor;
    }
} // class OADInterceptor
