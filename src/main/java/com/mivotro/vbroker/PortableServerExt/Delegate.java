package com.mivotro.vbroker.PortableServerExt;

/**
 * The delegate the ORB gives each servant.
 */
public interface Delegate extends org.omg.PortableServer.portable.Delegate {
}
