/*
 * Marshals the Parameter struct to and from CORBA streams and Any values, and builds its struct
 * TypeCode. The name string comes before the Any value on the wire, in read, write and the
 * TypeCode members alike.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class ParameterHelper {

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }


    public static Parameter read (org.omg.CORBA.portable.InputStream istream) {
      Parameter value = new Parameter();
    value.name = istream.read_string();
        // read_any decodes the Any's own TypeCode along with its contents, so the value keeps its
        // type.
        value.value = istream.read_any();
        return value;
    }


    public static void write (org.omg.CORBA.portable.OutputStream ostream, Parameter value) {
        ostream.write_string(value.name);
    ostream.write_any(value.value);
    }


    public static void insert (org.omg.CORBA.Any any, Parameter value) {
        any.insert_Streamable(new com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterHolder(value));
    }


  public static Parameter extract (org.omg.CORBA.Any any) {
      // An instance of the project's own Any subclass yields the Parameter through a holder. Other
      // Any implementations are decoded by read over their input stream.
      if(any instanceof com.mivotro.vbroker.CORBA.Any) {
    com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterHolder h = new com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterHolder();
    ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(h);
    return h.value;
      }
    else {
      return read(any.create_input_stream());
    }
  }


    private static org.omg.CORBA.TypeCode _type;


    /**
     * True only during the build inside type(). A re-entrant call on the same thread, which the
     * reentrant class lock lets through, then gets a recursive TypeCode by repository id.
     */
    private static boolean    _initializing       = Boolean.FALSE.booleanValue();


    public static org.omg.CORBA.TypeCode type () {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
		     if (_initializing) {
				     return _orb().create_recursive_tc(ParameterHelper.id());
				 }
				 _initializing = Boolean.TRUE.booleanValue();
             org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
          _members[0] = new org.omg.CORBA.StructMember ("name",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string ), null);
          _members[1] = new org.omg.CORBA.StructMember ("value",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_any ), null);
          _type = _orb().create_struct_tc( ParameterHelper.id (), "Parameter", _members );
        _initializing = Boolean.FALSE.booleanValue();
          }
            }
        }
        return _type;
    }


    public static String id() {
        return "IDL:mivotro.com/ServerManager/Container/Parameter:1.0";
    }
}
