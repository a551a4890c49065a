package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IIOP.ProfileBodyHelper;
import com.mivotro.vbroker.IOP.TaggedProfile;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;

/**
 **Provides utility routines for dealing with TargetAddress.
 */

public class TargetAddressUtil
{
  /**
   **Given a TaggedProfile in a TargetAddress, extract the ProfileBody
   **out of it.
   */

  private static ProfileBody extractProfileBody(ORB orb, TaggedProfile profile,
                                                TargetAddress target)
  {
    // Only tag 0 profiles are decoded. Any other tag is rejected as MARSHAL.
    if (profile.tag != org.omg.IOP.TAG_INTERNET_IOP.value)
      throw new MARSHAL("Unexpected TaggedProfile type:"+profile.tag);

    // The leading boolean is the encapsulation byte-order flag and must be applied before the body
    // is read.
    com.mivotro.vbroker.CORBA.portable.InputStream in = orb.create_input_stream(profile.profile_data);
    boolean bo = in.read_boolean();
    in.byteOrder(bo);
    ProfileBody body = ProfileBodyHelper.read(in);
    in.destroy();
    return body;
  }

  /**
   **Extracts the object key from a TargetAddress
   */

  public static byte[] extractObjectKey(ORB orb, TargetAddress target)
  {
    byte[] key;

    // Object keys are returned directly. Both profile forms are decoded here with the given ORB,
    // and an unexpected profile tag is reported as MARSHAL.
    switch(target._discriminator())
    {
      case 0: // ObjectKey
        key = target.object_key();
      break;
      case 1: // TaggedProfile
        key = extractProfileBody(orb, target.profile(), target).object_key;
        break;
      case 2: // IORAddressingInfo
        key = extractProfileBody(orb, target.ior().ior.profiles[target.ior().selected_profile_index], target).object_key;
        break;
      default:
        throw new INTERNAL();
    }
    return key;
  }
}
