/*
 * Marshals the AS_ContextSec struct to and from CORBA streams and Any values, and builds its
 * TypeCode once. read and write move the four fields in one fixed order: two unsigned shorts, then
 * an OID, then an exported name. The two methods must change together to stay wire-compatible.
 * type caches its result in a static field shared by all callers, and a flag makes a nested
 * request during building get a recursive reference.
 */
package org.omg.CSIIOP;

public final class AS_ContextSecHelper 
{
  private static boolean _initializing = false;
  private static org.omg.CORBA.TypeCode _type;

  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  public static AS_ContextSec read (org.omg.CORBA.portable.InputStream in)
  {
    AS_ContextSec result = new AS_ContextSec();
    // Field order here must match write exactly, because the stream carries no field names;
    // swapping the two reads would silently mix up supports and requires.
    result.target_supports = in.read_ushort();
    result.target_requires = in.read_ushort();
    result.client_authentication_mech  = org.omg.CSI.OIDHelper.read(in);
    result.target_name = org.omg.CSI.GSS_NT_ExportedNameHelper.read(in);
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream os, AS_ContextSec s)
  {
    os.write_ushort(s.target_supports);
    os.write_ushort(s.target_requires);
    org.omg.CSI.OIDHelper.write(os, s.client_authentication_mech);
    org.omg.CSI.GSS_NT_ExportedNameHelper.write(os, s.target_name);
  }

  public static void insert (org.omg.CORBA.Any a, AS_ContextSec s)
  {
    a.insert_Streamable(new AS_ContextSecHolder(s));
  }

  public static AS_ContextSec extract (org.omg.CORBA.Any a)
  {
    // The ORB's own Any subclass hands over the held value through a Holder, while any other Any
    // is decoded by re-reading its stream with read.
    if(a instanceof com.mivotro.vbroker.CORBA.Any) {
      AS_ContextSecHolder h = new AS_ContextSecHolder();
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
      // Locking on the shared TypeCode class serialises building with the other helpers that lock
      // on it, and the second null check stops a thread that waited from building again.
      synchronized(org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // a nested request for this type while it is being built gets a recursive reference
          if (_initializing) {
            return _orb().create_recursive_tc(id());
          }
          _initializing = true;
          org.omg.CORBA.StructMember []_members = new org.omg.CORBA.StructMember[4];
          _members[0] = new org.omg.CORBA.StructMember("target_supports", org.omg.CSIIOP.AssociationOptionsHelper.type(), null);
          _members[1] = new org.omg.CORBA.StructMember("target_requires", org.omg.CSIIOP.AssociationOptionsHelper.type(), null);
          _members[2] = new org.omg.CORBA.StructMember("client_authentication_mech", org.omg.CSI.OIDHelper.type(), null);
          _members[3] = new org.omg.CORBA.StructMember("target_name", org.omg.CSI.GSS_NT_ExportedNameHelper.type(), null);
          _type = _orb().create_struct_tc(id(),"AS_ContextSec", _members);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/CSIIOP/AS_ContextSec:1.0";
  }
}
