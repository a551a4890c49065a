package org.omg.Firewall;

/**
 *	Generated from IDL definition of interface "GIOPProxy"
 */
public interface GIOPProxyOperations
{
    /**
     * Both operations take and return plain CORBA object references.
     */
    public org.omg.CORBA.Object new_callback(org.omg.CORBA.Object callback_reference);

    public org.omg.CORBA.Object new_target(org.omg.CORBA.Object proxyScheme, org.omg.Firewall.ProxyMode mode);
}
