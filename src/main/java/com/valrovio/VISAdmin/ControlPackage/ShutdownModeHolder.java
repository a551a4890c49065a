/*
 * Carries a ShutdownMode in a mutable field so it can serve as an out or inout argument. Streaming
 * and type lookup are delegated to ShutdownModeHelper.
 */
package com.valrovio.VISAdmin.ControlPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ShutdownModeHolder
  implements Streamable
{

  public ShutdownMode value;

  public ShutdownModeHolder ()
  {
  }

  public ShutdownModeHolder (ShutdownMode initialValue)
  {
    this.value = initialValue;
  }

  public void _read (InputStream input)
  {
    // Replaces value with the mode decoded from the stream.
    this.value = ShutdownModeHelper.read (input);
  }

  public void _write (OutputStream output)
  {
    ShutdownModeHelper.write (output, value);
  }

  public TypeCode _type ()
  {
    return ShutdownModeHelper.type ();
  }
}
