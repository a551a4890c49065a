/*
 * A service-loader hook for the firewall SSL package. On init it loads ssl.properties into the
 * ORB's property manager and logs at INFO when a logger is present and allows that level. The
 * other two hooks do nothing.
 */
package com.mivotro.vbroker.firewall.ssl;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.ORB;

public class Init implements ServiceLoader {

    public void init(ORB orb_ob) {
	// The cast throws ClassCastException if the ORB passed in is not the vendor ORB.
	com.mivotro.vbroker.orb.ORB orb = 
	    (com.mivotro.vbroker.orb.ORB)orb_ob;

        //-- Add properties
        PropertyManager p = orb.getPropertyManager();
	p.addProperties(getClass(), "ssl.properties");

	if ((orb._logger != null) && orb._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            orb._logger.info("Init.init()", 
                             "Firewall SSL package has been initialized");
	}
    }
    
    public void init_complete(ORB orb) {
	// NOOP
    }

    public void shutdown(ORB orb) {
	// NOOP
    }
}
