/*
 * Marshals OperationFailed to and from CORBA streams and Any values, and builds its exception
 * TypeCode. On the wire the repository id string comes first and the reason string second, so read
 * and write must keep that order. read checks the id before it creates the exception.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationFailedHelper {

    private static org.omg.CORBA.ORB _orb() {
        // The no-argument ORB.init returns the singleton ORB, used here only as a TypeCode
        // factory.
        return org.omg.CORBA.ORB.init();
    }


    public static OperationFailed read (org.omg.CORBA.portable.InputStream istream) {
        String  temp_id = istream.read_string();
        // A different id means the stream holds some other exception, so decoding stops with
        // MARSHAL before the reason is read.
        if (!temp_id.equals(id())) {
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        }
      OperationFailed _ex = new OperationFailed();
        _ex.real_exception_reason = istream.read_string();
      return _ex;
    }


    public static void write(org.omg.CORBA.portable.OutputStream ostream, OperationFailed value) {
        ostream.write_string(id());
        ostream.write_string(value.real_exception_reason);
    }


    public static void insert (org.omg.CORBA.Any any, OperationFailed value) {
        any.insert_Streamable(new com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailedHolder(value));
    }


  public static OperationFailed extract (org.omg.CORBA.Any any) {
    // An instance of the project's own Any subclass hands back the value directly through a
    // holder. Any other Any is decoded by running read over its input stream.
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
          com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailedHolder h = new com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailedHolder();
      ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(h);
      return h.value;
    }
    else {
      return read(any.create_input_stream());
    }
  }


    private static org.omg.CORBA.TypeCode _type;


    public static org.omg.CORBA.TypeCode type () {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
              _members[0] = new org.omg.CORBA.StructMember ("real_exception_reason",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string ), null);
                    _type = _orb().create_exception_tc( OperationFailedHelper.id (), "OperationFailed", _members );
                }
            }
        }
        return _type;
    }


    public static String id() {
        return "IDL:mivotro.com/ServerManager/Container/OperationFailed:1.0";
    }
}
