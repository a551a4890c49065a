package com.mivotro.security.CORBAsec;

/**
 * The security current of the older security API, through which an application sets and
 * delegates its user name or certificate identities.
 */
public interface Current extends org.omg.CORBA.Current {
}
