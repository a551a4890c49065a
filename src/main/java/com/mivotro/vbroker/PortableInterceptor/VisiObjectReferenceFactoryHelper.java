/*
 * Static helper for VisiObjectReferenceFactory. It marshals the value through CORBA 2.3 value
 * streams, moves it into and out of Any values, and supplies its repository id and TypeCode. The
 * TypeCode is built once, lazily, as a value TypeCode with three members that match the order of
 * the value's own _read and _write. Streams without value support are rejected with BAD_PARAM.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactoryPackage.ObjectKeyTypeHelper;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class VisiObjectReferenceFactoryHelper {

  /**
   * Only CORBA 2.3 streams can read valuetypes, so any other stream type raises BAD_PARAM.
   */
  public static VisiObjectReferenceFactory read(InputStream istream)
  {
    if ( istream instanceof org.omg.CORBA_2_3.portable.InputStream )
      return (VisiObjectReferenceFactory)((org.omg.CORBA_2_3.portable.InputStream) istream).read_value (id ());

    throw new BAD_PARAM ();
  }

  public static void write(OutputStream ostream, VisiObjectReferenceFactory value)
  {
    if ( ostream instanceof org.omg.CORBA_2_3.portable.OutputStream )
      ((org.omg.CORBA_2_3.portable.OutputStream) ostream).write_value (value, id ());
    else
      throw new BAD_PARAM ();
  }

  public static void insert(Any a, VisiObjectReferenceFactory that) {
    a.insert_Value( that, type() );
  }

  /**
   * Checks TypeCode equivalence first, failing with BAD_TYPECODE on a mismatch. It then checks the
   * extracted object's class, which can still fail with BAD_PARAM.
   */
  public static VisiObjectReferenceFactory extract(Any a) {
    if (!a.type().equivalent(type()))
      throw new BAD_TYPECODE();

    Serializable st = a.extract_Value();

    if ( st instanceof VisiObjectReferenceFactory )
      return (VisiObjectReferenceFactory)st;
    else
      throw new BAD_PARAM( "error extracting com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory from any" );
  }

  private static TypeCode _type;

  /**
   * The argument-free ORB.init() returns the singleton ORB, which is used here only as a TypeCode
   * factory.
   */
  private static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  /**
   * Set while type() is building the TypeCode, so that a nested call on the same thread can be
   * detected.
   */
  private static boolean _initializing = false;

  /**
   * Double-checked under a lock on TypeCode.class. That lock is reentrant, so a member helper
   * calling back in on the same thread reaches the _initializing check and gets a recursive
   * TypeCode by id. The value TypeCode has no modifier and no concrete base.
   */
  public static TypeCode type()
  {
    if ( _type == null )
    {
      String id = id();
 
      synchronized( TypeCode.class )
      {
        if ( _type == null )
        {
          // a nested request during construction gets a recursive typecode
          if ( _initializing )
            return _orb ().create_recursive_tc (id);

          _initializing = true;
          // Members follow the marshalling order of _read and _write; reordering them would
          // desynchronize the TypeCode from the stream layout.
          ValueMember[] members = new ValueMember[3];

          members[0] = new ValueMember ("ior_template",
                                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory/ior_template:1.0",
                                        id,
                                        "1.0",
                                        IORHelper.type(),
                                        null,
                                        org.omg.CORBA.PUBLIC_MEMBER.value);

          members[1] = new ValueMember ("full_poa_name",
                                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory/full_poa_name:1.0",
                                        id,
                                        "1.0",
                                        _orb().get_primitive_tc(TCKind.tk_string),
                                        null,
                                        org.omg.CORBA.PUBLIC_MEMBER.value);

          members[2] = new ValueMember ("key_type",
                                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory/key_type:1.0",
                                        id,
                                        "1.0",
                                        ObjectKeyTypeHelper.type(),
                                        null,
                                        org.omg.CORBA.PUBLIC_MEMBER.value);

          _type = _orb().create_value_tc(id,
                                         "VisiObjectReferenceFactory",
                                         org.omg.CORBA.VM_NONE.value,
                                         null,
                                         members );

          _initializing = false;
        }
      }
    }

    return _type;
  }

  /**
   * Matches the single truncatable id declared by the value class.
   */
  public static String id()
  {
    return "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory:1.0";
  }
}
