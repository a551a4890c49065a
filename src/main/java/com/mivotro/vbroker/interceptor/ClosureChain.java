package com.mivotro.vbroker.interceptor;

/**
 * One closure per interceptor of a chain, and the index of the interceptor being called.
 */
public class ClosureChain {
    /**
     * index selects the closure whose state VBIClientRequestInfo.state reads and writes.
     */
    public Closure[] closures;
    public int index;
}
