package com.mivotro.vbroker.QoSExt;

/**
 * Whether requests pass through a firewall proxy (1) or go direct (0). Its policy type is 1447645971.
 */
public interface ProxyModePolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
    /**
     * 1 routes through the firewall proxy; 0 connects directly.
     */
    public short proxy_mode();
}
