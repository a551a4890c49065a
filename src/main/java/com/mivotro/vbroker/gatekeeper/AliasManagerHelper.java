/*
 * A CORBA helper for AliasManager references. It narrows generic references, marshals them through
 * streams and Any values, and supplies the repository ID and an interface TypeCode that is built
 * once. Narrowing returns an existing AliasManager as it is. Otherwise it wraps the reference's
 * delegate in a new _AliasManagerStub, and the checked form first asks the remote object through
 * _is_a. read narrows without the check, while extract narrows with it.
 */
package com.mivotro.vbroker.gatekeeper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class AliasManagerHelper
{
   /**
    * Holds the cached TypeCode; it stays null until the first call to type().
    */
   private static TypeCode _type = null;
   public static AliasManager narrow(org.omg.CORBA.Object _obj)
   {
       return narrow(_obj, false);
   }
   public static AliasManager unchecked_narrow(org.omg.CORBA.Object _obj)
   {
       return narrow(_obj, true);
   }
   /**
    * A null reference returns null. The unchecked path skips the remote _is_a round trip and so
    * accepts any reference. The checked path throws BAD_PARAM when the object denies the
    * repository ID.
    */
   private static AliasManager narrow(org.omg.CORBA.Object _obj, boolean unchecked)
   {
       if ( _obj == null )
           return null;
       else if ( _obj instanceof AliasManager )
           return (AliasManager) _obj;
       else if ( !unchecked && !_obj._is_a(id()))
           throw new BAD_PARAM();
       else
       {
           // A reference that is not an ObjectImpl fails this cast with ClassCastException.
           org.omg.CORBA.portable.ObjectImpl _impl = (org.omg.CORBA.portable.ObjectImpl)_obj;
           _AliasManagerStub _stub = new _AliasManagerStub();
           _stub._set_delegate(_impl._get_delegate());
           return _stub;
       }
   }
   public Object read_Object(InputStream istream)
   {
       return (Object) read(istream);
   }
   /**
    * A value that is not an AliasManager is rejected with BAD_PARAM before anything is written.
    */
   public void write_Object(OutputStream ostream, Object value)
   {
       if ( !(value instanceof AliasManager) )
         throw new BAD_PARAM();

       write(ostream, (AliasManager) value);
   }
   public String get_id()
   {
       return id();
   }
   public TypeCode get_type()
   {
       return type();
   }
   private static ORB _orb()
   {
       // The no-argument ORB.init() returns the singleton ORB, which is enough to build a
       // TypeCode.
       return ORB.init();
   }
    

   /**
    * Read AliasManager from a marshaled stream
    */
   public static AliasManager read(org.omg.CORBA.portable.InputStream istream)
   {
       // The unchecked narrow is used here because the stub class is already given to read_Object.
       return narrow(istream.read_Object(_AliasManagerStub.class), true);
   }
    

   /**
    * Write AliasManager into a marshaled stream
    */
   public static void write(org.omg.CORBA.portable.OutputStream ostream, AliasManager value)
   {
       // A null value may be written, but a non-null value must be an ObjectImpl or BAD_PARAM is
       // thrown.
       if ( value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl) )
           throw new BAD_PARAM();
       ostream.write_Object(value);
   }
   public static void insert(Any any, AliasManager that)
   {
       any.insert_Object(that, type());
   }
   public static AliasManager extract(Any any)
   {
       return narrow(any.extract_Object());
   }
    

   /**
    * Return the AliasManager TypeCode, created once and cached.
    */
   public static TypeCode type()
   {
       if ( _type == null )
       {
           synchronized (TypeCode.class)
           {
               // The test is repeated inside the lock so that callers arriving together on first
               // use create the TypeCode only once.
               if (_type == null)
                   _type = _orb().create_interface_tc( id(), "AliasManager" );
           }
       }
       return _type;
   }
   /**
    * Return the AliasManager repository ID
    */
   public static String id()
   {
       return  "IDL:mivotro.com/gatekeeper/AliasManager:1.0";
   }
}
