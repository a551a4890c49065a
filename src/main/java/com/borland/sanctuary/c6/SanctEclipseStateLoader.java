package com.borland.sanctuary.c6;

public class SanctEclipseStateLoader {
    /**
     * Loaded by name so the state class resolves through this class's loader.
     */
    private static final String STATE_CLASS =
	          "com.borland.sanctuary.lm.sui.SanctuaryState";

    /**
     * Default Constructor
     */
    public SanctEclipseStateLoader() {}

    /**
     * Factory method that returns a new SanctuaryState instance using reflection
     * @throws SanctException
     * @return an object thats implements SanctLicenseState interface
     */

    public SanctLicenseState newLicenseStateInstance() throws SanctException {
	return (SanctLicenseState)loadState();
    }

    private Object loadState() throws SanctException{
	try{
	    // Class.forName uses the caller's loader, and the class needs a public no-argument
	    // constructor.
	    return Class.forName(STATE_CLASS).newInstance();
	}catch(Throwable t){
	    throw new SanctException(SanctException.CLASS_LOADING_PROBLEM);
	}

    }
}
