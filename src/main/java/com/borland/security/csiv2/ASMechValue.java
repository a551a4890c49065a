package com.borland.security.csiv2;

import org.omg.CSIIOP.AS_ContextSec;

/**
 * abstract valuetype ASMechValue: the client authentication layer of a compound mechanism.
 */
public interface ASMechValue extends Mechanism
{
  /**
   * Gives this layer as the CSIIOP AS_ContextSec struct.
   */
  AS_ContextSec toContext();

  GSSNTExportedName target_name();

  String prettyPrint();
}
