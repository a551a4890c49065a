/*
 * Marshals a UTF8String, a byte array holding UTF-8 text, as a CORBA octet sequence: a long length
 * followed by that many octets. read and write are the two halves of this format, and insert and
 * extract move the array through an Any by way of its holder. type builds the alias type code over
 * an unbounded octet sequence once and caches it.
 */
package org.omg.CSI;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * UTF8String被定义为八位字节序列，
 * 用来存放UTF-8编码的字符串.
 */

public final class UTF8StringHelper
{
  private static ORB _orb()
  {
    return ORB.init();
  }

  private static TypeCode _type;
  public static final byte[] EMPTY_LIST = new byte[0];

  public static byte[] read(org.omg.CORBA.portable.InputStream _in)
  {
    byte[] new_one;

    int _len0 = _in.read_long();
    // A zero length returns a shared empty array instead of allocating, so callers must not write
    // into the returned array.
    if (_len0 != 0)
    {
      new_one = readOctets(_in, _len0);
    }
    else
    {
      new_one = IdentityExtensionHelper.EMPTY_LIST;
    }

    return new_one;
  }

  private static byte[] readOctets(org.omg.CORBA.portable.InputStream _in, int len)
  {
    // A negative length taken from the stream is rejected as MARSHAL before anything is allocated.
    if (len < 0)
    {
      throw new org.omg.CORBA.MARSHAL("Invalid array length");
    }
    final int chunk = 8192;
    // Lengths up to 8192 are read into an exactly sized array in a single call.
    if (len <= chunk)
    {
      byte[] b = new byte[len];
      _in.read_octet_array(b, 0, len);
      return b;
    }
    // Larger lengths are read 8192 octets at a time, so memory grows only as data arrives; for
    // 20000 the reads are 8192, 8192 and 3616 octets.
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(chunk);
    byte[] buf = new byte[chunk];
    int remaining = len;
    while (remaining > 0)
    {
      int n = Math.min(remaining, chunk);
      _in.read_octet_array(buf, 0, n);
      out.write(buf, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }

  public static void write(org.omg.CORBA.portable.OutputStream _out, byte[] s)
  {
    if (s == null)
    {
      throw new org.omg.CORBA.BAD_PARAM("Null parameter");
    }

    // An empty array writes only the length 0, which read turns back into an empty array.
    _out.write_long(s.length);
    _out.write_octet_array(s, 0, s.length);
  }

  public static void insert(org.omg.CORBA.Any any, byte[] s)
  {
    any.type(type());
    any.insert_Streamable(new UTF8StringHolder(s));
  }

  public static byte[] extract(org.omg.CORBA.Any any)
  {
    boolean isLocal;
    isLocal = any instanceof com.mivotro.vbroker.CORBA.Any;
    if (isLocal)
    {
      UTF8StringHolder tmp = new UTF8StringHolder();
      ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(tmp);
      return tmp.value;
    }
    else
      return read(any.create_input_stream());
  }

  public static TypeCode type()
  {
    if (_type == null)
    {
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          // Bound 0 makes the sequence unbounded.
          TypeCode _seqtype0 = _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet));
          _type = _orb().create_alias_tc(id(), "UTF8String", _seqtype0);
        }
      }
    }

    return _type;
  }

  public static String id()
  {
    return "IDL:omg.org/CSI/UTF8String:1.0";
  }
}
