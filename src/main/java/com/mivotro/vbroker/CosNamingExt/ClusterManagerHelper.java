/*
 * Bridges generic CORBA references and the ClusterManager interface. narrow wraps a reference in a
 * _ClusterManagerStub that shares its delegate; the bind overloads ask the vendor ORB to find a
 * server, by repository id or by name and instance key, and narrow the result without a type
 * query. read, write, insert and extract carry references through streams and Any values, and type
 * lazily creates and caches the interface TypeCode.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

public final class ClusterManagerHelper {
    
  public static ClusterManager narrow( org.omg.CORBA.Object obj ) {
    return narrow( obj, false );
  }

  public static ClusterManager unchecked_narrow( org.omg.CORBA.Object obj ) {
    return narrow( obj, true );
  }

  /**
   * Returns null for null and the object itself when it already implements ClusterManager. With
   * is_a false the remote object is asked whether it supports the repository id, costing a call; a
   * negative answer ends in BAD_PARAM.
   */
  private static ClusterManager narrow( org.omg.CORBA.Object obj, boolean is_a ) {
    if( obj == null )
      return null;

    if ( obj instanceof ClusterManager )
      return (ClusterManager)obj;

    if ( is_a || obj._is_a( id() ) )
    {
      // The cast assumes the reference is an ObjectImpl; the new stub takes over its delegate and
      // so talks to the same object.
      ObjectImpl shadow = (ObjectImpl)obj;
      _ClusterManagerStub stub = new _ClusterManagerStub();
      stub._set_delegate( shadow._get_delegate() );
      return stub;
    }

    throw new BAD_PARAM();
  }

  public static ClusterManager bind( ORB orb ) {
    return bind( orb, null, null, null );
  }

  public static ClusterManager bind( ORB orb, String name ) {
    return bind( orb, name, null, null );
  }

  public static ClusterManager bind( ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions opts ) {
    ClusterManager obj = null;
    // Other ORB classes have no bind and are refused with BAD_PARAM.
    if ( orb instanceof com.mivotro.vbroker.CORBA.ORB )
    {
      com.mivotro.vbroker.CORBA.ORB o = (com.mivotro.vbroker.CORBA.ORB)orb;
      org.omg.CORBA.Object const_obj = o.bind( id(), name, host, opts );
      obj = narrow(const_obj, true);
    } else throw new BAD_PARAM();
    return obj;
  }

  public static ClusterManager bind( ORB orb, String name, byte[] instanceKey ) {
    return bind( orb, name, instanceKey, null, null );
  }

  public static ClusterManager bind( ORB orb, String name, byte[] instanceKey, String host, com.mivotro.vbroker.CORBA.BindOptions opts ) {
    ClusterManager obj = null;
    if ( orb instanceof com.mivotro.vbroker.CORBA.ORB )
    {
      com.mivotro.vbroker.CORBA.ORB o = (com.mivotro.vbroker.CORBA.ORB)orb;
      org.omg.CORBA.Object const_obj = o.bind( name, instanceKey, host, opts );
      obj = narrow(const_obj, true);
    } else throw new BAD_PARAM();
    return obj;
  }

  public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream i) {
    return read(i);
  }

  /**
   * Instance entry point for generic streaming; values of another type are refused.
   */
  public void write_Object(org.omg.CORBA.portable.OutputStream o, java.lang.Object obj) {
    if (obj instanceof ClusterManager)
      write(o, (ClusterManager)obj);
    else throw new BAD_PARAM();
  }

  public String get_id() { return id(); }

  public TypeCode get_type() { return type(); }

  private static ORB _orb() {
    return ORB.init();
  }

  public static ClusterManager read(org.omg.CORBA.portable.InputStream i) {
    org.omg.CORBA.Object obj = i.read_Object( _ClusterManagerStub.class );
    // No _is_a check is made, since the stream already produced a stub of the expected class.
    return narrow( obj, true );
  }

  public static void write(org.omg.CORBA.portable.OutputStream o, ClusterManager s) {
    // Null is allowed through; a non-null value must be an ObjectImpl so the stream can write its
    // reference.
    if ( ( s != null ) && ( !( s instanceof ObjectImpl ) ) )
      throw new BAD_PARAM();
    o.write_Object( s );
  }

  public static void insert(org.omg.CORBA.Any a, ClusterManager s) {
    a.insert_Object(s, type());
  }

  public static ClusterManager extract(org.omg.CORBA.Any a) {
    return narrow( a.extract_Object() );
  }

  private static TypeCode _type;
  public static TypeCode type() {
    if ( _type == null ) {
      // Double check around the lock on TypeCode.class, so only one TypeCode is kept even with
      // concurrent first calls.
      synchronized( TypeCode.class ) {
        if ( _type == null )
          _type = _orb().create_interface_tc(id(), "ClusterManager");

      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/CosNamingExt/ClusterManager:1.0";
  }
}
