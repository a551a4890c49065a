/*
 * Wraps an UnknownObjectType so it can be carried as a Streamable, as insert does for an Any.
 * Reading, writing and the TypeCode all come from UnknownObjectTypeHelper.
 */
package com.valrovio.VISAdmin.SecurityPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class UnknownObjectTypeHolder
  implements Streamable
{

  public UnknownObjectType value;

  public UnknownObjectTypeHolder ()
  {
  }

  public UnknownObjectTypeHolder (UnknownObjectType initialValue)
  {
    this.value = initialValue;
  }

  public void _read (InputStream input)
  {
    // Each read yields a new exception object, replacing whatever value held before.
    this.value = UnknownObjectTypeHelper.read (input);
  }

  public void _write (OutputStream output)
  {
    UnknownObjectTypeHelper.write (output, value);
  }

  public TypeCode _type ()
  {
    return UnknownObjectTypeHelper.type ();
  }
}
