package com.mivotro.vbroker.gatekeeper.passthru;

/**
 *	Generated from IDL definition of interface "PassThruChannelFactory"
 */
public interface PassThruChannelFactoryOperations
{
    /**
     * Repeated calls with the same id and destination may return the same cached source.
     */
    public com.mivotro.vbroker.IIOP.ListenPoint create(com.mivotro.vbroker.IIOP.ListenPoint destination, int id);
}
