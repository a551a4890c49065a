/*
 * Converts generic CORBA references to InvocationPolicy and marshals them. Checked and unchecked
 * narrowing share one private routine, which either returns an existing InvocationPolicy or wraps
 * the reference's delegate in a new stub. The bind overloads ask the broker-specific ORB for a
 * reference and narrow it unchecked. Stream, Any and holder paths all go through these routines,
 * and type builds an interface TypeCode once.
 */
package org.omg.CosTransactions;

// This class is a helper class for use in the transaction service.
public final class InvocationPolicyHelper
{
   private static org.omg.CORBA.TypeCode _type = null;

   public static org.omg.CosTransactions.InvocationPolicy narrow(org.omg.CORBA.Object _obj)
   {
      return narrow(_obj, false);
   }

   public static org.omg.CosTransactions.InvocationPolicy unchecked_narrow(org.omg.CORBA.Object _obj)
   {
      return narrow(_obj, true);
   }

   private static org.omg.CosTransactions.InvocationPolicy narrow(org.omg.CORBA.Object _obj,
         boolean is_unchecked)
   {
      // Order of tests: null returns null, an object already implementing the interface is
      // returned as is, and only a checked narrow asks the object via _is_a; an unchecked narrow
      // always builds a stub.
      if (_obj == null)
         return null;
      else if (_obj instanceof InvocationPolicy)
         return (InvocationPolicy) _obj;
      else if (!is_unchecked && !_obj._is_a(id()))
         throw new org.omg.CORBA.BAD_PARAM();
      else
      {
         // The new stub shares the original reference's delegate, so calls go to the same target
         // object; the cast assumes the reference is an ObjectImpl.
         org.omg.CORBA.portable.ObjectImpl _ob_ob = (org.omg.CORBA.portable.ObjectImpl) _obj;
         _InvocationPolicyStub _ob_stub = new _InvocationPolicyStub();
         _ob_stub._set_delegate(_ob_ob._get_delegate());
         return _ob_stub;
      }
   }

   public static org.omg.CosTransactions.InvocationPolicy bind(org.omg.CORBA.ORB orb)
   {
      return bind(orb, null, null, null);
   }

   public static org.omg.CosTransactions.InvocationPolicy bind(org.omg.CORBA.ORB orb,
         java.lang.String object_name)
   {
      return bind(orb, object_name, null, null);
   }

   public static org.omg.CosTransactions.InvocationPolicy bind(org.omg.CORBA.ORB orb,
         java.lang.String object_name, java.lang.String host_name,
         com.mivotro.vbroker.CORBA.BindOptions options)
   {
      // bind is a broker-specific extension, so any other ORB is rejected with BAD_PARAM before
      // the lookup.
      if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
         throw new org.omg.CORBA.BAD_PARAM();

      return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), object_name, host_name,
            options), true);
   }

   public static org.omg.CosTransactions.InvocationPolicy bind(org.omg.CORBA.ORB orb,
         java.lang.String object_name, byte[] key_value)
   {
      return bind(orb, object_name, key_value, null, null);
   }

   public static org.omg.CosTransactions.InvocationPolicy bind(org.omg.CORBA.ORB orb,
         java.lang.String object_name, byte[] key_value, java.lang.String host_name,
         com.mivotro.vbroker.CORBA.BindOptions options)
   {
      if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
         throw new org.omg.CORBA.BAD_PARAM();

      // This overload binds by object name and key bytes instead of the repository id, and still
      // narrows unchecked.
      return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(object_name, key_value, host_name,
            options), true);
   }

   public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream _is)
   {
      return read(_is);
   }

   public void write_Object(org.omg.CORBA.portable.OutputStream _os, java.lang.Object _val)
   {
      if (!(_val instanceof org.omg.CosTransactions.InvocationPolicy))
         throw new org.omg.CORBA.BAD_PARAM();
      else
         write(_os, (org.omg.CosTransactions.InvocationPolicy) _val);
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

   public static InvocationPolicy read(org.omg.CORBA.portable.InputStream _is)
   {
      // The stub class is passed to the stream, and the narrow is unchecked, so unmarshaling makes
      // no _is_a call.
      return narrow(_is.read_Object(_InvocationPolicyStub.class), true);
   }

   public static void write(org.omg.CORBA.portable.OutputStream _os,
         org.omg.CosTransactions.InvocationPolicy _obj)
   {
      // Null is written as a null reference; any non-null value that does not extend ObjectImpl
      // raises BAD_PARAM.
      if (_obj != null && !(_obj instanceof org.omg.CORBA.portable.ObjectImpl))
         throw new org.omg.CORBA.BAD_PARAM();
      else
         _os.write_Object(_obj);
   }

   public static void insert(org.omg.CORBA.Any _any, org.omg.CosTransactions.InvocationPolicy _obj)
   {
      _any.insert_Object(_obj, type());
   }

   public static org.omg.CosTransactions.InvocationPolicy extract(org.omg.CORBA.Any _any)
   {
      // extract uses the checked narrow, so an Any holding a reference of another interface fails
      // with BAD_PARAM.
      return narrow(_any.extract_Object());
   }

   public static org.omg.CORBA.TypeCode type()
   {
      if (_type == null)
      {
         synchronized (org.omg.CORBA.TypeCode.class)
         {
            if (_type == null)
            {
               org.omg.CORBA.ORB _orb = null;
               _orb = _orb();
               _type = _orb.create_interface_tc(id(), "InvocationPolicy");
            }
         }
      }

      return _type;
   }

   public static java.lang.String id()
   {
      return "IDL:omg.org/CosTransactions/InvocationPolicy:1.0";
   }
}
