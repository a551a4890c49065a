/*
 * Marshals a sequence of Transaction values to and from CORBA streams and Any containers, and
 * hands each element to TransactionHelper. The sequence TypeCode is built only when first needed
 * and is then kept in a static field. TransactionsHolder wraps an array so that insert can place
 * it in an Any and extract can get it back through this helper.
 */
package com.valrovio.VISTransactionsSupport.completion;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class TransactionsHelper
{
  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * Cached alias TypeCode; it stays null until type() first runs.
   */
  private static org.omg.CORBA.TypeCode _type;

  /**
   * Shared zero-length array that read returns for a count of 0, so callers get a non-null array
   * instead of a fresh empty one.
   */
  public static final Transaction[] EMPTY_LIST = {};

  public static Transaction[] read(final InputStream is)
  {
    Transaction result[] = null;
    // The sequence starts with its element count as a CORBA long; for example, a count of 3 is
    // followed by three encoded Transaction values.
    int len =is.read_long();
    if (len != 0) {
      result = new Transaction[len];
      for (int i = 0; i < len; i += 1)
        result[i] = TransactionHelper.read(is);
    } else
      result = EMPTY_LIST;
    return result;
  }

  public static void write(final OutputStream os, final Transaction val[])
  {
    if (val == null)
      throw new org.omg.CORBA.BAD_PARAM("Null parameter");
    // The length is written before the elements so that read can size its array; a null element
    // stops the write after the count and the earlier elements are already in the stream.
    os.write_long(val.length);
    for (int i = 0; i < val.length; i += 1) {
      if (val[i] == null) 
        throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
      TransactionHelper.write(os, val[i]);
    }
  }

  public static void insert(final org.omg.CORBA.Any any, final Transaction[] s)
  {
    any.type ( type());
    any.insert_Streamable (new TransactionsHolder(s));
  }

  public static Transaction [] extract(final org.omg.CORBA.Any any)
  {
    Transaction [] value = null;
      // An Any of the ORB's own subclass holds the Streamable, so extraction goes through a
      // TransactionsHolder; any other Any is decoded from its input stream with read.
      if (any instanceof com.mivotro.vbroker.CORBA.Any) {
  TransactionsHolder valueHolder = new TransactionsHolder();
  com.mivotro.vbroker.CORBA.Any vbrokerAny = (com.mivotro.vbroker.CORBA.Any) any;
    vbrokerAny.extract_Streamable(valueHolder);
    value = valueHolder.value;
      }
      else
        value = read(any.create_input_stream());
    return value;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    // Double-checked lazy initialisation, serialised on the TypeCode class object. The code builds
    // an unbounded sequence (bound 0) of the Transaction TypeCode, then aliases it under id() with
    // the name Transactions.
    if (_type == null)
    {
      synchronized(org.omg.CORBA.TypeCode.class)
      {
        if (_type == null) {
          org.omg.CORBA.TypeCode _type_tmp = _orb().create_sequence_tc(0, com.valrovio.VISTransactionsSupport.completion.TransactionHelper.type());
          _type = _orb().create_alias_tc(com.valrovio.VISTransactionsSupport.completion.TransactionsHelper.id(), "Transactions", _type_tmp);
        }
      }
    }
    return _type;
  }
  public static String id()
  {
    return "IDL:valrovio.com/VISTransactionsSupport/completion/Transactions:1.0";
  }
}
