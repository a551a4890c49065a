package com.mivotro.vbroker.QoSExt;

/**
 * Whether the client only uses secure transports (1) or any (0). Its policy type is 1447645970.
 */
public interface SecurityPolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
    /**
     * 1 allows only secure transports; 0 accepts any transport.
     */
    public short security_level();
}
