/*
 * Converts FailReason to and from its wire form, a single long holding the code. type() builds an
 * enum TypeCode whose label order must match codes 0 to 4, and caches it. read goes through
 * FailReason.from_int, so an unknown code fails with BAD_PARAM.
 */
package com.mivotro.vbroker.ObjLocation;

public final class FailReasonHelper 
{
  private static org.omg.CORBA.TypeCode _type;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static com.mivotro.vbroker.ObjLocation.FailReason read(org.omg.CORBA.portable.InputStream _is) {
    return com.mivotro.vbroker.ObjLocation.FailReason.from_int(_is.read_long());
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, com.mivotro.vbroker.ObjLocation.FailReason _value) {
    if (_value == null) {
      // A null value is refused before anything is written to the stream.
      throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
    }
    _os.write_long(_value.value());
  }

  public static void insert(org.omg.CORBA.Any _a, com.mivotro.vbroker.ObjLocation.FailReason _value) {
    // A com.mivotro.vbroker.CORBA.Any stores the enum code directly. Any other Any has the value
    // encoded into a temporary stream, which is then loaded back with the enum TypeCode.
    if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
      ((com.mivotro.vbroker.CORBA.Any)_a).insert_enum(_value.value(), type());
    }
    else {
      org.omg.CORBA.portable.OutputStream _os = _a.create_output_stream();
      write(_os, _value);
      _a.read_value(_os.create_input_stream(), type());
    }
  }

  public static com.mivotro.vbroker.ObjLocation.FailReason extract(org.omg.CORBA.Any _a) {
    if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
      return com.mivotro.vbroker.ObjLocation.FailReason.from_int(((com.mivotro.vbroker.CORBA.Any)_a).extract_enum(type()));
    }
    return read(_a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // A label's position is its code: index 0 is NO_AGENT_AVAILABLE and index 4 is
          // AGENT_ERROR, matching the constants in FailReason.
          String[] _member0 = {"NO_AGENT_AVAILABLE","INVALID_REPOSITORY_ID","INVALID_OBJECT_NAME","NO_SUCH_TRIGGER","AGENT_ERROR"};
          _type = _orb().create_enum_tc(id(), "FailReason", _member0);
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:valrovio.com/ObjLocation/FailReason:1.0";
  }

}
