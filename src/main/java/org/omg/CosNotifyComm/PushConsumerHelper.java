/*
 * Converts PushConsumer object references to and from CORBA Any values and marshalling streams,
 * and narrows generic references to the PushConsumer type. insert and extract both use the
 * TypeCode from type(), and extract and read both end in the private narrow. That narrow either
 * returns the reference unchanged or wraps its delegate in a new _PushConsumerStub. The instance
 * methods forward to the static ones so generic code holding a helper object can use them.
 */
package org.omg.CosNotifyComm;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;

public final class PushConsumerHelper {
   public PushConsumerHelper() {
   }

   public static void insert(Any any, PushConsumer pushconsumer) {
      any.insert_Object(pushconsumer, type());
   }

   public static PushConsumer extract(Any any) {
      return narrow(any.extract_Object());
   }

   private static TypeCode _type;

   /**
    * Creates the interface TypeCode at most once. The second null check runs under a lock on the
    * TypeCode class, so two threads that both pass the first check still create only one TypeCode.
    */
   public static TypeCode type() {
      if (_type == null) {
         synchronized (org.omg.CORBA.TypeCode.class) {
            if (_type == null) {
               _type = (_orb()).create_interface_tc(id(), "PushConsumer");
            }
         }
      }
      return _type;
   }

   public static String id() {
      return _id;
   }

   private static final String _id ="IDL:omg.org/CosNotifyComm/PushConsumer:1.0";



   private static org.omg.CORBA.ORB _orb() {
      // ORB.init() with no arguments returns the default singleton ORB, which is only used here to
      // build TypeCodes.
      return org.omg.CORBA.ORB.init();
   }

   public static PushConsumer read(org.omg.CORBA.portable.InputStream istream) {
      // Passing the stub class lets the stream build a _PushConsumerStub, and is_a set to true
      // skips the remote _is_a check.
      return narrow(istream.read_Object(_PushConsumerStub.class), true);
   }

   public static void write(org.omg.CORBA.portable.OutputStream ostream, PushConsumer value) {
      if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl)) {
         throw new org.omg.CORBA.BAD_PARAM();
      }
      ostream.write_Object(value);
   }

   public static PushConsumer narrow(org.omg.CORBA.Object obj) {
      return narrow(obj, false);
   }

   public static PushConsumer unchecked_narrow(org.omg.CORBA.Object obj) {
      return narrow(obj, true);
   }

   /**
    * A null reference comes back as null, and a local PushConsumer is returned by a plain cast.
    * Any other reference gets a fresh stub that shares its delegate.
    */
   private static PushConsumer narrow(org.omg.CORBA.Object obj, boolean is_a) {
      if (obj == null) {
         return null;
      }
      if (obj instanceof PushConsumer) {
         return(PushConsumer) obj;
      }
      if ((!is_a) && (!obj._is_a(id()))) {
         throw new org.omg.CORBA.BAD_PARAM();
      }
      org.omg.CORBA.portable.ObjectImpl objimpl =(org.omg.CORBA.portable.ObjectImpl) obj;
      _PushConsumerStub stub = new _PushConsumerStub();
      stub._set_delegate(objimpl._get_delegate());
      return stub;
   }

   public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object o) {
      if (!(o instanceof PushConsumer)) {
         throw new org.omg.CORBA.BAD_PARAM();
      }
      write(out, (PushConsumer) o);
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
