package com.mivotro.vbroker.gatekeeper;

/**
 *	Generated from IDL definition of interface "AliasManager"
 */
public interface AliasManager extends AliasManagerOperations, org.omg.Firewall.GIOPProxy
{
}
