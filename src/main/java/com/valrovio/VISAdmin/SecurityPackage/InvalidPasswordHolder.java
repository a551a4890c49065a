/*
 * Wraps an InvalidPassword so it can pass through the Streamable interface, for example when
 * inserted into an Any. All encoding is done by InvalidPasswordHelper.
 */
package com.valrovio.VISAdmin.SecurityPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class InvalidPasswordHolder
  implements Streamable
{

  public InvalidPassword value;

  public InvalidPasswordHolder ()
  {
  }

  public InvalidPasswordHolder (InvalidPassword initialValue)
  {
    this.value = initialValue;
  }

  public void _read (InputStream input)
  {
    // Reading builds a new exception instance rather than filling the existing one.
    this.value = InvalidPasswordHelper.read (input);
  }

  public void _write (OutputStream output)
  {
    InvalidPasswordHelper.write (output, value);
  }

  public TypeCode _type ()
  {
    return InvalidPasswordHelper.type ();
  }
}
