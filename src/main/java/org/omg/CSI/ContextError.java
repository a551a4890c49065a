/*
 * Plain mutable data holder with public fields. The empty constructor leaves the numbers at zero
 * and error_token null, while the full constructor stores the caller's token array by reference.
 */
package org.omg.CSI;

/**
 * IDL struct CSI::ContextError: the target's refusal of a client context.
 */
public final class ContextError implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;

  public long client_context_id;
  public int major_status;
  public int minor_status;
  public byte[] error_token;

  public ContextError() { }

  public ContextError(long client_context_id, int major_status, int minor_status, byte[] error_token)
  {
    this.client_context_id = client_context_id;
    this.major_status = major_status;
    this.minor_status = minor_status;
    this.error_token = error_token;
  }
}
