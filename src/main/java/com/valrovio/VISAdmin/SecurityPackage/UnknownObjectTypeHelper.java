/*
 * Marshals the field-less UnknownObjectType exception, whose whole body on the wire is its
 * repository id. read verifies the id and returns a new exception, and write sends the id. insert
 * and extract use a holder to pass it through an Any, and type lazily builds an exception TypeCode
 * with an empty member list.
 */
package com.valrovio.VISAdmin.SecurityPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class UnknownObjectTypeHelper
{

  private static ORB _orb ()
  {
    return ORB.init();
  }

  public static UnknownObjectType read (InputStream input)
  {
    UnknownObjectType x = new UnknownObjectType();
    // Checking the id before returning ensures a reply for some other exception raises MARSHAL
    // instead of being misread as this one.
    String readId = input.read_string();
    if (!readId.equals(id()))
      throw new MARSHAL("Mismatched repository id");
    return x;
  }

  public static void write (OutputStream output, UnknownObjectType value)
  {
    output.write_string(id());
  }

  public static void insert (Any any, UnknownObjectType value)
  {
    any.insert_Streamable (new UnknownObjectTypeHolder (value));
  }

  public static UnknownObjectType extract (Any any)
  {
    UnknownObjectType value;
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      // A broker-specific Any hands the value over through the holder; every other Any is read
      // back from its stream.
      UnknownObjectTypeHolder holder = new UnknownObjectTypeHolder ();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable (holder);
      value = holder.value;
    } //- if
    else
    {
      value = read (any.create_input_stream ());
    } //- else

    return value;
  }

  private static TypeCode _type;

  public static TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          StructMember _members[] = new StructMember[0];
          _type = _orb().create_exception_tc (id(), "UnknownObjectType", _members);
        } //- if
      } //- synchronized
    } //- if

    return _type;
  }

  public static String id ()
  {
    return "IDL:valrovio.com/VISAdmin/Security/UnknownObjectType:1.0";
  }

}
