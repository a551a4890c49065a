package org.omg.Firewall;

/**
 *	Generated from IDL definition of interface "FirewallPolicy"
 */
public interface FirewallPolicy extends FirewallPolicyOperations, org.omg.CORBA.Policy
{
}
