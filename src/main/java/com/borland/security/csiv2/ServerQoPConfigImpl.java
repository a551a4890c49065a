/*
 * Concrete ServerQoPConfig value that copies every setting it is given and always turns on
 * identity assertion.
 */
package com.borland.security.csiv2;

/**
 * The concrete ServerQoPConfig value.
 */
public class ServerQoPConfigImpl extends ServerQoPConfig
{
  /**
   * Field-less form that the factory's read_value hands to the stream, which fills the fields
   * while unmarshalling.
   */
  public ServerQoPConfigImpl() { }

  public ServerQoPConfigImpl(boolean disable, short transport, short requiredIdentityType,
                             boolean trustInClient, String[] realms, AccessPolicyManager access_manager)
  {
    this.disable = disable;
    this.transport = transport;
    this.requiredIdentityType = requiredIdentityType;
    this.trustInClient = trustInClient;
    this.realms = realms;
    this.access_manager = access_manager;
    this.supportIdentityAssertion = true;
  }
}
