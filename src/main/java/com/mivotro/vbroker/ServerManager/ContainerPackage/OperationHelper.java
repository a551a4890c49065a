/*
 * Marshals the Operation struct to and from CORBA streams and Any values, and builds its struct
 * TypeCode. The wire order is name, then the Parameter sequence through ParameterSequenceHelper,
 * then the result TypeCode. read, write and the TypeCode members all follow that order.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationHelper {

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }


    public static Operation read (org.omg.CORBA.portable.InputStream istream) {
      Operation value = new Operation();
        value.name = istream.read_string();
        value.params = ParameterSequenceHelper.read(istream);
        value.result = istream.read_TypeCode();
        return value;
    }


    public static void write (org.omg.CORBA.portable.OutputStream ostream, Operation value) {
        ostream.write_string(value.name);
        ParameterSequenceHelper.write(ostream, value.params);
        ostream.write_TypeCode(value.result);
    }


    public static void insert (org.omg.CORBA.Any any, Operation value) {
        any.insert_Streamable(new com.mivotro.vbroker.ServerManager.ContainerPackage.OperationHolder(value));
    }


  public static Operation extract (org.omg.CORBA.Any any) {
    if(any instanceof com.mivotro.vbroker.CORBA.Any) {
        com.mivotro.vbroker.ServerManager.ContainerPackage.OperationHolder h = new com.mivotro.vbroker.ServerManager.ContainerPackage.OperationHolder();
      ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(h);
      return h.value;
    }
    else {
      return read(any.create_input_stream());
    }
  }


    private static org.omg.CORBA.TypeCode _type;


    /**
     * Set only while type() builds the struct TypeCode under the class lock. A re-entrant call on
     * the same thread during that build then gets a recursive TypeCode placeholder instead of
     * recursing.
     */
    private static boolean    _initializing       = Boolean.FALSE.booleanValue();


    public static org.omg.CORBA.TypeCode type () {
        if (_type == null) {
            // The lock is the TypeCode class object, which the other helpers here also use, so
            // building one helper's TypeCode blocks the others. The second null check lets only
            // one thread build it.
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    if (_initializing) {
                        return _orb().create_recursive_tc(OperationHelper.id());
                    }
                    _initializing = Boolean.TRUE.booleanValue();
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[3];
              _members[0] = new org.omg.CORBA.StructMember ("name",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string ), null);
              // Asks ParameterSequenceHelper for its TypeCode, which in turn asks ParameterHelper,
              // so the whole chain is built on first use.
              _members[1] = new org.omg.CORBA.StructMember ("params",ParameterSequenceHelper.type (),null);
              _members[2] = new org.omg.CORBA.StructMember ("result",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_TypeCode ), null);
              _type = _orb().create_struct_tc( OperationHelper.id (), "Operation", _members );
            _initializing = Boolean.FALSE.booleanValue();
                }
            }
        }
        return _type;
    }


    public static String id() {
        return "IDL:mivotro.com/ServerManager/Container/Operation:1.0";
    }
}
