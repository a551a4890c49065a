package com.mivotro.vbroker.PortableServerExt;

/**
 * The ORB's POA.
 */
public interface POA extends org.omg.PortableServer.POA {
}
