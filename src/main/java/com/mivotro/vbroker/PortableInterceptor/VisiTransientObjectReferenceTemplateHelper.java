/*
 * Marshals VisiTransientObjectReferenceTemplate as a CORBA valuetype. read and write need CORBA
 * 2.3 streams and pass the object to read_value or write_value keyed by id(); they raise BAD_PARAM
 * on any other stream. insert and extract go through an Any, and extract checks the TypeCode
 * before it casts. type() lazily builds a value TypeCode with three public members and a base
 * TypeCode taken from VisiTransientObjectReferenceFactoryHelper, and the _initializing flag guards
 * the build against recursion.
 */
package com.mivotro.vbroker.PortableInterceptor;

public final class VisiTransientObjectReferenceTemplateHelper
{

  private static org.omg.CORBA.ORB _orb ()
  { 
    return org.omg.CORBA.ORB.init();
  } 

  public static VisiTransientObjectReferenceTemplate read (org.omg.CORBA.portable.InputStream istream)
  {
    // Valuetype marshaling exists only on the CORBA 2.3 stream subclass, so a plain stream is
    // rejected instead of cast.
    if (!(istream instanceof org.omg.CORBA_2_3.portable.InputStream))
      throw new org.omg.CORBA.BAD_PARAM();
    return (VisiTransientObjectReferenceTemplate)((org.omg.CORBA_2_3.portable.InputStream)istream).read_value(id());
  } // read

  public static void write (org.omg.CORBA.portable.OutputStream _out, VisiTransientObjectReferenceTemplate value)
  {
    if (!(_out instanceof org.omg.CORBA_2_3.portable.OutputStream))
      throw new org.omg.CORBA.BAD_PARAM();
    ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(value, id());
  } // write

  public static void insert (org.omg.CORBA.Any any, VisiTransientObjectReferenceTemplate value)
  {
    any.insert_Value(value, type());
  } // insert

  public static VisiTransientObjectReferenceTemplate extract (org.omg.CORBA.Any any)
  {
    // Equivalence is checked rather than equality, so alias wrappers around the same value
    // TypeCode still match; a mismatch raises BAD_TYPECODE before anything is extracted.
    if (!any.type().equivalent(type()))
      throw new org.omg.CORBA.BAD_TYPECODE();
    else {
      java.io.Serializable serializeableRep = any.extract_Value ();
      // The Any may hold some other Serializable; only this class is returned, and anything else
      // becomes BAD_PARAM.
      if (serializeableRep instanceof VisiTransientObjectReferenceTemplate)
        return (VisiTransientObjectReferenceTemplate)serializeableRep;
      else
        throw new org.omg.CORBA.BAD_PARAM("error extracting com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceTemplate from any");
    }
  } // extract

  private static org.omg.CORBA.TypeCode _type;
  /**
   * Set while type() is building the TypeCode, so a nested call to type() made during that build
   * can detect the cycle.
   */
  private static boolean _initializing = false;

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null)
        {
          // Java monitors are reentrant, so a nested call on the same thread gets past the lock
          // and lands here; returning a recursive TypeCode that refers to id() breaks the cycle.
          if (_initializing) {
            return _orb().create_recursive_tc(id()); // recursive definition 
          }
          else 
          {
            _initializing = true;
            // Each member records its name, its own repository id, the defining type id(), version
            // "1.0", its TypeCode from the standard PortableInterceptor helpers, and public
            // visibility.
            org.omg.CORBA.ValueMember[] members = new org.omg.CORBA.ValueMember[3];
            members[0] = 
              new org.omg.CORBA.ValueMember(
                  "m_server_id",
                  "IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceTemplate/m_server_id:1.0",
                  id(),
                  "1.0",
                  org.omg.PortableInterceptor.ServerIdHelper.type(),
                  null,
                  org.omg.CORBA.PUBLIC_MEMBER.value);
            members[1] = 
              new org.omg.CORBA.ValueMember(
                  "m_orb_id",
                  "IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceTemplate/m_orb_id:1.0",
                  id(),
                  "1.0",
                  org.omg.PortableInterceptor.ORBIdHelper.type(),
                  null,
                  org.omg.CORBA.PUBLIC_MEMBER.value);
            members[2] = 
              new org.omg.CORBA.ValueMember(
                  "m_adapter_name",
                  "IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceTemplate/m_adapter_name:1.0",
                  id(),
                  "1.0",
                  org.omg.PortableInterceptor.AdapterNameHelper.type(),
                  null,
                  org.omg.CORBA.PUBLIC_MEMBER.value);
            // VM_NONE marks a value with no custom, abstract or truncatable modifier; the concrete
            // base TypeCode is the fourth argument.
            _type = _orb().create_value_tc(
                  id(),
                  "VisiTransientObjectReferenceTemplate",
                  org.omg.CORBA.VM_NONE.value,
                  VisiTransientObjectReferenceFactoryHelper.type(),
                  members);
            // Cleared once _type is set, so later calls take the unlocked fast path above.
            _initializing = false;
          } 
        } 
      } 
    } 
    return _type;
  } // type

  public static String id ()
  {
    return "IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceTemplate:1.0";
  } // id

} // class VisiTransientObjectReferenceTemplateHelper
