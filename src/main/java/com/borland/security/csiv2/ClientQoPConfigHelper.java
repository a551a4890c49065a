/*
 * Marshals ClientQoPConfig as a CORBA valuetype, builds its value TypeCode, and creates instances
 * through the value factory registered with an ORB under the same repository id. Stream and
 * factory access require the CORBA 2.3 stream and ORB classes, and anything else is rejected with
 * BAD_PARAM. The Any methods pair insert_Value with extract_Value, checking the TypeCode before
 * casting.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ValueFactory;

public final class ClientQoPConfigHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }
  private static boolean _initializing = false;

  public static ClientQoPConfig read (org.omg.CORBA.portable.InputStream istream)
  {
    if (!(istream instanceof org.omg.CORBA_2_3.portable.InputStream)) throw new org.omg.CORBA.BAD_PARAM();

    String repID = id();
    // Delegates to the 2.3 stream's read_value with this type's repository id; the result is cast,
    // so a value of another class fails with ClassCastException.
    return (ClientQoPConfig) ((org.omg.CORBA_2_3.portable.InputStream)istream).read_value(repID);
  } // read

  public static void write (org.omg.CORBA.portable.OutputStream ostream, ClientQoPConfig value)
  {
    if (!(ostream instanceof org.omg.CORBA_2_3.portable.OutputStream)) throw new org.omg.CORBA.BAD_PARAM();

    String repID = id();
    ((org.omg.CORBA_2_3.portable.OutputStream)ostream).write_value(value, repID);
  } // write

  public static void insert (org.omg.CORBA.Any any, ClientQoPConfig value)
  {
    any.insert_Value(value, type());
  } // insert

  public static ClientQoPConfig extract (org.omg.CORBA.Any any)
  {
    // An Any whose TypeCode is not equivalent is rejected with BAD_TYPECODE before extraction; a
    // matching TypeCode that holds a value of another class gives BAD_PARAM.
    if (!any.type().equivalent(type())) throw new org.omg.CORBA.BAD_TYPECODE();
    Object obj = any.extract_Value();
    if (obj instanceof ClientQoPConfig)
    return (ClientQoPConfig) obj;
    throw new org.omg.CORBA.BAD_PARAM("error extracting com.borland.security.csiv2.ClientQoPConfig from any");
  } // extract

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (_type == null) {
          // Re-entry from the same thread while the TypeCode is being built returns a recursive
          // TypeCode for this id.
          if (_initializing) {
            return _orb().create_recursive_tc(id());
          }
          _initializing = true;
          org.omg.CORBA.ValueMember[] _members0 = new org.omg.CORBA.ValueMember[2];
          // Both members are public, and transport takes its TypeCode from TransportQoPHelper.
          _members0[0] = new org.omg.CORBA.ValueMember("transport", "IDL:borland.com/csiv2/ClientQoPConfig/transport:1.0", com.borland.security.csiv2.ClientQoPConfigHelper.id(), "1.0", com.borland.security.csiv2.TransportQoPHelper.type(), null, org.omg.CORBA.PUBLIC_MEMBER.value);
          _members0[1] = new org.omg.CORBA.ValueMember("trustInTarget", "IDL:borland.com/csiv2/ClientQoPConfig/trustInTarget:1.0", com.borland.security.csiv2.ClientQoPConfigHelper.id(), "1.0", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean), null, org.omg.CORBA.PUBLIC_MEMBER.value);
          // VM_NONE means no custom, abstract or truncatable modifier, and the concrete base
          // TypeCode is null.
          _type = _orb().create_value_tc(com.borland.security.csiv2.ClientQoPConfigHelper.id(), "ClientQoPConfig", org.omg.CORBA.VM_NONE.value, null, _members0);
          _initializing = false;
        }
      }
    }
    return _type;
  } // type

  public static String id ()
  {
    return "IDL:borland.com/csiv2/ClientQoPConfig:1.0";
  } // id

  /**
   * Throws BAD_PARAM when the ORB is not a CORBA 2.3 ORB, or when the factory found for the id is
   * not a ClientQoPConfigValueFactory, which includes finding none.
   */
  private static ClientQoPConfigValueFactory getValueFactory(ORB orb)
  {
    ValueFactory base_factory = null;

    if (orb instanceof org.omg.CORBA_2_3.ORB) base_factory = ((org.omg.CORBA_2_3.ORB)orb).lookup_value_factory(id());
    else
    throw new org.omg.CORBA.BAD_PARAM();

    if (base_factory instanceof ClientQoPConfigValueFactory)
    return (ClientQoPConfigValueFactory)base_factory;
    else {
      throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  public static ClientQoPConfig create(ORB orb, short transport, boolean trustInTarget)
  {
    // Fails with BAD_PARAM unless a ClientQoPConfigValueFactory is registered for this id on the
    // given ORB.
    ClientQoPConfigValueFactory factory = getValueFactory(orb);
    return factory.create(transport, trustInTarget);
  }

} // class ClientQoPConfigHelper
