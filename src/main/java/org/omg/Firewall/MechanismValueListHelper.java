/*
 * Marshals arrays of MechanismValue as an IDL sequence alias. read and write encode a long element
 * count followed by each element through MechanismValueHelper, in the same order on both sides.
 * insert and extract move the array into and out of a CORBA Any. type lazily builds and caches the
 * alias TypeCode that insert attaches, named under id().
 */
package org.omg.Firewall;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class MechanismValueListHelper
{
  private static ORB _orb()
  {
    return ORB.init();
  }

  private static TypeCode _type;
  public static final MechanismValue[] EMPTY_LIST =
    new MechanismValue[0];

  public static MechanismValue[] read(InputStream inputStream)
  {
    MechanismValue[] value;
    // The count is read before any element, so it fixes how many MechanismValueHelper.read calls
    // follow.
    int length = inputStream.read_long();
    // A zero count returns the shared EMPTY_LIST instead of a new array, so callers must not rely
    // on getting a distinct instance.
    // The count comes straight from the stream; a negative value is rejected as MARSHAL.
    if (length < 0)
      throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
    if (length != 0)
    {
      java.util.List<MechanismValue> list = new java.util.ArrayList<MechanismValue>();
      for (int i0 = 0; i0 < length; i0++)
        list.add(MechanismValueHelper.read(inputStream));
      value = list.toArray(new MechanismValue[list.size()]);
    }
    else
      value = EMPTY_LIST;
    return value;
  }

  public static void write(OutputStream outputStream, MechanismValue[] value)
  {
    if (value == null)
      throw new BAD_PARAM("Null parameter");
    outputStream.write_long(value.length);
    for (int i0 = 0; i0 < value.length; i0++)
      MechanismValueHelper.write(outputStream, value[i0]);
  }

  public static void insert(Any any, MechanismValue[] value)
  {
    any.type(type());
    any.insert_Streamable(new MechanismValueListHolder(value));
  }

  public static MechanismValue[] extract(Any any)
  {
    MechanismValue[] value;
    // The ORB-specific Any can fill a holder directly; any other Any is decoded by running read
    // over its marshalled form.
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      MechanismValueListHolder holder = new MechanismValueListHolder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
      value = holder.value;
    }
    else
      value = read(any.create_input_stream());
    return value;
  }

  public static TypeCode type()
  {
    if (_type == null)
    {
      // Double-checked lazy init locks on TypeCode.class, the same lock every helper here uses, so
      // the alias is built by one thread at a time.
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          // Bound 0 makes the sequence unbounded; the alias then names it MechanismValueList under
          // id().
          TypeCode tc = _orb().create_sequence_tc(0, MechanismValueHelper.type());
          _type = _orb().create_alias_tc(id(), "MechanismValueList", tc);
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:org.omg/Firewall/MechanismValueList:1.0";
  }
}
