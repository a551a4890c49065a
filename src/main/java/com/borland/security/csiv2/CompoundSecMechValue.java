package com.borland.security.csiv2;

import com.mivotro.vbroker.IOP.ComponentValue;

import org.omg.CSIIOP.CompoundSecMech;

/**
 * abstract valuetype CompoundSecMechValue: transport, authentication and attribute layers together.
 */
public interface CompoundSecMechValue extends Mechanism
{
  /**
   * The transport layer is a plain ComponentValue; the other two have their own value types.
   */
  ComponentValue transport_mech();

  ASMechValue as_mech();

  SASMechValue sas_mech();

  CompoundSecMech toContext();

  String prettyPrint();
}
