/*
 * Marshals TLSComponentValue as a CORBA valuetype. read and write go through the CORBA 2.3 value
 * stream API using the repository id. insert and extract move values through an Any using a
 * TypeCode that is built once, lazily, and then cached.
 */
package com.borland.security.csiv2;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class TLSComponentValueHelper {
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing = false;

  private static ORB _orb() {
    ORB orb = ORB.init();
    return orb;
  }

  public TLSComponentValueHelper() {
  }

  public static TLSComponentValue read( InputStream in ) {
    // Valuetype marshaling needs read_value, which only the CORBA 2.3 stream subclass offers, so
    // any other stream type is rejected.
    if(! (in instanceof org.omg.CORBA_2_3.portable.InputStream)) {
      throw new BAD_PARAM();
    }
    org.omg.CORBA_2_3.portable.InputStream instr = (org.omg.CORBA_2_3.portable.InputStream) in;
    return (com.borland.security.csiv2.TLSComponentValue) instr.read_value(id());
  }

  public static void write( OutputStream out, TLSComponentValue v ) {
    if(! (out instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
      throw new BAD_PARAM();
    }
    org.omg.CORBA_2_3.portable.OutputStream outstr = (org.omg.CORBA_2_3.portable.OutputStream)out;
    outstr.write_value(v, id());
  }

  public static void insert( Any a, TLSComponentValue v ) {
    a.insert_Value(v, type());
  }

  public static TLSComponentValue extract( Any a ) {
    // The TypeCode is checked first, and then the extracted value's runtime class, so both a
    // foreign type and a wrong object raise exceptions.
    if(!a.type().equivalent(type())) throw new BAD_TYPECODE();
    Serializable v = a.extract_Value();
    if(v instanceof TLSComponentValue) return (TLSComponentValue)v;
    throw new BAD_PARAM("error extracting com.borland.security.csiv2.TLSComponentValue from any");
  }

  public static TypeCode type() {
    // Double-checked locking on the shared TypeCode class object builds _type once. _initializing
    // makes a re-entrant call during construction get a recursive TypeCode instead of recursing.
    if(_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          if (_initializing)
                return _orb().create_recursive_tc(id());
          _initializing = true;
          // The value TypeCode has no members and no concrete base type.
          ValueMember[] members = new ValueMember[0];
          _type = _orb().create_value_tc( id(), "TLSComponentValue", (short)2, null, members);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:borland.com/csiv2/TLSComponentValue:1.0";
  }
}
