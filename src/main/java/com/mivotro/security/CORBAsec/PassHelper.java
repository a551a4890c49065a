/*
 * Boxed-value helper for Pass, a value box around a char sequence that Java holds as char[]. The
 * static read and write require CORBA 2.3 streams and pass the shared instance to them. The
 * streams call back into read_value and write_value, which marshal the body as a long length
 * followed by the chars. insert and extract go through the Any's value methods, and type lazily
 * builds a value-box TypeCode around an unbounded char sequence.
 */
package com.mivotro.security.CORBAsec;

import java.io.Serializable;

import org.omg.CORBA.ORB;

public final class PassHelper implements org.omg.CORBA.portable.BoxedValueHelper
{
  /**
   * A single stateless instance, handed to the streams as the BoxedValueHelper.
   */
  private static final com.mivotro.security.CORBAsec.PassHelper _instance = new PassHelper();
  private static org.omg.CORBA.TypeCode _type;

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static char[] read(final org.omg.CORBA.portable.InputStream _in)
  {
    // Plain portable streams lack read_value with a helper, so they get BAD_PARAM.
    if (_in instanceof org.omg.CORBA_2_3.portable.InputStream)
    {
      return (char[])((org.omg.CORBA_2_3.portable.InputStream)_in).read_value(_instance);
    }
    else
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  public static void write(final org.omg.CORBA.portable.OutputStream _out, final char[] val)
  {
    if (_out instanceof org.omg.CORBA_2_3.portable.OutputStream)
    {
      ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(val, _instance);
    }
    else
    {
      throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  public static void insert(final org.omg.CORBA.Any _any, final char[] val)
  {
    _any.insert_Value(val, type());
  }

  public static char[] extract(final org.omg.CORBA.Any _any)
  {
    // The TypeCode is checked for equivalence first, raising BAD_TYPECODE on mismatch. The
    // extracted value must then be a char[], otherwise BAD_PARAM is thrown.
    if (!_any.type().equivalent(type()))
    {
      throw new org.omg.CORBA.BAD_TYPECODE();
    }
    Serializable obj = _any.extract_Value();
    if (obj instanceof char[])
    {
      return (char[])obj;
    }
    else
    {
      throw new org.omg.CORBA.BAD_PARAM("error extracting char[] from any");
    }
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      synchronized(org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          org.omg.CORBA.TypeCode _maintype = null;
          _maintype = _orb().create_sequence_tc(0,_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_char));
          _type = _orb().create_value_box_tc(id(),"Pass",_maintype);
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/CORBAsec/Pass:1.0";
  }

  public Serializable read_value(org.omg.CORBA.portable.InputStream _in)
  {
    // inline valuetype char[]
    int _len0 = _in.read_long();
    char[] val;
    if (_len0 != 0)
    {
      val = new char[_len0];
      _in.read_char_array(val, 0, _len0);
    }
    else
    {
      // A zero length returns the shared UserHelper.EMPTY_LIST rather than a new array. A length
      // of 3 reads three chars.
      val = UserHelper.EMPTY_LIST;
    }
    return val;
  }

  public void write_value(org.omg.CORBA.portable.OutputStream _out, Serializable obj)
  {
    // Anything other than a char[], null included because instanceof is false for null, raises
    // MARSHAL.
    if (obj instanceof char[])
    {
      // inline valuetype char[]
      char[] val = (char[])obj;
      if (val == null)
      {
        throw new org.omg.CORBA.BAD_PARAM("Null parameter");
      }
      // Writes the length as a long before the chars, in the same order read_value reads them.
      _out.write_long(val.length);
      _out.write_char_array(val, 0, val.length);
    }
    else
    {
      throw new org.omg.CORBA.MARSHAL();
    }
  }

  public String get_id()
  {
    return id();
  }
}
