package com.mivotro.vbroker.QoSExt;

/**
 * Whether a client binds on its first call instead of when the reference is made. Its policy type is 1447645957.
 */
public interface DeferBindPolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
    /**
     * True defers the bind until the first request is sent.
     */
    public boolean value();
}
