package com.borland.security.csiv2;

/**
 * The concrete ClientQoPConfig value.
 */
public class ClientQoPConfigImpl extends ClientQoPConfig
{
  /**
   * ClientQoPConfigDefaultFactory.read_value creates an instance through this constructor and then
   * unmarshals its fields from the stream.
   */
  public ClientQoPConfigImpl() { }

  public ClientQoPConfigImpl(short transport, boolean trustInTarget)
  {
    this.transport = transport;
    this.trustInTarget = trustInTarget;
  }
}
