package com.mivotro.vbroker.interceptor;

/**
 * Called around each method of a stub that has object wrappers installed.
 */
public interface UntypedObjectWrapper {
    /**
     * The same closure is passed to pre_method and post_method of one call.
     */
    public void pre_method(String operation, org.omg.CORBA.Object target, Closure closure);

    public void post_method(String operation, org.omg.CORBA.Object target, org.omg.CORBA.Environment env,
                            Closure closure);
}
