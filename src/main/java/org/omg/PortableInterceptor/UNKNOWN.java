package org.omg.PortableInterceptor;

/**
 * Reply status: the outcome of the request is not known.
 */
public interface UNKNOWN {
    /**
     * Peers compare reply status against this short; it must stay 5.
     */
    public static final short value = (short) 5;
}
