package com.borland.security.csiv2;

import com.mivotro.vbroker.IOP.ComponentValue;

/**
 * abstract valuetype CSISecMechListValue: the TAG_CSI_SEC_MECH_LIST component of an IOR.
 */
public interface CSISecMechListValue extends ComponentValue
{
  /**
   * Whether the target keeps established contexts; getMechs lists its compound mechanisms.
   */
  boolean stateful();

  CompoundSecMechValue[] getMechs();
}
