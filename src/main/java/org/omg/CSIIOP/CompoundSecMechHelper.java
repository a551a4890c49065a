/*
 * Marshals CompoundSecMech to and from CORBA streams and Any values, and builds its struct
 * TypeCode once. read and write move the fields in one fixed order: an unsigned short, a tagged
 * component, then the AS and SAS context structs. Each nested struct is delegated to its own
 * helper. write refuses a null nested member with BAD_PARAM, and read builds a new object on each
 * call. type assembles the member TypeCodes from the nested helpers' type methods.
 */
package org.omg.CSIIOP;

public final class CompoundSecMechHelper 
{
  private static boolean _initializing = false;
  private static org.omg.CORBA.TypeCode _type;

  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  public static CompoundSecMech read (org.omg.CORBA.portable.InputStream in)
  {
    CompoundSecMech result = new CompoundSecMech();
    result.target_requires = in.read_ushort();
    result.transport_mech  = com.mivotro.vbroker.IOP.TaggedComponentHelper.read(in);
    result.as_context_mech = org.omg.CSIIOP.AS_ContextSecHelper.read(in);
    result.sas_context_mech = org.omg.CSIIOP.SAS_ContextSecHelper.read(in);
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream os, CompoundSecMech s)
  {
    os.write_ushort(s.target_requires);
    // Each nested member is checked just before it is written, so the exception comes partway,
    // after target_requires and any earlier members are already on the stream.
    if(s.transport_mech != null) com.mivotro.vbroker.IOP.TaggedComponentHelper.write(os, s.transport_mech);
    else throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
    if(s.as_context_mech != null) org.omg.CSIIOP.AS_ContextSecHelper.write(os, s.as_context_mech);
    else throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
    if(s.sas_context_mech != null) org.omg.CSIIOP.SAS_ContextSecHelper.write(os, s.sas_context_mech);
    else throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
  }

  public static void insert (org.omg.CORBA.Any a, CompoundSecMech s)
  {
    a.insert_Streamable(new CompoundSecMechHolder(s));
  }

  public static CompoundSecMech extract (org.omg.CORBA.Any a)
  {
    // Uses the same two paths as the other helpers: Holder extraction for the ORB's own Any, and
    // stream decoding for any other Any.
    if(a instanceof com.mivotro.vbroker.CORBA.Any) {
      CompoundSecMechHolder h = new CompoundSecMechHolder();
      ((com.mivotro.vbroker.CORBA.Any) a).extract_Streamable(h);
      return h.value;
    }
    else {
      return read(a.create_input_stream());
    }
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null) {
      synchronized(org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // a nested request for this type while it is being built gets a recursive reference
          if (_initializing) {
            return _orb().create_recursive_tc(id());
          }
          _initializing = true;
          org.omg.CORBA.StructMember []_members = new org.omg.CORBA.StructMember[4];
          // target_requires is described by the AssociationOptions TypeCode, though read and write
          // move it as a bare unsigned short.
          _members[0] = new org.omg.CORBA.StructMember("target_requires", org.omg.CSIIOP.AssociationOptionsHelper.type(), null);
          _members[1] = new org.omg.CORBA.StructMember("transport_mech", com.mivotro.vbroker.IOP.TaggedComponentHelper.type(), null);
          _members[2] = new org.omg.CORBA.StructMember("as_context_mech", org.omg.CSIIOP.AS_ContextSecHelper.type(), null);
          _members[3] = new org.omg.CORBA.StructMember("sas_context_mech", org.omg.CSIIOP.SAS_ContextSecHelper.type(), null);
          _type = _orb().create_struct_tc(id(),"CompoundSecMech", _members);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/CSIIOP/CompoundSecMech:1.0";
  }
}
