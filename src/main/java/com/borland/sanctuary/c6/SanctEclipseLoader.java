package com.borland.sanctuary.c6;

/**
 * <p>Eclipse-adjusted loading (using plugin-specific classloader)
 *
 */

public class SanctEclipseLoader {


    /**
     * Loaded by name so the manager class is resolved through this class's loader at run time
     * rather than bound at compile time.
     */
    private static final String SLIP_MANAGER_CLASS =
	          "com.borland.sanctuary.lm.mgr.SlipManager";

    /**
     * Default Constructor
     */
    public SanctEclipseLoader() {}

    /**
     * Factory method that returns a new SlipManager instance using reflection
     * @throws SanctException
     * @return an object thats implements SanctLicenseManager interface
     */

    public SanctLicenseManager newLicenseManagerInstance() throws SanctException {
	return (SanctLicenseManager)loadSlipManager();
    }

    private Object loadSlipManager() throws SanctException{
	try{
	    // Class.forName uses the caller's class loader, which is the plugin-specific loader in
	    // Eclipse.
	    return Class.forName(SLIP_MANAGER_CLASS).newInstance();
	}catch(Throwable t){
	    throw new SanctException(SanctException.CLASS_LOADING_PROBLEM);
	}

    }
}
