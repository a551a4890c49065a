/*
 * Helper for the local interface BindSupportPolicy. Local objects cannot cross the wire, so every
 * stream read or write, static or instance, throws MARSHAL with minor code 4 and COMPLETED_NO.
 * Only the Any path works: insert stores the object reference with its TypeCode, and extract
 * narrows it back. type() lazily asks the vendor ORB for a local-interface TypeCode, so ORB.init()
 * must return that ORB subclass.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class BindSupportPolicyHelper
{

  /**
   * Narrowing is a plain Java type check: null comes back as null, a matching object is cast, and
   * anything else raises BAD_PARAM.
   */
  public static BindSupportPolicy narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof BindSupportPolicy)
      return (BindSupportPolicy)obj;
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

  /**
   * The instance read_Object and write_Object mirror the static read and write and fail in the
   * same way.
   */
  public java.lang.Object read_Object (org.omg.CORBA.portable.InputStream istream)
  {
    throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!", 
                                     4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  public void write_Object (org.omg.CORBA.portable.OutputStream hostOS, java.lang.Object value)
  {
    throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!",
                                     4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  public String get_id() {
    return id();
  }

  public org.omg.CORBA.TypeCode get_type()
  {
    return type();
  }

  private static org.omg.CORBA.ORB _orb ()
  { 
    return org.omg.CORBA.ORB.init();
  } 

  public static BindSupportPolicy read (org.omg.CORBA.portable.InputStream istream)
                                       
  {
    throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!", 
                                     4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  public static void write (org.omg.CORBA.portable.OutputStream _out, BindSupportPolicy value)
  {
    throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!", 
                                     4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  public static void insert (org.omg.CORBA.Any any, BindSupportPolicy value)
  {
    any.insert_Object (value, type ());
  } // insert

  public static BindSupportPolicy extract (org.omg.CORBA.Any any)
  {
    // Whatever object the Any holds goes through narrow, so a null reference comes back as null
    // and a foreign type raises BAD_PARAM.
    return narrow (any.extract_Object ());
  } // extract

  private static org.omg.CORBA.TypeCode _type;
  
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class) 
      {
        // The cast requires the singleton ORB to be the vendor ORB; any other ORB implementation
        // fails here with a ClassCastException.
        if (_type == null)
          _type = ((com.mivotro.vbroker.CORBA.ORB)_orb ()).create_local_interface_tc (id (),
                                                                                      "BindSupportPolicy");
      } 
    } 
    return _type;
  } // type

  public static String id ()
  {
    return "IDL:mivotro.com/PortableServerExt/BindSupportPolicy:1.0";
  } // id

} // class BindSupportPolicyHelper
