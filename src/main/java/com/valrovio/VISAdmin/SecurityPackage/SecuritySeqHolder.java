/*
 * Holds a Security array for out or inout passing and for Any insertion. Encoding, decoding and
 * the TypeCode are delegated to SecuritySeqHelper.
 */
package com.valrovio.VISAdmin.SecurityPackage;

import com.valrovio.VISAdmin.Security;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class SecuritySeqHolder
  implements Streamable
{

  public Security[] value;

  public SecuritySeqHolder ()
  {
  }

  public SecuritySeqHolder (Security[] initialValue)
  {
    this.value = initialValue;
  }

  public void _read (InputStream input)
  {
    this.value = SecuritySeqHelper.read (input);
  }

  public void _write (OutputStream output)
  {
    // A null value makes the helper raise BAD_PARAM.
    SecuritySeqHelper.write (output, value);
  }

  public TypeCode _type ()
  {
    return SecuritySeqHelper.type ();
  }
}
