/*
 * Marshals CompoundSecMechList to and from CORBA streams and Any values, and builds its struct
 * TypeCode once. The wire form is a boolean followed by the mechanism sequence. The sequence's
 * encoding is left wholly to CompoundSecMechanismsHelper, which takes the CompoundSecMech array as
 * is.
 */
package org.omg.CSIIOP;

public final class CompoundSecMechListHelper 
{
  private static boolean _initializing = false;
  private static org.omg.CORBA.TypeCode _type;

  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  public static CompoundSecMechList read (org.omg.CORBA.portable.InputStream in)
  {
    CompoundSecMechList result = new CompoundSecMechList();
    result.stateful = in.read_boolean();
    result.mechanism_list = org.omg.CSIIOP.CompoundSecMechanismsHelper.read(in);
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream os, CompoundSecMechList s)
  {
    os.write_boolean(s.stateful);
    // Unlike CompoundSecMechHelper, this method makes no null check, so a null array is passed
    // straight to the sequence helper.
    org.omg.CSIIOP.CompoundSecMechanismsHelper.write(os, s.mechanism_list);
  }

  public static void insert (org.omg.CORBA.Any a, CompoundSecMechList s)
  {
    a.insert_Streamable(new CompoundSecMechListHolder(s));
  }

  public static CompoundSecMechList extract (org.omg.CORBA.Any a)
  {
    // The ORB's own Any gives up its value through a Holder, while any other Any is decoded by
    // re-reading its stream.
    if(a instanceof com.mivotro.vbroker.CORBA.Any) {
      CompoundSecMechListHolder h = new CompoundSecMechListHolder();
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
          org.omg.CORBA.StructMember []_members = new org.omg.CORBA.StructMember[2];
          // The boolean member uses the ORB's primitive TypeCode, while the sequence TypeCode
          // comes from its helper's type method.
          _members[0] = new org.omg.CORBA.StructMember("stateful", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean), null);
          _members[1] = new org.omg.CORBA.StructMember("mechanism_list", org.omg.CSIIOP.CompoundSecMechanismsHelper.type(), null);
          _type = _orb().create_struct_tc(id(),"CompoundSecMechList", _members);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:omg.org/CSIIOP/CompoundSecMechList:1.0";
  }
}
