/*
 * A CORBA user exception that carries no data; its message begins with the repository id taken
 * from its helper.
 */
package org.omg.CosTransactions;

public final class HeuristicCommit extends org.omg.CORBA.UserException
{
   private static final long serialVersionUID = 1L;

   public HeuristicCommit()
   {
      super(HeuristicCommitHelper.id());
   }

   public HeuristicCommit(java.lang.String _reason)
   {
      // With reason "x" the message is the repository id, a space, then "x"; toString ignores the
      // message and prints only the type name.
      super(HeuristicCommitHelper.id() + ' ' + _reason);
   }

   public java.lang.String toString()
   {
      java.lang.StringBuffer msg = new java.lang.StringBuffer(
            "exception org.omg.CosTransactions.HeuristicCommit {");
      msg.append("}");
      return msg.toString();
   }
}
