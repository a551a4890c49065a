/*
 * Streamable holder carrying a single TLSComponentValue for out and inout parameters; reading,
 * writing and the TypeCode are all delegated to TLSComponentValueHelper.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TLSComponentValueHolder implements Streamable {
  /**
   * Starts as null, and _write hands whatever value it holds straight to the helper.
   */
  public com.borland.security.csiv2.TLSComponentValue value = null;

  public TLSComponentValueHolder() {
  }

  public TLSComponentValueHolder( TLSComponentValue initial_val ) {
    value = initial_val;
  }

  public void _read( InputStream i ) {
    value = TLSComponentValueHelper.read(i);
  }

  public void _write( OutputStream o ) {
    TLSComponentValueHelper.write( o, value );
  }

  public TypeCode _type() {
    return TLSComponentValueHelper.type();
  }
}
