/*
 * Converts between IdlTranslator and generic references, Any values and CDR streams, keyed by the
 * repository id that id() returns. Every conversion into the interface goes through the private
 * narrow, and the TypeCode is created once and then reused.
 */
package com.mivotro.vbroker.ir;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class IdlTranslatorHelper {
  private static TypeCode _type;

  public static IdlTranslator narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, false);
  }

  public static IdlTranslator unchecked_narrow(org.omg.CORBA.Object obj) {
    return narrow(obj, true);
  }

  private static IdlTranslator narrow(org.omg.CORBA.Object obj, boolean unchecked) {
    if (obj == null)
      return null;
    if (obj instanceof IdlTranslator)
      return (IdlTranslator) obj;
    // The unchecked variants skip the _is_a call, while in the checked one a refusal raises
    // BAD_PARAM.
    if (!unchecked && !obj._is_a(id()))
      throw new BAD_PARAM();
    _IdlTranslatorStub stub = new _IdlTranslatorStub();
    // The new stub takes over the reference's delegate, so calls on it reach the same target.
    stub._set_delegate(((ObjectImpl) obj)._get_delegate());
    return stub;
  }

  public static IdlTranslator read(InputStream is) {
    return narrow(is.read_Object(_IdlTranslatorStub.class), true);
  }

  public static void write(OutputStream os, IdlTranslator that) {
    os.write_Object(that);
  }

  public static void insert(Any any, IdlTranslator that) {
    any.insert_Object(that, type());
  }

  public static IdlTranslator extract(Any any) {
    return narrow(any.extract_Object());
  }

  public static TypeCode type() {
    // The lock is taken only while _type is still unset, and the second test stops two threads
    // from both creating it.
    if (_type == null)
      synchronized (TypeCode.class) {
        if (_type == null)
          _type = ORB.init().create_interface_tc(id(), "IdlTranslator");
      }
    return _type;
  }

  public static String id() {
    return "IDL:mivotro.com/ir/IdlTranslator:1.0";
  }
}
