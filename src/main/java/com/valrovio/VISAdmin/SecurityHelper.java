/*
 * Static conversions for Security references: narrowing a generic reference to a _SecurityStub,
 * binding through the broker's ORB, marshalling to and from streams and Any, and supplying the
 * cached TypeCode and repository id. Reading, binding and extracting all end in narrow. A result
 * is therefore null, an object that already implements Security, or a new stub sharing the source
 * reference's delegate.
 */
package com.valrovio.VISAdmin;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class SecurityHelper
{
  private static TypeCode _type;
  
  public static Security narrow(org.omg.CORBA.Object obj)
  {
    return narrow(obj,false);
  }
  
  public static Security unchecked_narrow(org.omg.CORBA.Object obj)
  {
    return narrow(obj,true);
  }
  
  /**
   * When is_a is true the remote _is_a round trip is skipped. narrow(obj) passes false and
   * unchecked_narrow passes true.
   */
  private static Security narrow(org.omg.CORBA.Object obj,boolean is_a)
  {
    if( obj == null )
      return null;
    if( obj instanceof Security )
      return( (Security)obj );
    if( !is_a && !obj._is_a(id()) )
      throw new BAD_PARAM();
    // The new stub reuses the source reference's delegate, so both reach the same target.
    ObjectImpl impl = (ObjectImpl)obj;
    _SecurityStub stub = new _SecurityStub();
    stub._set_delegate(
    impl
    ._get_delegate());
    return stub;
  }
  
  
  public static Security bind( ORB orb)
  {
    return bind(orb,null,null,null);
  }
  
  
  public static Security bind( ORB orb, String name)
  {
    return bind(orb,name,null,null);
  }
  
  
  public static Security bind(ORB orb, String name, String host, BindOptions options)
  {
    // Binding needs the broker's own ORB subclass, and any other ORB gives BAD_PARAM. The bound
    // reference is narrowed without a type check because the bind call already asked for this
    // repository id.
    if( !(orb instanceof com.mivotro.vbroker.CORBA.ORB) )
      throw new BAD_PARAM();
    return narrow( ((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(),name,host,options), true );
  }
  
  
  public static Security bind( ORB orb, String name, byte[] address)
  {
    return bind(orb,name,address,null,null);
  }
  
  
  public static Security bind(ORB orb, String name, byte[] address, String host, BindOptions options) {
    if( !(orb instanceof com.mivotro.vbroker.CORBA.ORB) )
      throw new BAD_PARAM();
    return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(name,address,host,options), true);
  }
  public Object read_Object(InputStream is) {
    return (Object)read(is);
  }
  
  public void write_Object(OutputStream os, Object v) {
    if( !(v instanceof Security) )
      throw new BAD_PARAM();
    write(os,(Security)v);
  }
  
  public String get_id() {
    return id();
  }
  
  public TypeCode get_type() {
    return type();
  }
  
  private static ORB _orb() {
    return ORB.init();
  }
  
  public static Security read(InputStream _is) {
    return narrow(_is.read_Object(_SecurityStub.class),true);
  }
  
  public static void write(OutputStream _os, Security val) {
    // A null reference passes through and is written as an empty reference. A non-null value must
    // be an ObjectImpl.
    if(val != null && !(val instanceof ObjectImpl))
      throw new BAD_PARAM();
    _os.write_Object(val);
  }
  
  public static void insert(Any _a, Security vl) {
    _a.insert_Object(vl,type());
  }
  
  
  public static Security extract(Any _a) {
    return narrow(_a.extract_Object());
  }
  
  public static TypeCode type() {
    // Lazy creation with a second check inside the lock, so concurrent first calls build the
    // TypeCode once.
    if(_type == null)  {
      synchronized(org.omg.CORBA.TypeCode.class) {
        if(_type == null)
          _type = _orb().create_interface_tc(id(),"Security");
      }
    }
    return _type;
  }
  
  
  public static String id() {
    return "IDL:valrovio.com/VISAdmin/Security:1.0";
  }
}
