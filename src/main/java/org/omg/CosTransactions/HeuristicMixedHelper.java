/*
 * Marshals HeuristicMixed, which has no fields, so its whole wire form is its repository id. write
 * sends the id, and read checks it and constructs a fresh exception. Any support wraps the value
 * in a holder, and extraction reads it back either from that holder or by decoding the Any's
 * stream. type builds the member-less exception TypeCode once.
 */
package org.omg.CosTransactions;

public final class HeuristicMixedHelper
{
   private static final java.lang.String _id = "IDL:omg.org/CosTransactions/HeuristicMixed:1.0";

   private static org.omg.CORBA.TypeCode _type = null;

   private static org.omg.CORBA.ORB _orb()
   {
      return org.omg.CORBA.ORB.init();
   }

   public static HeuristicMixed read(org.omg.CORBA.portable.InputStream _is)
   {
      java.lang.String except = _is.read_string();
      // A mismatched id shows the stream holds some other exception, so MARSHAL is raised instead
      // of returning the wrong type.
      if (!except.equals(id()))
         throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

      return new HeuristicMixed();
   }

   public static void write(org.omg.CORBA.portable.OutputStream _os, HeuristicMixed exception)
   {
      _os.write_string(id());
   }

   public static void insert(org.omg.CORBA.Any _any, HeuristicMixed exception)
   {
      _any.insert_Streamable(new HeuristicMixedHolder(exception));
   }

   public static HeuristicMixed extract(org.omg.CORBA.Any _any)
   {
      HeuristicMixed result;
      if (_any instanceof com.mivotro.vbroker.CORBA.Any)
      {
         HeuristicMixedHolder holder = new HeuristicMixedHolder();
         ((com.mivotro.vbroker.CORBA.Any) _any).extract_Streamable(holder);
         result = holder.value;
      }
      else
         result = read(_any.create_input_stream());
      return result;
   }

   public static org.omg.CORBA.TypeCode type()
   {
      if (_type == null)
         synchronized (org.omg.CORBA.TypeCode.class)
         {
            if (_type == null)
            {
               // Double-checked under a lock on TypeCode.class, so concurrent first calls build
               // the TypeCode only once.
               org.omg.CORBA.ORB _orb = null;
               org.omg.CORBA.StructMember[] _members = null;
               _members = new org.omg.CORBA.StructMember[0];
               _orb = _orb();

               _type = _orb.create_exception_tc(id(), "HeuristicMixed", _members);
            }
         }
      return _type;
   }

   public static java.lang.String id()
   {
      return _id;
   }
}
