package com.mivotro.vbroker.QoSExt;

/**
 * Whether the client always goes through a proxy (1) or not (0). Its policy type is 1447645969.
 */
public interface ProxyPolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
    /**
     * 1 forces every call through a proxy; 0 leaves that off.
     */
    public short value();
}
