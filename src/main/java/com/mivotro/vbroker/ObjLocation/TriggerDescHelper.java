/*
 * Marshals TriggerDesc as three strings in field order: repository_id, instance_name, host_name.
 * read and write must keep that same order. type() builds a struct TypeCode with three string
 * members once and caches it; _initializing flags that the build is in progress, so a re-entrant
 * call gets a recursive TypeCode for this id instead of starting the build again.
 */
package com.mivotro.vbroker.ObjLocation;

/**
 Marshalling helper for TriggerDesc.
*/
public final class TriggerDescHelper 
{
  private static org.omg.CORBA.TypeCode _type;
  /**
   * True only while type() is building the struct TypeCode inside the lock.
   */
  private static boolean _initializing = false;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static com.mivotro.vbroker.ObjLocation.TriggerDesc read(org.omg.CORBA.portable.InputStream _is) {
    // Starts from the empty-string defaults, then overwrites each field in stream order.
    com.mivotro.vbroker.ObjLocation.TriggerDesc _result = new com.mivotro.vbroker.ObjLocation.TriggerDesc();
    _result.repository_id = _is.read_string();
    _result.instance_name = _is.read_string();
    _result.host_name = _is.read_string();
    return _result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, com.mivotro.vbroker.ObjLocation.TriggerDesc _value) {
    // The write order must match the read order above, or the fields would come back shifted.
    _os.write_string(_value.repository_id);
    _os.write_string(_value.instance_name);
    _os.write_string(_value.host_name);
  }

  public static void insert(org.omg.CORBA.Any _a, com.mivotro.vbroker.ObjLocation.TriggerDesc _value) {
    // Wraps the value in a holder; unlike the sequence helpers, no type is set on the Any here.
    _a.insert_Streamable(new com.mivotro.vbroker.ObjLocation.TriggerDescHolder(_value));
  }

  public static com.mivotro.vbroker.ObjLocation.TriggerDesc extract(org.omg.CORBA.Any _a) {
    // A com.mivotro.vbroker.CORBA.Any hands back the holder's value; other Any types are decoded
    // from their stream with read.
    if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
      com.mivotro.vbroker.ObjLocation.TriggerDescHolder _h = new com.mivotro.vbroker.ObjLocation.TriggerDescHolder();
      ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_h);
      return _h.value;
    }
    return read(_a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // Since the lock is reentrant, only the same thread can reach here while a build is
          // under way; it gets a recursive reference by id instead of a second build.
          if (_initializing) return _orb().create_recursive_tc(id());
          _initializing = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[3];
          _members0[0] = new org.omg.CORBA.StructMember("repository_id", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
          _members0[1] = new org.omg.CORBA.StructMember("instance_name", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
          _members0[2] = new org.omg.CORBA.StructMember("host_name", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
          _type = _orb().create_struct_tc(id(), "TriggerDesc", _members0);
          // Cleared after _type is set, so later calls return the cached struct TypeCode at the
          // outer null check.
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id() {
    return "IDL:valrovio.com/ObjLocation/TriggerDesc:1.0";
  }

}
