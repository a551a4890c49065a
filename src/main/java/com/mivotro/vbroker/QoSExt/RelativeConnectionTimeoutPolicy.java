package com.mivotro.vbroker.QoSExt;

/**
 * How long a client waits for a connection, in 100 nanosecond units; 0 waits without limit. Its policy type is 1447645956.
 */
public interface RelativeConnectionTimeoutPolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
    /**
     * One second is 10,000,000 units; 0 means no limit at all.
     */
    public long relative_expiry();
}
