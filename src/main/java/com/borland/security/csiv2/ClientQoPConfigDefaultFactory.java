package com.borland.security.csiv2;

/**
 * Makes ClientQoPConfig values, and reads them from a stream.
 */
public class ClientQoPConfigDefaultFactory implements ClientQoPConfigValueFactory
{
  public ClientQoPConfig create(short transport, boolean trustInTarget)
  {
    return new ClientQoPConfigImpl(transport, trustInTarget);
  }

  public java.io.Serializable read_value(org.omg.CORBA_2_3.portable.InputStream is)
  {
    // Fills an empty instance from the stream.
    return is.read_value(new ClientQoPConfigImpl());
  }
}
