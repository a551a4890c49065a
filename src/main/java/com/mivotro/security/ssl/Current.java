package com.mivotro.security.ssl;

/**
 * The SSL current of the older security API, through which an application reads the peer and
 * cipher of its SSL connections and sets its cipher suites and trust points.
 */
public interface Current extends org.omg.CORBA.Current {
}
