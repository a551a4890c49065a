package com.mivotro.vbroker.PortableServerExt;

/**
 * Marks a POA whose objects are only called from inside the process.
 */
public interface EJBLocalPolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
}
