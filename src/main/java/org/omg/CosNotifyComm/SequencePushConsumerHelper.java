/*
 * Converts SequencePushConsumer references to and from CORBA Any values and marshalling streams,
 * and narrows generic references to that type. type() builds the interface TypeCode once and
 * shares it with insert and get_type. extract, read and the public narrow methods all reach the
 * private narrow, which returns a local SequencePushConsumer as is. Any other reference is wrapped
 * in a _SequencePushConsumerStub that reuses its delegate.
 */
package org.omg.CosNotifyComm;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;

public final class SequencePushConsumerHelper {
   public SequencePushConsumerHelper() {
   }

   public static void insert(Any any, SequencePushConsumer sequencepushconsumer) {
      any.insert_Object(sequencepushconsumer, type());
   }

   public static SequencePushConsumer extract(Any any) {
      return narrow(any.extract_Object());
   }

   private static TypeCode _type;

   /**
    * Lazily creates the TypeCode from the repository ID and the name "SequencePushConsumer". The
    * check repeated inside the lock keeps creation to one even under concurrent first calls.
    */
   public static TypeCode type() {
      if (_type == null) {
         synchronized (org.omg.CORBA.TypeCode.class) {
            if (_type == null) {
               _type = (_orb()).create_interface_tc(id(), "SequencePushConsumer");
            }
         }
      }
      return _type;
   }

   public static String id() {
      return _id;
   }

   private static final String _id ="IDL:omg.org/CosNotifyComm/SequencePushConsumer:1.0";



   private static org.omg.CORBA.ORB _orb() {
      return org.omg.CORBA.ORB.init();
   }

   public static SequencePushConsumer read(org.omg.CORBA.portable.InputStream istream) {
      // Uses the stub class for the stream's reference and then narrows with is_a true, so no
      // remote _is_a check is made.
      return narrow(istream.read_Object(_SequencePushConsumerStub.class), true);
   }

   public static void write(org.omg.CORBA.portable.OutputStream ostream, SequencePushConsumer value) {
      // Null passes the check and is written as a null reference. Any non-null value that is not
      // an ObjectImpl is refused with BAD_PARAM before anything is written.
      if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl)) {
         throw new org.omg.CORBA.BAD_PARAM();
      }
      ostream.write_Object(value);
   }

   public static SequencePushConsumer narrow(org.omg.CORBA.Object obj) {
      return narrow(obj, false);
   }

   public static SequencePushConsumer unchecked_narrow(org.omg.CORBA.Object obj) {
      return narrow(obj, true);
   }

   private static SequencePushConsumer narrow(org.omg.CORBA.Object obj, boolean is_a) {
      if (obj == null) {
         return null;
      }
      if (obj instanceof SequencePushConsumer) {
         return(SequencePushConsumer) obj;
      }
      // Only the checked narrow asks the remote object whether it supports the repository ID, and
      // BAD_PARAM is raised if it does not.
      if ((!is_a) && (!obj._is_a(id()))) {
         throw new org.omg.CORBA.BAD_PARAM();
      }
      org.omg.CORBA.portable.ObjectImpl objimpl =(org.omg.CORBA.portable.ObjectImpl) obj;
      // The new stub takes over the delegate of the given reference, so both forward calls through
      // the same delegate.
      _SequencePushConsumerStub stub = new _SequencePushConsumerStub();
      stub._set_delegate(objimpl._get_delegate());
      return stub;
   }

   public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object o) {
      // Lets generic code write through a helper instance. Any object that is not a
      // SequencePushConsumer, including null, raises BAD_PARAM.
      if (!(o instanceof SequencePushConsumer)) {
         throw new org.omg.CORBA.BAD_PARAM();
      }
      write(out, (SequencePushConsumer) o);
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
