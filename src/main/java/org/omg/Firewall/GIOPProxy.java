package org.omg.Firewall;

/**
 *	Generated from IDL definition of interface "GIOPProxy"
 */
public interface GIOPProxy extends GIOPProxyOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
