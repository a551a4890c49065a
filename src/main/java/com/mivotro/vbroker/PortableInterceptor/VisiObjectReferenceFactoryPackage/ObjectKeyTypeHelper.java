/*
 * Marshals the ObjectKeyType alias, whose values travel as a plain IDL short. read and write move
 * one short on a CDR stream, and insert and extract move it through an Any. insert first tags the
 * Any with the alias TypeCode that type() builds lazily, so type() must succeed before the value
 * is stored.
 */
package com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactoryPackage;

public final class ObjectKeyTypeHelper
{

  private static org.omg.CORBA.ORB _orb ()
  { 
    return org.omg.CORBA.ORB.init();
  } 

  public static short read (org.omg.CORBA.portable.InputStream istream) {
    return istream.read_short();
  } // read

  public static void write (org.omg.CORBA.portable.OutputStream _out, short value)
  {
    _out.write_short(value);
  } // write

  public static void insert (org.omg.CORBA.Any any, short value)
  {
    any.type (type ());
    any.insert_short (value);
  } // insert

  public static short extract (org.omg.CORBA.Any any)
  {
    return any.extract_short ();
  } // extract

  private static org.omg.CORBA.TypeCode _type;
  public static org.omg.CORBA.TypeCode type ()
  {
    // Checked again inside the TypeCode class lock so only the first caller builds the TypeCode;
    // later calls return the cached one without locking.
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          org.omg.CORBA.TypeCode _orb_short_tc = _orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_short);
          // The alias wraps the primitive short TypeCode and carries the repository id from id(),
          // so TypeCode comparisons see ObjectKeyType rather than a bare short.
          _type = _orb ().create_alias_tc (ObjectKeyTypeHelper.id(), "ObjectKeyType", _orb_short_tc);
        } 
      } 
    } 
    return _type;
  } // type

  public static String id ()
  {
    return "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory/ObjectKeyType:1.0";
  } // id

} // class ObjectKeyTypeHelper
