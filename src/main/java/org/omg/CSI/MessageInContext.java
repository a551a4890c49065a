package org.omg.CSI;

/**
 * IDL struct CSI::MessageInContext: a request in a context the client established before.
 */
public final class MessageInContext implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;

  public long client_context_id;
  public boolean discard_context;

  /**
   * Leaves client_context_id zero and discard_context false until the fields are set.
   */
  public MessageInContext() { }

  public MessageInContext(long client_context_id, boolean discard_context)
  {
    this.client_context_id = client_context_id;
    this.discard_context = discard_context;
  }
}
