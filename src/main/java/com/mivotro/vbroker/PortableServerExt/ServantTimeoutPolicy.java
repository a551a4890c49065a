package com.mivotro.vbroker.PortableServerExt;

/**
 * How many seconds an object of a POA may stay unused before it is deactivated. Its policy type is
 * 1447645955.
 */
public interface ServantTimeoutPolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
    /**
     * The value is in seconds.
     */
    public int value();
}
