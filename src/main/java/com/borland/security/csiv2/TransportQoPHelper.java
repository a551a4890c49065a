/*
 * Helper for TransportQoP, an alias of short. Stream reads and writes pass a plain short, insert
 * tags the Any with the alias TypeCode, and that TypeCode is built lazily once and cached.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class TransportQoPHelper {
  private static org.omg.CORBA.TypeCode _type;

  private static ORB _orb() {
    ORB orb = ORB.init();
    return orb;
  }

  public TransportQoPHelper() {
  }

  public static short read( InputStream in ) {
    return in.read_short();
  }

  public static void write( OutputStream out, short v ) {
    out.write_short(v);
  }
	
  public static void insert( Any a, short v ) {
    // Sets the alias TypeCode on the Any before storing the short value.
    a.type(type());
    a.insert_short(v);
  }

  public static short extract( Any a ) {
    // Reads the short directly, without comparing the Any's type against the alias TypeCode.
    return a.extract_short();
  }

  public static TypeCode type() {
    // Double-checked locking on the shared TypeCode class object creates the alias over the
    // primitive short only once.
    if(_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          TypeCode tmp = _orb().get_primitive_tc(TCKind.tk_short);
          _type = _orb().create_alias_tc(id(), "TransportQoP", tmp);
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:borland.com/csiv2/TransportQoP:1.0";
  }
}
