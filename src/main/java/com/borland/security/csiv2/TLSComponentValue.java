package com.borland.security.csiv2;

import com.mivotro.vbroker.IOP.ComponentValue;

import org.omg.CSIIOP.TransportAddress;

/**
 * abstract valuetype TLSComponentValue: the TAG_TLS_SEC_TRANS component of an IOR.
 */
public interface TLSComponentValue extends Mechanism, ComponentValue
{
  /**
   * The host and port pairs at which the target accepts TLS.
   */
  TransportAddress[] addresses();
}
