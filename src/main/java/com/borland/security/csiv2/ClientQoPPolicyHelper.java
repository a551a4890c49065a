/*
 * Helper for the local interface ClientQoPPolicy, covering narrowing, Any insertion and
 * extraction, and a TypeCode made for a local interface. Because local objects cannot be
 * marshaled, every stream read and write method throws MARSHAL with minor code 4 and COMPLETED_NO
 * without touching the stream.
 */
package com.borland.security.csiv2;

public final class ClientQoPPolicyHelper
{
  private static org.omg.CORBA.TypeCode _type;
  public static ClientQoPPolicy narrow (org.omg.CORBA.Object obj)
  {
    // Returns the same reference with no conversion; null passes through, and any other object
    // gives BAD_PARAM.
    if (obj instanceof com.borland.security.csiv2.ClientQoPPolicy) return (ClientQoPPolicy) obj;
    else
    if (obj == null) return null;
    else
    throw new org.omg.CORBA.BAD_PARAM();
  } // narrow

  public Object read_Object(org.omg.CORBA.portable.InputStream istream)
  {
    throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  public void write_Object(org.omg.CORBA.portable.OutputStream ostream, Object value)
  {
    throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  public String get_id()
  {
    return id();
  }

  public org.omg.CORBA.TypeCode get_type()
  {
    return type();
  }

  private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

  public static ClientQoPPolicy read (org.omg.CORBA.portable.InputStream istream)
  {
    throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, com.borland.security.csiv2.ClientQoPPolicy value)
  {
    throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
  }

  public static void insert (org.omg.CORBA.Any any, com.borland.security.csiv2.ClientQoPPolicy that)
  {
    // Stored as an object reference with the local interface TypeCode, so extract can narrow it
    // back.
    any.insert_Object(that, type());
  }

  public static com.borland.security.csiv2.ClientQoPPolicy extract (org.omg.CORBA.Any any)
  {
    // Because of the narrow, an Any holding a non-policy object gives BAD_PARAM.
    return narrow(any.extract_Object());
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // Casts the default ORB to the ORB subclass that offers create_local_interface_tc; any
          // other ORB implementation makes this cast throw ClassCastException.
          _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(com.borland.security.csiv2.ClientQoPPolicyHelper.id(), "ClientQoPPolicy");
        }
      }
    }
    return _type;
  } // type

  public static String id ()
  {
    return "IDL:borland.com/csiv2/ClientQoPPolicy:1.0";
  } // id

} // class ClientQoPPolicyHelper
