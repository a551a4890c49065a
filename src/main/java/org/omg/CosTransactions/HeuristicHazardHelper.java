/*
 * Marshals the field-less HeuristicHazard exception as a single repository id string. write emits
 * that id, and read verifies it and returns a new instance. insert stores the exception in a
 * holder inside an Any, and extract reverses this through the holder or through read. type creates
 * an exception TypeCode with zero members on first use and caches it.
 */
package org.omg.CosTransactions;

public final class HeuristicHazardHelper
{
   private static final java.lang.String _id = "IDL:omg.org/CosTransactions/HeuristicHazard:1.0";

   private static org.omg.CORBA.TypeCode _type = null;

   private static org.omg.CORBA.ORB _orb()
   {
      return org.omg.CORBA.ORB.init();
   }

   public static HeuristicHazard read(org.omg.CORBA.portable.InputStream _is)
   {
      java.lang.String except = _is.read_string();
      // Any other id means the stream carries a different exception, so MARSHAL is thrown rather
      // than silently reporting a HeuristicHazard.
      if (!except.equals(id()))
         throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

      return new HeuristicHazard();
   }

   public static void write(org.omg.CORBA.portable.OutputStream _os, HeuristicHazard exception)
   {
      _os.write_string(id());
   }

   public static void insert(org.omg.CORBA.Any _any, HeuristicHazard exception)
   {
      _any.insert_Streamable(new HeuristicHazardHolder(exception));
   }

   public static HeuristicHazard extract(org.omg.CORBA.Any _any)
   {
      HeuristicHazard result;
      // A broker-specific Any can hand back the stored holder, while a plain Any is re-read from
      // its input stream through read and its id check.
      if (_any instanceof com.mivotro.vbroker.CORBA.Any)
      {
         HeuristicHazardHolder holder = new HeuristicHazardHolder();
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

               _type = _orb.create_exception_tc(id(), "HeuristicHazard", _members);
            }
         }
      return _type;
   }

   public static java.lang.String id()
   {
      return _id;
   }
}
