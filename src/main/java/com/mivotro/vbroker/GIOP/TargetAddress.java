/*
 * Holds a GIOP target address as a union of three forms chosen by a short discriminator: 0 is a
 * raw object key, 1 is a tagged profile, and 2 is IOR addressing info with a selected profile
 * index. Each setter sets the discriminator and drops the cached profile body. extractObjectKey
 * then returns the key directly for form 0. For forms 1 and 2 it decodes the IIOP profile body and
 * caches it, so taggedProfile and profileBody can read the decoded parts afterwards.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IIOP.ProfileBodyHelper;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.orb.ORBSingleton;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.IDLEntity;

public final class TargetAddress
        implements IDLEntity
{
  // attributes
  private short _disc;
  private Object _object;
  private TaggedProfile _profile;
  private ProfileBody _body;

  // constructors
  public TargetAddress()
  {
  }

  TargetAddress(ORB orb)
  {
    _orb = (ORBSingleton)orb;
  }

  public short _discriminator()
  {
    return _disc;
  }

  public void _default()
  {
    // -32768 matches none of the three forms, so the typed getters throw BAD_OPERATION and
    // extractObjectKey throws INTERNAL.
    _disc = -32768; // default
  }

  public void _default(short disc)
  {
    _disc = disc;
  }

  public byte[] object_key()
  {
    if (_disc != 0)
      throw new BAD_OPERATION("object_key");
    return (byte[]) _object;
  }

  public void object_key(byte[] value)
  {
    _disc = 0;
    _object = value;
    // Clearing _body makes the next extractObjectKey decode the new value rather than return a key
    // left over from the previous one.
    _body = null;
  }

  public TaggedProfile profile()
  {
    if (_disc != 1)
      throw new BAD_OPERATION("profile");
    return (TaggedProfile) _object;
  }

  public void profile(TaggedProfile value)
  {
    _disc = 1;
    _object = value;
    _body = null;
  }

  public IORAddressingInfo ior()
  {
    if (_disc != 2)
      throw new BAD_OPERATION("ior");
    return (IORAddressingInfo) _object;
  }

  public void ior(IORAddressingInfo value)
  {
    _disc = 2;
    _object = value;
    _body = null;
  }

  // check the discriminated value in order to extract the object key

  public byte[] extractObjectKey()
  {
    byte[] key;
    switch (_disc)
    {
      case 0: // ObjectKey
        key = object_key();
        break;
      case 1: // TaggedProfile
        {
          // The decoded body is cached, so repeated calls decode the profile only once per value
          // set.
          if (_body == null)
            extractProfileBody(profile());
          key = _body.object_key;
        }
        break;
      case 2: // IORAddressingInfo
        {
          try
          {
            if (_body == null)
            {
              IORAddressingInfo info = ior();
              // A null ior or profiles array raises NullPointerException and an index outside the
              // profiles array raises ArrayIndexOutOfBoundsException; both are rethrown as
              // BAD_PARAM below.
              extractProfileBody(info.ior.profiles[info.selected_profile_index]);
            }
            key = _body.object_key;
          }
          catch (NullPointerException ne)
          {
            throw new BAD_PARAM(ne.toString());
          }
          catch (ArrayIndexOutOfBoundsException se)
          {
            throw new BAD_PARAM("Unexpected index in TargetAddress");
          }
        }
        break;
      default:
        throw new INTERNAL();
    }
    return key;
  }

  private final void extractProfileBody(TaggedProfile profile)
  {
    // Only IIOP profiles can be decoded here; any other tag is rejected before _profile or _body
    // change.
    if (profile.tag != org.omg.IOP.TAG_INTERNET_IOP.value)
      throw new BAD_PARAM("Unexpected TaggedProfile type in TargetAddress");

    _profile = profile;
    // Needs _orb, which only the ORB-taking constructor sets.
    com.mivotro.vbroker.CORBA.portable.InputStream in = _orb.create_input_stream(_profile.profile_data);
    // The leading boolean of the encapsulation gives its byte order, which must be applied before
    // the body is read.
    boolean bo = in.read_boolean();
    in.byteOrder(bo);
    _body = ProfileBodyHelper.read(in);
    in.destroy();
  }

  // accessor methods for the individual infos
  public TaggedProfile taggedProfile()
  {
    // Set only by extractProfileBody, so this is null until a profile form has been decoded.
    return _profile;
  }

  public ProfileBody profileBody()
  {
    return _body;
  }

  public String toString()
  {
    // Falls back to the default ORB when this address was built without one.
    Any any = _orb != null ? _orb.create_any() : org.omg.CORBA.ORB.init().create_any();
    TargetAddressHelper.insert(any, this);
    return getClass().getName() + "{mode=" + _disc + ", value=" + any.toString() + "}";
  }

  // members
  ORBSingleton _orb;
}
