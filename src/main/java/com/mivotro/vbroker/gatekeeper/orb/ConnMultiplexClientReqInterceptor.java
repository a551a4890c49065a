/*
 * Attaches one fixed service context, with an empty data payload, to every outgoing client
 * request, and leaves every other interception point empty. The ORB taken from the init info is
 * used only for logging. The service context object is built on first use and then shared by every
 * instance of the interceptor. If a context with the same id is already on the request, the
 * resulting BAD_INV_ORDER is logged as a warning and the request goes ahead unchanged.
 */
package com.mivotro.vbroker.gatekeeper.orb;

import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.LocalObject;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.ORBInitInfo;

public class ConnMultiplexClientReqInterceptor
        extends LocalObject
        implements ClientRequestInterceptor {
    private ORB _orb;

    /**
     * Constructor
     */
    public ConnMultiplexClientReqInterceptor(ORBInitInfo info) {
        // The init info must be the vendor's extended type and its ORB the vendor ORB; otherwise
        // the constructor fails with a ClassCastException, which the installing service turns into
        // INITIALIZE.
        _orb = (ORB) ((ORBInitInfoExt) info).orb();
    }

    /**
     * <B>[PortableInterceptor::]ClientRequestInterceptor</B> interface:
     *
     * <P><I>implements ClientRequestInterceptor::name()</I>
     */
    public String name() {
        // The ORB uses this name when it registers the interceptor, so adding a second instance
        // raises DuplicateName, which the installing service catches and logs.
        return "ConnMultiplexClientReqInterceptor";
    }

    /**
     * <B>[PortableInterceptor::]ClientRequestInterceptor</B> interface:
     *
     * <P><I>implements ClientRequestInterceptor::destroy()</I>
     */
    public void destroy() {
        // Every log call first checks that a logger exists and that the level is enabled, so the
        // message text is only built when it will be written.
        if ((_orb._logger != null) &&
                _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
            _orb._logger.info("",
                    "ConnMultiplexClientReqInterceptor unloaded");
    }

    /**
     * <B>[PortableInterceptor::]ClientRequestInterceptor</B> interface:
     *
     * <P><I>implements ClientRequestInterceptor::send_request()</I>
     */
    public void send_request(ClientRequestInfo ri)
            throws ForwardRequest {
        if ((_orb._logger != null) &&
                _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _orb._logger.debug(
                    "Entered ConnMultiplexClientReqInterceptor." +
                            "send_request" +
                            "with id " + ri.request_id() +
                            " send_request => " + ri.operation() +
                            ": target = " + ri.target());
        //
        // Add the VISConnMultiplex service context to the request
        //
        try {
            // Passing false for replace makes the ORB raise BAD_INV_ORDER instead of overwriting a
            // context that is already present with the same id.
            ri.add_request_service_context(getConnMultiplexSC(), false);
        } catch (BAD_INV_ORDER e) {
            if ((_orb._logger != null) &&
                    _orb._logger.isLoggingAllowed(VBLogLevel.WARN))
                _orb._logger.warning("",
                        "send_request: VISConnMultiplex" +
                                " service context already exists!",
                        null, e);
        }
    }

	//Return the singleton ConnMultiplex service context
	private static ServiceContext _sc;
	/**
	 * Shared across all interceptor instances; every request is given the same ServiceContext
	 * object.
	 */
	private static ServiceContext getConnMultiplexSC() {
	    if (_sc == null) {
		// The context carries only its id; the data array is empty.
		_sc = new ServiceContext(1447645964, 
					 new byte[]{} /* empty data */);
	    }
		return _sc;
	}
    
    /**
     * <B>[PortableInterceptor::]ClientRequestInterceptor</B> interface:
     *
     * <P><I>implements ClientRequestInterceptor::send_poll()</I>
     */
    public void send_poll(ClientRequestInfo ri) {
    } // do nothing

    /**
     * <B>[PortableInterceptor::]ClientRequestInterceptor</B> interface:
     *
     * <P><I>implements ClientRequestInterceptor::receive_reply()</I>
     */
    public void receive_reply(ClientRequestInfo ri) {
    } // do nothing

    /**
     * <B>[PortableInterceptor::]ClientRequestInterceptor</B> interface:
     *
     * <P><I>implements ClientRequestInterceptor::receive_exception()</I>
     */
    public void receive_exception(ClientRequestInfo ri)
            throws ForwardRequest {
    } // do nothing

    /**
     * <B>[PortableInterceptor::]ClientRequestInterceptor</B> interface:
     *
     * <P><I>implements ClientRequestInterceptor::receive_other()</I>
     */
    public void receive_other(ClientRequestInfo ri)
            throws ForwardRequest {
    } // do nothing

}
