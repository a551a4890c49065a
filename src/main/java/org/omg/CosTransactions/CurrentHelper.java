/*
 * Static support for the local Current interface. narrow accepts only objects that already
 * implement Current, and type builds a local-interface TypeCode once; Any insert and extract are
 * built on those two. Every stream read or write throws MARSHAL, because a local object cannot be
 * sent over the wire.
 */
package org.omg.CosTransactions;

public final class CurrentHelper
{
   /**
    * Built lazily by type() and then reused; null until the first call.
    */
   private static org.omg.CORBA.TypeCode _type = null;

   public static org.omg.CosTransactions.Current narrow(org.omg.CORBA.Object _obj)
   {
      // A local interface has no stub, so a reference that is not already a Current cannot be
      // wrapped and is rejected with BAD_PARAM; null passes through as null.
      if (_obj == null)
         return null;
      else if (_obj instanceof Current)
         return (Current) _obj;
      else
         throw new org.omg.CORBA.BAD_PARAM();
   }

   public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream _is)
   {
      throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4,
            org.omg.CORBA.CompletionStatus.COMPLETED_NO);
   }

   public void write_Object(org.omg.CORBA.portable.OutputStream _os, java.lang.Object _val)
   {
      throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4,
            org.omg.CORBA.CompletionStatus.COMPLETED_NO);
   }

   public java.lang.String get_id()
   {
      return id();
   }

   public org.omg.CORBA.TypeCode get_type()
   {
      return type();
   }

   private static org.omg.CORBA.ORB _orb()
   {
      return org.omg.CORBA.ORB.init();
   }

   public static Current read(org.omg.CORBA.portable.InputStream _is)
   {
      throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4,
            org.omg.CORBA.CompletionStatus.COMPLETED_NO);
   }

   public static void write(org.omg.CORBA.portable.OutputStream _os, Current _obj)
   {
      throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4,
            org.omg.CORBA.CompletionStatus.COMPLETED_NO);
   }

   public static void insert(org.omg.CORBA.Any _any, Current _obj)
   {
      _any.insert_Object(_obj, type());
   }

   public static Current extract(org.omg.CORBA.Any _any)
   {
      return narrow(_any.extract_Object());
   }

   public static org.omg.CORBA.TypeCode type()
   {
      // Double-checked locking: the outer test skips the lock once the TypeCode is built, and the
      // inner test stops two racing threads from each creating one.
      if (_type == null)
      {
         synchronized (org.omg.CORBA.TypeCode.class)
         {
            if (_type == null)
            {
               org.omg.CORBA.ORB _orb = null;
               _orb = _orb();
               // The cast requires ORB.init() to return the broker-specific ORB, whose method
               // builds the local-interface TypeCode.
               _type = ((com.mivotro.vbroker.CORBA.ORB) _orb).create_local_interface_tc(id(),
                     "Current");
            }
         }
      }

      return _type;
   }

   public static java.lang.String id()
   {
      return "IDL:omg.org/CosTransactions/Current:1.0";
   }
}
