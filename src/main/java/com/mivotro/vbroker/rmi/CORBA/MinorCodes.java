package com.mivotro.vbroker.rmi.CORBA;

/**
 * Minor codes of the MARSHAL exceptions the RMI-IIOP value runtime raises.
 */
public interface MinorCodes {
    /** The local implementation (class) of a received value can not be found. */
    int MISSING_LOCAL_VALUE_IMPL = 1;
    /** The sender's CodeBase is needed to read a value and was not sent. */
    int MISSING_RUN_TIME_CODE_BASE = 2;
}
