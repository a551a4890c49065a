package com.borland.security.csiv2;

/**
 * abstract valuetype Mechanism: the association options a security layer supports and requires.
 */
public interface Mechanism extends org.omg.CORBA.portable.ValueBase
{
  /**
   * The association options the target requires; the setter replaces them.
   */
  short target_requires();

  void target_requires(short req);

  short target_supports();

  void target_supports(short supports);
}
