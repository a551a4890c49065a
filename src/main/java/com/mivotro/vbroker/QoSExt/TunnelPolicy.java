package com.mivotro.vbroker.QoSExt;

/**
 * Whether the client always tunnels through HTTP (1) or not (0). Its policy type is 1447645968.
 */
public interface TunnelPolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
    /**
     * 1 always tunnels over HTTP; 0 leaves tunnelling off.
     */
    public short tunnel_mode();
}
