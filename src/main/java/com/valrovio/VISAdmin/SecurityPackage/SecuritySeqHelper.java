/*
 * Marshals a sequence of Security object references as a 32-bit element count followed by each
 * reference in order, using SecurityHelper for the elements. The TypeCode is an alias named
 * SecuritySeq over an unbounded Security sequence, built on first use. An Any is filled through a
 * SecuritySeqHolder. It is emptied either through that holder or by decoding a stream.
 */
package com.valrovio.VISAdmin.SecurityPackage;

import com.valrovio.VISAdmin.Security;
import com.valrovio.VISAdmin.SecurityHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class SecuritySeqHelper
{

  private static ORB _orb ()
  {
    return ORB.init();
  }


  /**
   * Shared zero-length array that read returns for every empty sequence, so callers get the same
   * instance each time.
   */
  public static final Security[] EMPTY_LIST = new Security[0];

  public static Security[] read (InputStream input) //- read()
  {
    Security[] value;
    int idx = input.read_long();
    // A count of 3 allocates three slots and reads three references, while a count of 0 skips
    // allocation. A negative count makes the allocation throw NegativeArraySizeException.
    if (idx != 0)
    {
      value = new Security[idx];
      for (int i = 0; i < value.length; i++)
        value[i] = SecurityHelper.read(input);
    }
    else
    {
      value = EMPTY_LIST;
    } //- else
    return value;
  } //- read

  public static void write (OutputStream output, Security[] value)
  {
    if (value == null)
      throw new org.omg.CORBA.BAD_PARAM ("Null parameter");

    output.write_long (value.length);
    for (int i = 0; i < value.length; i++)
      SecurityHelper.write(output, value[i]);
  }

  public static void insert (Any any, Security[] value)
  {
    any.type (type ());
    any.insert_Streamable (new SecuritySeqHolder (value));
  }

  public static Security[] extract (Any any) //- extract()
  {
    Security[] value;

    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      SecuritySeqHolder holder = new SecuritySeqHolder ();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable (holder);
      value = holder.value;
    } //- if
    else
    {
      value = read (any.create_input_stream ());
    } //- else

    return value;
  } //- extract

  private static TypeCode _type;

  public static TypeCode type ()  //- type()
  {
    if (_type == null)
    {
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          // Bound 0 marks the sequence as unbounded.
          TypeCode _base = _orb().create_sequence_tc (0, SecurityHelper.type());
          _type = _orb().create_alias_tc(id(), "SecuritySeq", _base);
        } //- if
      } //- synchronized
    } //- if
    return _type;
  } //- type

  public static String id () //- id()
  {
    return "IDL:valrovio.com/VISAdmin/Security/SecuritySeq:1.0";
  }

}
