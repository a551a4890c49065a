package com.mivotro.vbroker.interceptor;

/**
 * Makes the chained untyped object wrapper that a stub calls around each method.
 */
public interface ChainUntypedObjectWrapperFactory {
    /**
     * A count of zero means create has no wrapper to return.
     */
    public int count(Location location);

    public UntypedObjectWrapper create(org.omg.CORBA.Object target, Location location);
}
