package org.omg.Firewall;

/**
 *	Generated from IDL definition of interface "GIOPProxy"
 */
public interface GIOPProxy extends GIOPProxyOperations, com.mivotro.vbroker.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
