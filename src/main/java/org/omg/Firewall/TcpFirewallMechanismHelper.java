/*
 * Marshals TcpFirewallMechanism as an IDL struct whose wire form is host as a string, port as an
 * unsigned short, then a long count and each tagged component in turn; read and write follow that
 * exact order. insert and extract move a struct through an Any via its holder, with extract
 * falling back to stream decoding for Anys other than the ORB-specific one. type lazily builds the
 * struct TypeCode, whose three members mirror the wire order.
 */
package org.omg.Firewall;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class TcpFirewallMechanismHelper
{
  private static ORB _orb()
  {
    return ORB.init();
  }

  private static boolean _initializing = false;
  private static TypeCode _type;

  public static org.omg.Firewall.TcpFirewallMechanism read(InputStream inputStream)
  {
    org.omg.Firewall.TcpFirewallMechanism value = new org.omg.Firewall.TcpFirewallMechanism();
    value.host = inputStream.read_string();
    // read_ushort yields a Java short, so ports above 32767 come back negative.
    value.port = inputStream.read_ushort();
    int length = inputStream.read_long();
    // Zero components yields a shared empty array; a negative count is rejected as MARSHAL.
    if (length < 0)
      throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
    if (length != 0)
    {
      java.util.List<com.mivotro.vbroker.IOP.TaggedComponent> list =
        new java.util.ArrayList<com.mivotro.vbroker.IOP.TaggedComponent>();
      for (int i0 = 0; i0 < length; i0++)
        list.add(com.mivotro.vbroker.IOP.TaggedComponentHelper.read(inputStream));
      value.components = list.toArray(new com.mivotro.vbroker.IOP.TaggedComponent[list.size()]);
    }
    else
      value.components = com.mivotro.vbroker.IOP.MultipleComponentProfileHelper.EMPTY_LIST;
    return value;
  }

  public static void write(OutputStream outputStream, org.omg.Firewall.TcpFirewallMechanism value)
  {
    // Fields are written in the order read consumes them; changing one side alone breaks decoding.
    outputStream.write_string(value.host);
    outputStream.write_ushort(value.port);
    // This check comes after host and port are written, so a BAD_PARAM here leaves those two
    // fields already in the stream.
    if (value.components == null)
      throw new BAD_PARAM("Null parameter");
    outputStream.write_long(value.components.length);
    for (int i0 = 0; i0 < value.components.length; i0++)
    {
      // A null element raises BAD_PARAM after the elements before it have been written.
      if (value.components[i0] == null)
        throw new BAD_PARAM("Invalid array length");
      com.mivotro.vbroker.IOP.TaggedComponentHelper.write(outputStream, value.components[i0]);
    }
  }

  public static void insert(Any any, org.omg.Firewall.TcpFirewallMechanism value)
  {
    any.insert_Streamable(new org.omg.Firewall.TcpFirewallMechanismHolder(value));
  }

  public static org.omg.Firewall.TcpFirewallMechanism extract(Any any)
  {
    org.omg.Firewall.TcpFirewallMechanism value;
    // The ORB-specific Any fills a holder directly; any other Any is decoded from its stream with
    // read.
    if (any instanceof com.mivotro.vbroker.CORBA.Any)
    {
      org.omg.Firewall.TcpFirewallMechanismHolder holder = new org.omg.Firewall.TcpFirewallMechanismHolder();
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
      synchronized (TypeCode.class)
      {
        if (_type == null)
        {
          // While this thread is building the TypeCode, a nested call gets a recursive TypeCode
          // for id() instead of recursing.
          if (_initializing)
            return _orb().create_recursive_tc(id());
          _initializing = true;
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[3];
          _members[0] = new org.omg.CORBA.StructMember(
            "host",
            _orb().get_primitive_tc(TCKind.tk_string),
            null);
          _members[1] = new org.omg.CORBA.StructMember(
            "port",
            _orb().get_primitive_tc(TCKind.tk_ushort),
            null);
          // Bound 0 makes components an unbounded sequence.
          _members[2] = new org.omg.CORBA.StructMember(
            "components",
            _orb().create_sequence_tc(0, com.mivotro.vbroker.IOP.TaggedComponentHelper.type()),
            null);
          _type = _orb().create_struct_tc(id(), "TcpFirewallMechanism", _members);
          _initializing = false;
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:org.omg/Firewall/TcpFirewallMechanism:1.0";
  }
}
