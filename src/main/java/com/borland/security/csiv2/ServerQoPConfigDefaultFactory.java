package com.borland.security.csiv2;

/**
 * Makes ServerQoPConfig values, and reads them from a stream. create() takes the identity types
 * a client may authenticate with (UP_OR_PK) and no realm restriction.
 */
public class ServerQoPConfigDefaultFactory implements ServerQoPConfigValueFactory
{
  /**
   * Shorthand for createConfig that accepts UP_OR_PK identities and passes null realms, so no
   * realm is restricted.
   */
  public ServerQoPConfig create(boolean disable, short transport, boolean trustInClient, AccessPolicyManager access_manager)
  {
    return createConfig(disable, transport, ServerQoPConfig.UP_OR_PK, trustInClient, null, access_manager);
  }

  /**
   * Every argument goes to the value unchanged; identity assertion is switched on regardless.
   */
  public ServerQoPConfig createConfig(boolean disable, short transport, short requiredIdentityType,
                                      boolean trustInClient, String[] realms, AccessPolicyManager access_manager)
  {
    return new ServerQoPConfigImpl(disable, transport, requiredIdentityType, trustInClient, realms, access_manager);
  }

  public java.io.Serializable read_value(org.omg.CORBA_2_3.portable.InputStream is)
  {
    // Hands the stream an empty value, which it fills from the marshalled fields.
    return is.read_value(new ServerQoPConfigImpl());
  }
}
