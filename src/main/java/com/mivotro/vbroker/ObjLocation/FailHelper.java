/*
 * Marshals Fail exceptions. write emits the repository id string and then the reason as an enum
 * long, and read expects the same order and rejects any stream whose leading id differs. type()
 * builds an exception TypeCode with a single reason member once and caches it in a static field.
 */
package com.mivotro.vbroker.ObjLocation;

public final class FailHelper 
{
  private static org.omg.CORBA.TypeCode _type;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static com.mivotro.vbroker.ObjLocation.Fail read(org.omg.CORBA.portable.InputStream _is) {
    com.mivotro.vbroker.ObjLocation.Fail _result = new com.mivotro.vbroker.ObjLocation.Fail();
    String _id0 = _is.read_string();
    // The stream must start with this exception's own id; any other id raises MARSHAL before the
    // reason is read.
    if (!_id0.equals(id())) {
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
    }
    _result.reason = com.mivotro.vbroker.ObjLocation.FailReasonHelper.read(_is);
    return _result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, com.mivotro.vbroker.ObjLocation.Fail _value) {
    _os.write_string(id());
    // FailReasonHelper.write throws BAD_PARAM when reason is null.
    com.mivotro.vbroker.ObjLocation.FailReasonHelper.write(_os, _value.reason);
  }

  public static void insert(org.omg.CORBA.Any _a, com.mivotro.vbroker.ObjLocation.Fail _value) {
    _a.insert_Streamable(new com.mivotro.vbroker.ObjLocation.FailHolder(_value));
  }

  public static com.mivotro.vbroker.ObjLocation.Fail extract(org.omg.CORBA.Any _a) {
    // A com.mivotro.vbroker.CORBA.Any returns the holder's value directly. Other Any
    // implementations are decoded from their stream through read, which expects the id first.
    if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
      com.mivotro.vbroker.ObjLocation.FailHolder _h = new com.mivotro.vbroker.ObjLocation.FailHolder();
      ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_h);
      return _h.value;
    }
    return read(_a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[1];
          _members0[0] = new org.omg.CORBA.StructMember("reason", com.mivotro.vbroker.ObjLocation.FailReasonHelper.type(), null);
          _type = _orb().create_exception_tc(id(), "Fail", _members0);
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:valrovio.com/ObjLocation/Fail:1.0";
  }

}
