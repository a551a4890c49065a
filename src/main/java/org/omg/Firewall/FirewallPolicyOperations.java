package org.omg.Firewall;

/**
 *	Generated from IDL definition of interface "FirewallPolicy"
 */
public interface FirewallPolicyOperations extends org.omg.CORBA.PolicyOperations
{
    /**
     * This is read-only: no setter for value is declared.
     */
    public short value();
}
