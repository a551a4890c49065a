/*
 * Marshals the data-free HeuristicCommit exception, which on the wire is nothing but its
 * repository id string: write emits the id, and read checks it before building a fresh instance.
 * Any insertion wraps the exception in a holder. Extraction takes the holder path or falls back to
 * read, and type lazily builds an exception TypeCode with no members.
 */
package org.omg.CosTransactions;

public final class HeuristicCommitHelper
{
   private static final java.lang.String _id = "IDL:omg.org/CosTransactions/HeuristicCommit:1.0";

   private static org.omg.CORBA.TypeCode _type = null;

   private static org.omg.CORBA.ORB _orb()
   {
      return org.omg.CORBA.ORB.init();
   }

   public static HeuristicCommit read(org.omg.CORBA.portable.InputStream _is)
   {
      java.lang.String except = _is.read_string();
      // A different id, such as that of HeuristicMixed, means the stream holds another exception,
      // so MARSHAL is raised instead of returning the wrong type.
      if (!except.equals(id()))
         throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

      return new HeuristicCommit();
   }

   public static void write(org.omg.CORBA.portable.OutputStream _os, HeuristicCommit exception)
   {
      _os.write_string(id());
   }

   public static void insert(org.omg.CORBA.Any _any, HeuristicCommit exception)
   {
      _any.insert_Streamable(new HeuristicCommitHolder(exception));
   }

   public static HeuristicCommit extract(org.omg.CORBA.Any _any)
   {
      HeuristicCommit result;
      // Only the broker-specific Any can fill a holder directly; any other Any is decoded from its
      // stream, which must start with this repository id.
      if (_any instanceof com.mivotro.vbroker.CORBA.Any)
      {
         HeuristicCommitHolder holder = new HeuristicCommitHolder();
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
               _members = new org.omg.CORBA.StructMember[0];
               _orb = _orb();

               _type = _orb.create_exception_tc(id(), "HeuristicCommit", _members);
            }
         }
      return _type;
   }

   public static java.lang.String id()
   {
      return _id;
   }
}
