/*
 * Helper for the local interface EJBLocalPolicy. The policy exists only inside the process, so
 * each stream operation, whether the static read and write or the instance read_Object and
 * write_Object, raises MARSHAL with minor code 4 and COMPLETED_NO. An Any can still carry it:
 * insert stores the reference under this TypeCode, and extract passes it back through narrow.
 * type() needs the singleton ORB to be the vendor ORB, because it builds a local-interface
 * TypeCode.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class EJBLocalPolicyHelper
{

  /**
   * Null maps to null and a matching instance is cast; any other object raises BAD_PARAM.
   */
  public static EJBLocalPolicy narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof EJBLocalPolicy)
      return (EJBLocalPolicy)obj;
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

  /**
   * The instance-level stream methods fail exactly like the static ones, so no path marshals this
   * local policy.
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

  public static EJBLocalPolicy read (org.omg.CORBA.portable.InputStream istream)
                                       
  {
    throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!", 
                                     4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  public static void write (org.omg.CORBA.portable.OutputStream _out, EJBLocalPolicy value)
  {
    throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!", 
                                     4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  public static void insert (org.omg.CORBA.Any any, EJBLocalPolicy value)
  {
    any.insert_Object (value, type ());
  } // insert

  public static EJBLocalPolicy extract (org.omg.CORBA.Any any)
  {
    // extract_Object gives a generic reference, and narrow turns it into the policy type or raises
    // BAD_PARAM.
    return narrow (any.extract_Object ());
  } // extract

  private static org.omg.CORBA.TypeCode _type;
  
  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class) 
      {
        // Built once under the TypeCode class lock; the ORB cast throws ClassCastException when
        // ORB.init() returns another implementation.
        if (_type == null)
          _type = ((com.mivotro.vbroker.CORBA.ORB)_orb ()).create_local_interface_tc (id (),
                                                                                      "EJBLocalPolicy");
      } 
    } 
    return _type;
  } // type

  public static String id ()
  {
    return "IDL:mivotro.com/PortableServerExt/EJBLocalPolicy:1.0";
  } // id

} // class EJBLocalPolicyHelper
