/*
 * A CORBA user exception with no fields; its message starts with the repository id from
 * InvalidControlHelper.
 */
package org.omg.CosTransactions;

public final class InvalidControl extends org.omg.CORBA.UserException
{
   private static final long serialVersionUID = 1L;

   public InvalidControl()
   {
      super(InvalidControlHelper.id());
   }

   public InvalidControl(java.lang.String _reason)
   {
      // The reason follows the id after one space, e.g. id + " " + reason; toString omits both.
      super(InvalidControlHelper.id() + ' ' + _reason);
   }

   public java.lang.String toString()
   {
      java.lang.StringBuffer msg = new java.lang.StringBuffer(
            "exception org.omg.CosTransactions.InvalidControl {");
      msg.append("}");
      return msg.toString();
   }
}
