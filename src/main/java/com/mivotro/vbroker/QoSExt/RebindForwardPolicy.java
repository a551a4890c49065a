package com.mivotro.vbroker.QoSExt;

/**
 * How many location forwards a client follows for one request. Its policy type is 1447645972.
 */
public interface RebindForwardPolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
    /**
     * Upper bound on forwards followed for a single request.
     */
    public short forward_count();
}
