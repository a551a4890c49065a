/*
 * Mutable data carrier with public fields. The full constructor stores both byte arrays by
 * reference, so later changes to the caller's arrays show through. The empty constructor leaves
 * the arrays null and the shorts at zero.
 */
package org.omg.CSIIOP;

/**
 * IDL struct CSIIOP::AS_ContextSec: the client authentication layer of a compound mechanism.
 */
public final class AS_ContextSec implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;

  public short target_supports;
  public short target_requires;
  public byte[] client_authentication_mech;
  public byte[] target_name;

  public AS_ContextSec() { }

  public AS_ContextSec(short target_supports, short target_requires, byte[] client_authentication_mech, byte[] target_name)
  {
    this.target_supports = target_supports;
    this.target_requires = target_requires;
    this.client_authentication_mech = client_authentication_mech;
    this.target_name = target_name;
  }
}
