/*
 * A CORBA user exception with no fields whose message starts with the repository id from
 * HeuristicHazardHelper.
 */
package org.omg.CosTransactions;

public final class HeuristicHazard extends org.omg.CORBA.UserException
{
   private static final long serialVersionUID = 1L;

   public HeuristicHazard()
   {
      super(HeuristicHazardHelper.id());
   }

   public HeuristicHazard(java.lang.String _reason)
   {
      // A reason is appended after one space, e.g. id + " " + reason; toString still prints only
      // the type name with empty braces.
      super(HeuristicHazardHelper.id() + ' ' + _reason);
   }

   public java.lang.String toString()
   {
      java.lang.StringBuffer msg = new java.lang.StringBuffer(
            "exception org.omg.CosTransactions.HeuristicHazard {");
      msg.append("}");
      return msg.toString();
   }
}
