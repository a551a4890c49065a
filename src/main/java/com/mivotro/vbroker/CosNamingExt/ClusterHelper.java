/*
 * Converts generic CORBA object references to the Cluster interface and moves them across the
 * wire. narrow turns a reference into a _ClusterStub sharing the reference's delegate, bind asks
 * the vendor ORB to locate a server object and then narrows it, read and write marshal references
 * in streams, and insert and extract put them in an Any. type builds the interface TypeCode once,
 * on first use, and caches it.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

public final class ClusterHelper {
    
  public static Cluster narrow( org.omg.CORBA.Object obj ) {
    return narrow( obj, false );
  }

  public static Cluster unchecked_narrow( org.omg.CORBA.Object obj ) {
    return narrow( obj, true );
  }

  /**
   * Already-typed references are returned as they are; otherwise is_a set to true skips the remote
   * _is_a query, which is how narrow and unchecked_narrow differ. A reference that fails the query
   * is rejected with BAD_PARAM.
   */
  private static Cluster narrow( org.omg.CORBA.Object obj, boolean is_a ) {
    if( obj == null )
      return null;

    if ( obj instanceof Cluster )
      return (Cluster)obj;

    if ( is_a || obj._is_a( id() ) )
    {
      // The stub reuses the delegate, so it addresses the same remote object without another
      // lookup.
      ObjectImpl shadow = (ObjectImpl)obj;
      _ClusterStub stub = new _ClusterStub();
      stub._set_delegate( shadow._get_delegate() );
      return stub;
    }

    throw new BAD_PARAM();
  }

  public static Cluster bind( ORB orb ) {
    return bind( orb, null, null, null );
  }

  public static Cluster bind( ORB orb, String name ) {
    return bind( orb, name, null, null );
  }

  public static Cluster bind( ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions opts ) {
    Cluster obj = null;
    // Binding only works through the vendor ORB class; a plain org.omg ORB raises BAD_PARAM.
    if ( orb instanceof com.mivotro.vbroker.CORBA.ORB )
    {
      com.mivotro.vbroker.CORBA.ORB o = (com.mivotro.vbroker.CORBA.ORB)orb;
      org.omg.CORBA.Object const_obj = o.bind( id(), name, host, opts );
      obj = narrow(const_obj, true);
    } else throw new BAD_PARAM();
    return obj;
  }

  public static Cluster bind( ORB orb, String name, byte[] instanceKey ) {
    return bind( orb, name, instanceKey, null, null );
  }

  public static Cluster bind( ORB orb, String name, byte[] instanceKey, String host, com.mivotro.vbroker.CORBA.BindOptions opts ) {
    Cluster obj = null;
    if ( orb instanceof com.mivotro.vbroker.CORBA.ORB )
    {
      com.mivotro.vbroker.CORBA.ORB o = (com.mivotro.vbroker.CORBA.ORB)orb;
      // This form locates the object by name and instance key rather than by repository id.
      org.omg.CORBA.Object const_obj = o.bind( name, instanceKey, host, opts );
      obj = narrow(const_obj, true);
    } else throw new BAD_PARAM();
    return obj;
  }

  public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream i) {
    return read(i);
  }

  public void write_Object(org.omg.CORBA.portable.OutputStream o, java.lang.Object obj) {
    if (obj instanceof Cluster)
      write(o, (Cluster)obj);
    else throw new BAD_PARAM();
  }

  public String get_id() { return id(); }

  public TypeCode get_type() { return type(); }

  private static ORB _orb() {
    return ORB.init();
  }

  public static Cluster read(org.omg.CORBA.portable.InputStream i) {
    org.omg.CORBA.Object obj = i.read_Object( _ClusterStub.class );
    // Unchecked, because the stream read already asked for a _ClusterStub.
    return narrow( obj, true );
  }

  public static void write(org.omg.CORBA.portable.OutputStream o, Cluster s) {
    // A null reference is passed on to be written; only non-null values that are not ObjectImpl
    // are refused.
    if ( ( s != null ) && ( !( s instanceof ObjectImpl ) ) )
      throw new BAD_PARAM();
    o.write_Object( s );
  }

  public static void insert(org.omg.CORBA.Any a, Cluster s) {
    a.insert_Object(s, type());
  }

  public static Cluster extract(org.omg.CORBA.Any a) {
    return narrow( a.extract_Object() );
  }

  private static TypeCode _type;
  public static TypeCode type() {
    // Checked once without locking and again under the lock on TypeCode.class, so concurrent first
    // callers build the TypeCode only once.
    if ( _type == null ) {
      synchronized( TypeCode.class ) {
        if ( _type == null )
          _type = _orb().create_interface_tc(id(), "Cluster");

      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/CosNamingExt/Cluster:1.0";
  }
}
