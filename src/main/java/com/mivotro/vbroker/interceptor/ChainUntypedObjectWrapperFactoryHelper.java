/*
 * Narrows by a plain instanceof check, not a remote type query: null gives null, and an object of
 * any other type raises BAD_PARAM.
 */
package com.mivotro.vbroker.interceptor;

/**
 * Narrows the object that resolve_initial_references("ChainUntypedObjectWrapperFactory") returns.
 */
public final class ChainUntypedObjectWrapperFactoryHelper {
    public static ChainUntypedObjectWrapperFactory narrow(org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof ChainUntypedObjectWrapperFactory)
            return (ChainUntypedObjectWrapperFactory) obj;
        throw new org.omg.CORBA.BAD_PARAM("Failed to narrow type");
    }
}
