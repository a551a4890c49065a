/*
 * User exception with no fields; both constructors give it the repository id as its message, with
 * an optional reason appended after a space.
 */
package org.omg.CosTransactions;

/**
 * Exception SubtransactionsUnavailable
 *
 * IDL definition:
 * exception   SubtransactionsUnavailable{};
 *
 */

public final class SubtransactionsUnavailable extends org.omg.CORBA.UserException
{

  // Constructor
  public SubtransactionsUnavailable() {
    super(SubtransactionsUnavailableHelper.id());
  }

  public SubtransactionsUnavailable(String reason) {
    super(SubtransactionsUnavailableHelper.id() + " " + reason);
  }

// toString() method
  public String toString() {
    // Prints empty braces, as there are no fields to show, and leaves out the message.
    StringBuffer buf = new StringBuffer("exception org.omg.CosTransactions.SubtransactionsUnavailable {");
    buf.append("}");
    return buf.toString();
  }

  private static final long serialVersionUID=1L;
}
