package com.borland.security.csiv2;

import com.mivotro.vbroker.IOP.ComponentValue;

/**
 * abstract valuetype SSLComponentValue: the TAG_SSL_SEC_TRANS component of an IOR.
 */
public interface SSLComponentValue extends Mechanism, ComponentValue
{
  /**
   * The advertised SSL port; an int holds the whole unsigned 16-bit port range.
   */
  int port();
}
