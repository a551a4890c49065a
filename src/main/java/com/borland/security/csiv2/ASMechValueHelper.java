/*
 * Marshals ASMechValue as an abstract valuetype with no state members. read and write pass the
 * value to CORBA 2.3 streams under the repository id, and insert and extract move it through an
 * Any. All of them use the single TypeCode that type builds lazily.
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

public final class ASMechValueHelper {

  private static TypeCode _type = null;
  private static boolean _initializing = false;

  private static ORB _orb() {
    return ORB.init();
  }

  public static ASMechValue read(InputStream is){
    // Value types can only be read and written through CORBA 2.3 streams, so any other stream is
    // rejected with BAD_PARAM.
    if( !(is instanceof org.omg.CORBA_2_3.portable.InputStream) ) {
      throw new BAD_PARAM();
    }
    return (ASMechValue)(((org.omg.CORBA_2_3.portable.InputStream)is).read_value( id() ));
  }

  public static void write(OutputStream os, ASMechValue v){
    if( !(os instanceof org.omg.CORBA_2_3.portable.OutputStream) ) {
      throw new BAD_PARAM();
    }
    ((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(v, id() );
  }

  public static void insert(Any any, ASMechValue v) {
    any.insert_Value(v, type());
  }

  public static ASMechValue extract(Any any) {
    // The Any's TypeCode must be equivalent first; a matching type that holds some other
    // Serializable still fails with BAD_PARAM.
    if (! any.type().equivalent( type())) {
      throw new BAD_TYPECODE();
    }
    Serializable value = any.extract_Value();
    if (value instanceof com.borland.security.csiv2.ASMechValue) 
     return (com.borland.security.csiv2.ASMechValue)value;
    else
     throw new BAD_PARAM("error extracting com.borland.security.csiv2.ASMechValue from any");
  }

  public static TypeCode type() {
    if (_type == null) {
           synchronized(TypeCode.class) {
               if (_type == null) {
                  // If type() is re-entered on the same thread while the TypeCode is being built
                  // (the monitor is reentrant), a recursive placeholder for the same id is
                  // returned instead of recursing without end.
                  if (_initializing) {
                     return _orb().create_recursive_tc( id() );
                  }
                  _initializing = true;
                  ValueMember[] vmembers = new ValueMember[0];
                  _type = _orb().create_value_tc( id(), "ASMechValue", org.omg.CORBA.VM_ABSTRACT.value, null, vmembers);
                  _initializing = false;
               }
            }
     }
    return _type;
  }

    public static String id() {
      return "IDL:borland.com/csiv2/ASMechValue:1.0";
    }

}
