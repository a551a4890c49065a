/*
 * An ORB initializer that, during pre_init, registers one ConnMultiplexClientReqInterceptor
 * through the init info; post_init does nothing. If the interceptor name is already registered,
 * the DuplicateName is logged and installation is skipped. Any other exception is logged and
 * rethrown as INITIALIZE, so ORB initialization fails.
 */
package com.mivotro.vbroker.gatekeeper.orb;

import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;

public class ConnectionMultiplexService
    extends LocalObject
    implements ORBInitializer
{

    /**
     * <B>[PortableInterceptor::]ORBInitializer</B> interface:
     *
     * <P><I>implements pre_init()</I>
     */
    public void pre_init(ORBInitInfo info) 
    {
	// The cast runs before the try block, so a failing cast escapes as a ClassCastException
	// instead of being wrapped in INITIALIZE.
	ORB _orb = (ORB) ((ORBInitInfoExt)info).orb();

	try {
	    if ( (_orb._logger != null) &&
		 _orb._logger.isLoggingAllowed(VBLogLevel.INFO) )
		_orb._logger.info("", "ConnectionMultiplexService: Installing ...");
	    	   
	    // Create then register the ConnMultiplex interceptors with the core
	    // via the ORBInitInfo interface.
	    
	    info.add_client_request_interceptor(new ConnMultiplexClientReqInterceptor(info));
	    
	    if ( (_orb._logger != null) &&
		 _orb._logger.isLoggingAllowed(VBLogLevel.INFO) )
		_orb._logger.info("", "ConnectionMultiplexService: Interceptors loaded.");
	    
	} catch (DuplicateName e) {
	    if ( (_orb._logger != null) &&
		 _orb._logger.isLoggingAllowed(VBLogLevel.WARN) )
		_orb._logger.warning("", "ConnectionMultiplexService: " +
                                     e.name + " already installed.");
	    // Interceptor already installed, so no need to do anything here
	    return;
	} catch (Exception e) {
	    if ( (_orb._logger != null) &&
		 _orb._logger.isLoggingAllowed(VBLogLevel.ERR) )
		_orb._logger.err( null, null,
				  null, e );

	  // Only the exception's text is carried into the INITIALIZE; the original exception object is
	  // not attached.
	  throw new INITIALIZE (e.toString());
	} 

	return;
    } // pre_init()

    /**
     * <B>[PortableInterceptor::]ORBInitializer</B> interface:
     *
     * <P><I>implements post_init()</I>
     */
    public void post_init(ORBInitInfo info) 
    {
    } // doNothing  post_init()

}
