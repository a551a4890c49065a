/*
 * Marshals LocatorProfileBodyValue by its repository id through CORBA 2.3 portable streams and
 * moves it into and out of Any. It also builds the value TypeCode once and caches it. type() and
 * id() supply the type identity used by insert, extract and the stream methods.
 */
package com.mivotro.vbroker.orb;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *  Helper for valuetype LocatorProfileBodyValue
 *
 */

public final class LocatorProfileBodyValueHelper {

  private static TypeCode _type = null;
  private static boolean  _initializing = false;

    private static org.omg.CORBA.ORB _orb() {
        // With no arguments, ORB.init returns the singleton ORB, which is used here only as a
        // TypeCode factory.
        return org.omg.CORBA.ORB.init();
    }
  /** helper functions for valuetype LocatorProfileBodyValue */

  public static LocatorProfileBodyValue read(InputStream _istream)
  {
    // read_value with a repository id exists only on the CORBA 2.3 stream, so other streams are
    // rejected with BAD_PARAM.
    if (!(_istream instanceof org.omg.CORBA_2_3.portable.InputStream)) {
        throw new BAD_PARAM();
    }
    return (LocatorProfileBodyValue)((org.omg.CORBA_2_3.portable.InputStream)_istream).read_value(id());
  }

  public static void write(OutputStream _ostream, LocatorProfileBodyValue _instance)
  {
    if (!(_ostream instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
        throw new BAD_PARAM();
    }
    ((org.omg.CORBA_2_3.portable.OutputStream)_ostream).write_value(_instance, id());
  }

  public static void insert(Any any, LocatorProfileBodyValue _instance)
  {
    any.insert_Value(_instance, type());
  }

  public static LocatorProfileBodyValue extract(Any any)
  {
    // A mismatched TypeCode raises BAD_TYPECODE. A matching TypeCode holding the wrong Java class
    // raises BAD_PARAM below.
    if (!any.type().equivalent(type()))
      throw new BAD_TYPECODE();

    Serializable s = any.extract_Value();
    if (s instanceof LocatorProfileBodyValue)
      return (LocatorProfileBodyValue) s;
    throw new BAD_PARAM("error extracting com.mivotro.vbroker.orb.LocatorProfileBodyValue from any");
  }

  public static TypeCode type()
  {
    // Double-checked initialisation under the TypeCode class lock. Because that lock is
    // re-entrant, a same-thread call to type() during construction sees _initializing and gets a
    // recursive TypeCode instead of looping.
    if (_type == null)
    {
        synchronized (org.omg.CORBA.TypeCode.class) {
            if (_type == null) {
                if (_initializing)
                {
                  return _orb().create_recursive_tc(id());
                }
                _initializing = true;
                // member visibility 1 = public; value modifier 0 = none
                ValueMember[] vmembers = new ValueMember[4];
                // Members are listed in the order used by _read and _write.
                vmembers[0] = new ValueMember("byPOA", "IDL:VCORBA/LocatorProfileBodyValue/byPOA:1.0", id(), "1.0", _orb().get_primitive_tc(TCKind.tk_boolean), null, (short) 1);
                vmembers[1] = new ValueMember("name", "IDL:VCORBA/LocatorProfileBodyValue/name:1.0", id(), "1.0", _orb().get_primitive_tc(TCKind.tk_string), null, (short) 1);
                vmembers[2] = new ValueMember("host", "IDL:VCORBA/LocatorProfileBodyValue/host:1.0", id(), "1.0", _orb().get_primitive_tc(TCKind.tk_string), null, (short) 1);
                vmembers[3] = new ValueMember("oid", "IDL:VCORBA/LocatorProfileBodyValue/oid:1.0", id(), "1.0", OctetSequenceHelper.type(), null, (short) 1);
                // Uses value modifier 0 and no concrete base type. _initializing is cleared only
                // after _type is assigned.
                _type = _orb().create_value_tc(id(), "LocatorProfileBodyValue", (short) 0, null, vmembers);
                _initializing = false;
            }
        }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:VCORBA/LocatorProfileBodyValue:1.0";
  }

}
