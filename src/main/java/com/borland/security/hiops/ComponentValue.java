package com.borland.security.hiops;

/**
 * abstract valuetype ComponentValue of the HIOPS (HTTPS) tagged component.
 */
public interface ComponentValue extends com.mivotro.vbroker.IOP.ComponentValue
{
  /**
   * The port and path of the HTTPS endpoint the component advertises.
   */
  int port();

  String path();

  int reserved();
}
