/*
 * Value factory contract for ServerQoPConfig: create leaves the identity type and realms to the
 * implementation, while createConfig takes both from the caller.
 */
package com.borland.security.csiv2;

/**
 * Value factory of IDL:borland.com/csiv2/ServerQoPConfig:1.0.
 */
public interface ServerQoPConfigValueFactory extends org.omg.CORBA.portable.ValueFactory
{
  ServerQoPConfig create(boolean disable, short transport, boolean trustInClient, AccessPolicyManager access_manager);

  ServerQoPConfig createConfig(boolean disable, short transport, short requiredIdentityType,
                               boolean trustInClient, String[] realms, AccessPolicyManager access_manager);
}
