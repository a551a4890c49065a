/*
 * Converts PushSupplier references between object form, CORBA Any values and marshalling streams,
 * and narrows generic references to PushSupplier. type() lazily builds the interface TypeCode that
 * insert stores with the reference. extract and read both go through the private narrow, which
 * returns matching objects as they are and otherwise wraps the reference's delegate in a
 * _PushSupplierStub.
 */
package org.omg.CosNotifyComm;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;

public final class PushSupplierHelper {
   public PushSupplierHelper() {
   }

   public static void insert(Any any, PushSupplier pushsupplier) {
      any.insert_Object(pushsupplier, type());
   }

   public static PushSupplier extract(Any any) {
      return narrow(any.extract_Object());
   }

   private static TypeCode _type;

   /**
    * Builds the TypeCode on the first call from the repository ID and the name "PushSupplier". The
    * check repeated under the lock keeps creation to one even when threads race.
    */
   public static TypeCode type() {
      if (_type == null) {
         synchronized (org.omg.CORBA.TypeCode.class) {
            if (_type == null) {
               _type = (_orb()).create_interface_tc(id(), "PushSupplier");
            }
         }
      }
      return _type;
   }

   public static String id() {
      return _id;
   }

   private static final String _id ="IDL:omg.org/CosNotifyComm/PushSupplier:1.0";



   private static org.omg.CORBA.ORB _orb() {
      return org.omg.CORBA.ORB.init();
   }

   public static PushSupplier read(org.omg.CORBA.portable.InputStream istream) {
      return narrow(istream.read_Object(_PushSupplierStub.class), true);
   }

   public static void write(org.omg.CORBA.portable.OutputStream ostream, PushSupplier value) {
      // A null value is allowed through and written as a null reference. Non-null values must be
      // ObjectImpl, or BAD_PARAM is raised.
      if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl)) {
         throw new org.omg.CORBA.BAD_PARAM();
      }
      ostream.write_Object(value);
   }

   public static PushSupplier narrow(org.omg.CORBA.Object obj) {
      return narrow(obj, false);
   }

   public static PushSupplier unchecked_narrow(org.omg.CORBA.Object obj) {
      return narrow(obj, true);
   }

   private static PushSupplier narrow(org.omg.CORBA.Object obj, boolean is_a) {
      if (obj == null) {
         return null;
      }
      if (obj instanceof PushSupplier) {
         return(PushSupplier) obj;
      }
      // Only the checked path asks the object, through _is_a, whether it supports the PushSupplier
      // repository ID. unchecked_narrow on a reference to another interface skips this and still
      // returns a stub.
      if ((!is_a) && (!obj._is_a(id()))) {
         throw new org.omg.CORBA.BAD_PARAM();
      }
      org.omg.CORBA.portable.ObjectImpl objimpl =(org.omg.CORBA.portable.ObjectImpl) obj;
      _PushSupplierStub stub = new _PushSupplierStub();
      stub._set_delegate(objimpl._get_delegate());
      return stub;
   }

   public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object o) {
      if (!(o instanceof PushSupplier)) {
         throw new org.omg.CORBA.BAD_PARAM();
      }
      write(out, (PushSupplier) o);
   }

   public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in) {
      return read(in);
   }

   public java.lang.String get_id() {
      return id();
   }

   public org.omg.CORBA.TypeCode get_type() {
      return type();
   }
}
