/*
 * Marshals the field-less HeuristicRollback exception, whose wire form is only its repository id
 * string. write puts the id on the stream, and read confirms it before creating a new instance.
 * Any insertion goes through a holder. extract uses that holder when the Any is the
 * broker-specific type, and otherwise runs read on the Any's stream. type caches an exception
 * TypeCode with an empty member list.
 */
package org.omg.CosTransactions;

public final class HeuristicRollbackHelper
{
   private static final java.lang.String _id = "IDL:omg.org/CosTransactions/HeuristicRollback:1.0";

   private static org.omg.CORBA.TypeCode _type = null;

   private static org.omg.CORBA.ORB _orb()
   {
      return org.omg.CORBA.ORB.init();
   }

   public static HeuristicRollback read(org.omg.CORBA.portable.InputStream _is)
   {
      java.lang.String except = _is.read_string();
      // If another exception's id is found, such as HeuristicCommit's, MARSHAL is thrown rather
      // than misreporting the exception.
      if (!except.equals(id()))
         throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

      return new HeuristicRollback();
   }

   public static void write(org.omg.CORBA.portable.OutputStream _os, HeuristicRollback exception)
   {
      _os.write_string(id());
   }

   public static void insert(org.omg.CORBA.Any _any, HeuristicRollback exception)
   {
      _any.insert_Streamable(new HeuristicRollbackHolder(exception));
   }

   public static HeuristicRollback extract(org.omg.CORBA.Any _any)
   {
      HeuristicRollback result;
      if (_any instanceof com.mivotro.vbroker.CORBA.Any)
      {
         HeuristicRollbackHolder holder = new HeuristicRollbackHolder();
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
               org.omg.CORBA.ORB _orb = null;
               org.omg.CORBA.StructMember[] _members = null;
               // The member array is empty because the exception carries no data.
               _members = new org.omg.CORBA.StructMember[0];
               _orb = _orb();

               _type = _orb.create_exception_tc(id(), "HeuristicRollback", _members);
            }
         }
      return _type;
   }

   public static java.lang.String id()
   {
      return _id;
   }
}
