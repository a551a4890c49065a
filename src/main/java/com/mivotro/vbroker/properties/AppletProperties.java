/*
 * Properties view that falls back to applet parameters for any key it does not hold itself, and at
 * construction copies the two ORB init reference parameters under their vbroker names.
 */
package com.mivotro.vbroker.properties;

import com.mivotro.vbroker.util.J2MERefactor;

import java.applet.Applet;
import java.util.Properties;

public class AppletProperties extends Properties {

    private Applet _applet;

    public AppletProperties(Applet applet) {
        super();
        // Must be set before the lookups below, because the overridden getProperty reads _applet
        // when the still-empty table misses.
        _applet = applet;
	String ORBInitRef = getProperty("ORBInitRef");
	if (ORBInitRef != null)
	    put("vbroker.orb.initRef",ORBInitRef);

	String defaultRef = getProperty("ORBDefaultInitRef");
	if (defaultRef != null)
	    put("vbroker.orb.defaultInitRef",defaultRef);
    }

    public String getProperty(String n) {
        String v = super.getProperty(n);
        if (v != null)
            return v;
	return J2MERefactor.getParameter(_applet,n);
    }

}
