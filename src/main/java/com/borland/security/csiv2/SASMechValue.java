package com.borland.security.csiv2;

import org.omg.CSIIOP.SAS_ContextSec;
import org.omg.CSIIOP.ServiceConfiguration;

/**
 * abstract valuetype SASMechValue: the attribute (identity assertion) layer of a compound mechanism.
 */
public interface SASMechValue extends Mechanism
{
  /**
   * This layer in the CSIIOP SAS_ContextSec form.
   */
  SAS_ContextSec toContext();

  ServiceConfiguration[] getPrivilegeAuthorities();

  byte[][] getSupportedNamingMechanisms();

  /**
   * The supported identity token types, as an int bit set.
   */
  int getSupportedIdentityTypes();

  String prettyPrint();
}
