package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.orb.PseudoObject;

/**
 * The ORB's "ChainUntypedObjectWrapperFactory", which the object wrapper stubs ask for the untyped
 * wrappers of their location. Nothing in this ORB installs untyped wrappers, so every location
 * has none and the stubs call their targets directly.
 */
public class ChainUntypedObjectWrapperFactoryImpl extends PseudoObject implements ChainUntypedObjectWrapperFactory {

    /**
     * Always zero, matching create's null, so there is never a wrapper to build.
     */
    public int count(Location location) {
        return 0;
    }

    public UntypedObjectWrapper create(org.omg.CORBA.Object target, Location location) {
        return null;
    }

    /**
     * The repository id this pseudo object reports for type checks.
     */
    public String[] _ids() {
        return new String[] { "IDL:mivotro.com/interceptor/ChainUntypedObjectWrapperFactory:1.0" };
    }
}
