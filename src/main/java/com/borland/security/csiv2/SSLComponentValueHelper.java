/*
 * Marshals SSLComponentValue valuetypes. read and write pass the value to CORBA 2.3 streams under
 * the repository id from id() and throw BAD_PARAM for any other stream kind. insert and extract
 * carry the value in an Any typed by type(), which builds once an abstract value TypeCode with no
 * members.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.ORB;

public final class SSLComponentValueHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing = false;

  private static org.omg.CORBA.ORB _orb()
  {
    return ORB.init();
  }

  public static SSLComponentValue read( org.omg.CORBA.portable.InputStream _is )
  {
    if(!(_is instanceof org.omg.CORBA_2_3.portable.InputStream))
        throw new org.omg.CORBA.BAD_PARAM();
    return (SSLComponentValue)((org.omg.CORBA_2_3.portable.InputStream)_is).read_value(id());
  }

  public static void write( org.omg.CORBA.portable.OutputStream _os, SSLComponentValue _valueClass )
  {
    if(!(_os instanceof org.omg.CORBA_2_3.portable.OutputStream))
        throw new org.omg.CORBA.BAD_PARAM();
    ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value( _valueClass, id());
  }

  public static void insert( org.omg.CORBA.Any _a, SSLComponentValue _valueClass )
  {
    _a.insert_Value( _valueClass, type());
  }

  public static SSLComponentValue extract(org.omg.CORBA.Any _a)
  {
    // The Any's TypeCode must be equivalent to this one, else BAD_TYPECODE; a value of another
    // class gives BAD_PARAM.
    if(!_a.type().equivalent( type()))
        throw new org.omg.CORBA.BAD_TYPECODE();
    java.io.Serializable valueClass = _a.extract_Value();
    if(valueClass instanceof SSLComponentValue)
        return  (SSLComponentValue) valueClass;
    else
        throw new org.omg.CORBA.BAD_PARAM("error extracting com.borland.security.csiv2.SSLComponentValue from any");
  }

  /**
   * Builds the TypeCode on first use under a lock on TypeCode.class, with a second null check
   * inside the lock so only one is ever stored. If the same thread asks again while it is still
   * being built, _initializing makes it return a recursive TypeCode for this id.
   */
  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
    {
      synchronized(org.omg.CORBA.TypeCode.class)
      {
        if (_type  != null)
            return _type;
        if(_initializing)
        {
            return _orb().create_recursive_tc( id());
        }
        _initializing = true;
        org.omg.CORBA.ValueMember[] _members = new org.omg.CORBA.ValueMember[0];
        _type = _orb().create_value_tc( id(), "SSLComponentValue", org.omg.CORBA.VM_ABSTRACT.value, null, _members );
        _initializing = false;
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:borland.com/csiv2/SSLComponentValue:1.0";
  }

}
