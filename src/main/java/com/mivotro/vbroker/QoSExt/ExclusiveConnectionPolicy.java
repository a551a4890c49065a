package com.mivotro.vbroker.QoSExt;

/**
 * Whether the reference gets a connection of its own instead of a shared one. Its policy type is 1447645984.
 */
public interface ExclusiveConnectionPolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
    /**
     * True gives this reference its own connection, never a shared one.
     */
    public boolean value();
}
