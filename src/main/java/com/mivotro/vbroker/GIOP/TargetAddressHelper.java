/*
 * Marshals the TargetAddress union: write puts the short discriminator on the stream and then only
 * the branch it selects, and read takes the short first to know which branch follows. The labels
 * are 0 (octet-sequence object key), 1 (tagged profile) and 2 (IOR addressing info). insert and
 * extract carry a value through an Any by encoding it to a stream and reading it back. type()
 * builds the union TypeCode on first use and caches it.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.OctetSequenceHelper;
import com.mivotro.vbroker.IOP.TaggedProfileHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;

/**
 * union TargetAddress switch (AddressingDisposition) { case 0: ObjectKey object_key;
 * case 1: IOP::TaggedProfile profile; case 2: IORAddressingInfo ior; }
 */
public final class TargetAddressHelper
{
  /**
   * Null until the first type() call; after that every caller gets this same TypeCode.
   */
  private static TypeCode _type;

  public static void insert(Any a, TargetAddress t)
  {
    // The value is written to a scratch stream and read_value then loads those bytes into the Any
    // under the union TypeCode, so the Any ends up holding the encoded form.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, t);
    a.read_value(out.create_input_stream(), type());
  }

  public static TargetAddress extract(Any a)
  {
    // No TypeCode check is made here; the Any's contents are read as a TargetAddress.
    return read(a.create_input_stream());
  }

  /**
   * Synchronized so that two threads making the first call do not both build and store a TypeCode.
   */
  public static synchronized TypeCode type()
  {
    if (_type == null)
    {
      ORB orb = ORB.init();
      UnionMember[] members = new UnionMember[3];
      // Each member needs its own label Any; its short value (0, 1, 2) is the discriminator that
      // selects that member, matching the cases in read and write.
      Any label = orb.create_any();
      label.insert_short((short) 0);
      // Bound 0 makes object_key an unbounded octet sequence.
      members[0] = new UnionMember("object_key", label, orb.create_sequence_tc(0, orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)), null);
      label = orb.create_any();
      label.insert_short((short) 1);
      members[1] = new UnionMember("profile", label, TaggedProfileHelper.type(), null);
      label = orb.create_any();
      label.insert_short((short) 2);
      members[2] = new UnionMember("ior", label, IORAddressingInfoHelper.type(), null);
      _type = orb.create_union_tc(id(), "TargetAddress", AddressingDispositionHelper.type(), members);
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/GIOP/TargetAddress:1.0";
  }

  public static TargetAddress read(org.omg.CORBA.portable.InputStream in)
  {
    TargetAddress result = new TargetAddress(in.orb());
    short disc = in.read_short();
    switch (disc)
    {
      case 0:
        result.object_key(OctetSequenceHelper.read(in));
        break;
      case 1:
        result.profile(TaggedProfileHelper.read(in));
        break;
      case 2:
        result.ior(IORAddressingInfoHelper.read(in));
        break;
      default:
        // A discriminator outside 0..2, for example 3, raises BAD_OPERATION before any branch data
        // is read.
        throw new BAD_OPERATION("Invalid TargetAddress discriminator " + disc);
    }
    return result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, TargetAddress t)
  {
    // The discriminator is written first so that read can choose the same case on the other side.
    out.write_short(t._discriminator());
    switch (t._discriminator())
    {
      case 0:
        OctetSequenceHelper.write(out, t.object_key());
        break;
      case 1:
        TaggedProfileHelper.write(out, t.profile());
        break;
      case 2:
        IORAddressingInfoHelper.write(out, t.ior());
        break;
      default:
        throw new BAD_OPERATION("Invalid TargetAddress discriminator " + t._discriminator());
    }
  }
}
