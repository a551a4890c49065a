/*
 * Converts CertInitialContextToken to and from CORBA streams and Any values, and describes it with
 * a struct TypeCode. read and write handle the five fields in one fixed order: the string
 * keystorefile, the keystorepass byte sequence, the string alias, the aliaspass byte sequence and
 * the short usage. The TypeCode built by type lists its members in that same order, so all three
 * must change together.
 */
package com.borland.security.csiv2;

public final class CertInitialContextTokenHelper
{
  /**
   * Set while type() builds the TypeCode, so a nested call from the same thread gets a recursive
   * TypeCode instead of looping.
   */
  private static boolean _initializing = false;
  private static org.omg.CORBA.TypeCode _type;
  /**
   * Each call goes through the no-argument ORB.init(), which returns the default singleton ORB.
   */
  private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

  public static void insert (org.omg.CORBA.Any any, CertInitialContextToken _obj)
  {
    any.insert_Streamable(new CertInitialContextTokenHolder(_obj));
  }

  public static CertInitialContextToken extract (org.omg.CORBA.Any any)
  {
    CertInitialContextToken _value;
    // The ORB's own Any class can hand back the stored value through a holder; any other Any is
    // decoded from its input stream by read.
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      CertInitialContextTokenHolder holder = new CertInitialContextTokenHolder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
      _value = holder.value;
    } else {
    _value = read(any.create_input_stream());
    }
    return _value;
  } // extract

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          if (_initializing) {
            return _orb().create_recursive_tc(id());
          }
          _initializing = true;
          // The two password members use the UTF8String TypeCode, matching the byte arrays that
          // read and write handle.
          org.omg.CORBA.StructMember[] _mbrs = new org.omg.CORBA.StructMember[5];
          _mbrs[0] = new org.omg.CORBA.StructMember("keystorefile", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
          _mbrs[1] = new org.omg.CORBA.StructMember("keystorepass", org.omg.CSI.UTF8StringHelper.type(), null);
          _mbrs[2] = new org.omg.CORBA.StructMember("alias", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
          _mbrs[3] = new org.omg.CORBA.StructMember("aliaspass", org.omg.CSI.UTF8StringHelper.type(), null);
          _mbrs[4] = new org.omg.CORBA.StructMember("usage", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null);
          _type = _orb().create_struct_tc(com.borland.security.csiv2.CertInitialContextTokenHelper.id(), "CertInitialContextToken", _mbrs);
          _initializing = false;
        }
      }
    }
    return _type;
  } // type

  public static String id ()
  {
    return "IDL:borland.com/csiv2/CertInitialContextToken:1.0";
  } // id

  public static CertInitialContextToken read (org.omg.CORBA.portable.InputStream istream)
  {
    // Fields are read in exactly the order that write emits them.
    CertInitialContextToken value = new CertInitialContextToken();
    value.keystorefile = istream.read_string();
    value.keystorepass = org.omg.CSI.UTF8StringHelper.read(istream);
    value.alias = istream.read_string();
    value.aliaspass = org.omg.CSI.UTF8StringHelper.read(istream);
    value.usage = istream.read_short();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, CertInitialContextToken value)
  {
    ostream.write_string(value.keystorefile);
    org.omg.CSI.UTF8StringHelper.write(ostream, value.keystorepass);
    ostream.write_string(value.alias);
    org.omg.CSI.UTF8StringHelper.write(ostream, value.aliaspass);
    ostream.write_short(value.usage);
  }

} // class CertInitialContextTokenHelper
