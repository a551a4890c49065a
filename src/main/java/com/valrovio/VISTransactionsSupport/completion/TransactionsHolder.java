/*
 * Streamable wrapper around a Transaction array, so the array can travel inside an Any; reading,
 * writing and the TypeCode lookup all go through TransactionsHelper.
 */
package com.valrovio.VISTransactionsSupport.completion;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TransactionsHolder implements Streamable
{
  /**
   * Stays null until the constructor or _read sets it; _write with null gets BAD_PARAM from the
   * helper.
   */
  public Transaction value[] = null;

  public TransactionsHolder()
  {
  }

  public TransactionsHolder(final Transaction[] initial)
  {
    value = initial;
  }

  public void _read(final InputStream input)
  {
    value = TransactionsHelper.read(input);
  }

  public void _write(final OutputStream output)
  {
    TransactionsHelper.write(output, value);
  }

  public TypeCode _type()
  {
    return TransactionsHelper.type();
  }
}
