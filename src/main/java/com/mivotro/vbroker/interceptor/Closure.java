package com.mivotro.vbroker.interceptor;

/**
 * State that an interceptor keeps for one request between its calls; the ORB hands the same closure
 * to every call the interceptor gets for that request.
 */
public class Closure {
    /**
     * Free for the interceptor. Chain implementations keep their per-interceptor closures here, as
     * a Closure[] or a ClosureChain.
     */
    public java.lang.Object object;
}
