/*
 * Marshals the Key type, an IDL alias of string: values travel on CDR streams as plain strings,
 * and the Any helpers tag them with an alias TypeCode that carries the Key repository id.
 */
package org.omg.CosTypedNotifyChannelAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class KeyHelper {
  private static TypeCode _type;

  private static ORB _orb() {
    return ORB.init();
  }

  public static String read(InputStream in) {
    return in.read_string();
  }

  public static void write(OutputStream out, String value) {
    out.write_string(value);
  }

  public static void insert(Any a, String value) {
    a.type(type());
    a.insert_string(value);
  }

  public static String extract(Any a) {
    return a.extract_string();
  }

  public static TypeCode type() {
    // The TypeCode is built once, on first use, from the ORB's primitive string TypeCode.
    if (_type == null) {
      synchronized (TypeCode.class) { 
        // The second null check inside the lock stops two racing callers from both building it.
        if (_type == null) {
          TypeCode tstring = _orb().get_primitive_tc(TCKind.tk_string);
          _type = _orb().create_alias_tc(id(), "Key", tstring);
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:omg.org/CosTypedNotifyChannelAdmin/Key:1.0";
  }
}
