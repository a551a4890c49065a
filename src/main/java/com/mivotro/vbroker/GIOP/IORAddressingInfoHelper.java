/*
 * Marshals the IORAddressingInfo struct, field by field in declared order. read and write handle
 * an unsigned long profile index and then an IOR through IORHelper. type() builds the struct
 * TypeCode once and caches it in a static field under the class lock, so later calls return the
 * same object.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.IORHelper;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * struct IORAddressingInfo { unsigned long selected_profile_index; IOP::IOR ior; }
 */
public final class IORAddressingInfoHelper
{
  private static TypeCode _type;

  public static synchronized TypeCode type()
  {
    if (_type == null)
    {
      ORB orb = ORB.init();
      StructMember[] members = new StructMember[2];
      // The stream carries fields without names, so read, write and this member list must keep the
      // same order.
      members[0] = new StructMember("selected_profile_index", orb.get_primitive_tc(TCKind.tk_ulong), null);
      members[1] = new StructMember("ior", IORHelper.type(), null);
      _type = orb.create_struct_tc(id(), "IORAddressingInfo", members);
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/GIOP/IORAddressingInfo:1.0";
  }

  public static IORAddressingInfo read(org.omg.CORBA.portable.InputStream in)
  {
    IORAddressingInfo result = new IORAddressingInfo();
    result.selected_profile_index = in.read_ulong();
    result.ior = IORHelper.read(in);
    return result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, IORAddressingInfo t)
  {
    out.write_ulong(t.selected_profile_index);
    IORHelper.write(out, t.ior);
  }
}
