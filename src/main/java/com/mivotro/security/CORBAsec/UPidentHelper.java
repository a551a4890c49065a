/*
 * Converts UPident to and from CORBA streams and Any values, and describes it with a struct
 * TypeCode named by a fixed repository id. read and write handle the three members in one fixed
 * order (username, password, primaryGroups) through their member helpers, so the two must change
 * together. The TypeCode is built once, under a lock, on first request.
 */
package com.mivotro.security.CORBAsec;

/**
 * Helper class for : UPident
 *  
 */
public final class UPidentHelper
{
  private static  org.omg.CORBA.ORB  _orb()
  {
    // With no arguments this returns the singleton ORB, which is enough for building TypeCodes.
    return org.omg.CORBA.ORB.init();
  }

  public static com.mivotro.security.CORBAsec.UPident read(org.omg.CORBA.portable.InputStream istream)
  {
    // Members are read in the same order write emits them; reordering either side would corrupt
    // the stream.
    com.mivotro.security.CORBAsec.UPident value = new com.mivotro.security.CORBAsec.UPident();
    value.username = com.mivotro.security.CORBAsec.UserHelper.read(istream);
    value.password = com.mivotro.security.CORBAsec.PassHelper.read(istream);
    value.primaryGroups = com.mivotro.security.CORBAsec.GroupsHelper.read(istream);
    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, com.mivotro.security.CORBAsec.UPident value)
  {
    com.mivotro.security.CORBAsec.UserHelper.write(ostream, value.username);
    com.mivotro.security.CORBAsec.PassHelper.write(ostream, value.password);
    com.mivotro.security.CORBAsec.GroupsHelper.write(ostream, value.primaryGroups);
  }

  public static void insert(org.omg.CORBA.Any any, com.mivotro.security.CORBAsec.UPident s)
  {
    any.insert_Streamable(new UPidentHolder(s));
  }

  public static com.mivotro.security.CORBAsec.UPident extract(org.omg.CORBA.Any any)
  {
    // The vendor Any can hand back the stored holder directly; any other Any is decoded from its
    // input stream.
    if(any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      UPidentHolder valueHolder = new UPidentHolder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(valueHolder);
      return valueHolder.value;
    }
    org.omg.CORBA.portable.InputStream istream = any.create_input_stream();
    return read(istream);
  }

  private static boolean _initializing = false;
  private static org.omg.CORBA.TypeCode _type;

  public static org.omg.CORBA.TypeCode type()
  {
    if(_type == null)
      synchronized(org.omg.CORBA.TypeCode.class)
      {
        if(_type == null)
        {
          // A call that re-enters while the TypeCode is still being built gets a recursive
          // reference to this id rather than a second build.
          if(_initializing)
            return _orb().create_recursive_tc(com.mivotro.security.CORBAsec.UPidentHelper.id());
          _initializing = true;
          org.omg.CORBA.StructMember _tmp_members[] = new org.omg.CORBA.StructMember[3];
          _tmp_members[0] = new org.omg.CORBA.StructMember("username", com.mivotro.security.CORBAsec.UserHelper.type(), null);
          _tmp_members[1] = new org.omg.CORBA.StructMember("password", com.mivotro.security.CORBAsec.PassHelper.type(), null);
          _tmp_members[2] = new org.omg.CORBA.StructMember("primaryGroups", com.mivotro.security.CORBAsec.GroupsHelper.type(), null);
          // The member order in this TypeCode matches the order used by read and write.
          _type = _orb().create_struct_tc(com.mivotro.security.CORBAsec.UPidentHelper.id(), "UPident", _tmp_members);
          _initializing = false;
        }
      }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/CORBAsec/UPident:1.0";
  }

}
