/*
 * Marshals the Identity struct over CORBA streams and Anys. On the wire it is the IdentityType
 * enum, handled by IdentityTypeHelper, followed by a length-prefixed octet sequence. insert wraps
 * the value in an IdentityHolder. type lazily builds the struct TypeCode from the enum TypeCode
 * and an unbounded octet sequence.
 */
package com.mivotro.security.CORBAsec;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.SSLIOP.ASN_1_CERTHelper;

public final class IdentityHelper
{
  /**
   * Set while type() is building the struct TypeCode, so a re-entrant call during that build gets
   * a recursive TypeCode for id() instead of starting a second build.
   */
  private static boolean _initializing = false;
  private static TypeCode _type;

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static Identity read(final InputStream _in)
  {
    Identity val = new Identity();
    val.type = com.mivotro.security.CORBAsec.IdentityTypeHelper.read(_in);
    // The length prefix is a CORBA long. A length of 3 reads three octets into a fresh array,
    // while 0 yields the shared ASN_1_CERTHelper.EMPTY_LIST array instead of a new one.
    int _len0 = _in.read_long();
    if (_len0 != 0)
    {
      val.identityData = new byte[_len0];
      _in.read_octet_array(val.identityData, 0, _len0);
    }
    else
    {
      val.identityData = ASN_1_CERTHelper.EMPTY_LIST;
    }
    return val;
  }

  public static void write(final OutputStream _out, final Identity val)
  {
    com.mivotro.security.CORBAsec.IdentityTypeHelper.write(_out,val.type);
    // The type is written before this check, so when identityData is null the stream already holds
    // the enum value when BAD_PARAM is thrown.
    if (val.identityData == null)
    {
      throw new org.omg.CORBA.BAD_PARAM("Null parameter");
    }
    _out.write_long(val.identityData.length);
    _out.write_octet_array(val.identityData, 0, val.identityData.length);
  }

  public static void insert(final org.omg.CORBA.Any _any, final Identity val)
  {
    _any.insert_Streamable(new com.mivotro.security.CORBAsec.IdentityHolder(val));
  }

  public static Identity extract(final org.omg.CORBA.Any _any)
  {
    Identity val;
    // For the vendor Any, the value is pulled out through a holder; any other Any is decoded from
    // its input stream with read.
    if (_any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      IdentityHolder holder = new IdentityHolder();
      ((com.mivotro.vbroker.CORBA.Any)_any).extract_Streamable(holder);
      val = holder.value;
    }
    else
    {
      val = read(_any.create_input_stream());
    }
    return val;
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      // Double-checked locking on TypeCode.class, the same lock the other helpers here use for
      // their TypeCodes.
      synchronized(org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          if (_initializing)
          {
            return _orb().create_recursive_tc(id());
          }
          _initializing = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[2];
          org.omg.CORBA.TypeCode _tcOf_members0;
          _tcOf_members0 = com.mivotro.security.CORBAsec.IdentityTypeHelper.type();
          _members0[0] = new org.omg.CORBA.StructMember("type",_tcOf_members0,null);
          // A bound of 0 makes the octet sequence unbounded.
          _tcOf_members0 = _orb().create_sequence_tc(0,_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet));
          _members0[1] = new org.omg.CORBA.StructMember("identityData",_tcOf_members0,null);
          _type = _orb().create_struct_tc(id(),"Identity",_members0);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/CORBAsec/Identity:1.0";
  }
}
