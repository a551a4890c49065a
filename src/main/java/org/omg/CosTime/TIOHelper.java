/*
 * Converts and marshals TIO object references, binds to TIO objects through the broker ORB, and
 * keeps the object wrapper classes that TIO stubs and servants place in front of their calls.
 * Client and server classes sit in two static lists, each seeded with _untypedTIOObjectWrapper.
 * composeChain creates the wrappers and links them so that the first class in a list sees a call
 * first and the stub or servant gets it last. narrow, read, extract and bind all end by putting
 * the reference's delegate into a _TIOStub.
 */
package org.omg.CosTime;

import com.mivotro.vbroker.CORBA.BindOptions;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

final public class TIOHelper
{
  /**
   * Per-interface wrapper lists, shared by all TIO stubs and servants created afterwards in this
   * class loader.
   */
  private static Vector _clientObjectWrapperClasses = new Vector ();
  private static Vector _serverObjectWrapperClasses = new Vector ();

  static {
    // Seeding both lists means a chain has at least this wrapper unless it is removed.
    _clientObjectWrapperClasses.addElement (_untypedTIOObjectWrapper.class);
    _serverObjectWrapperClasses.addElement (_untypedTIOObjectWrapper.class);
  }

  /**
   * The orb argument is not used, so one list serves every ORB. Adding a class twice puts it in
   * the chain twice, and removeElement drops only its first occurrence.
   */
  public static void addClientObjectWrapperClass (ORB orb, Class clz) {
    _clientObjectWrapperClasses.addElement (clz);
  }

  public static void removeClientObjectWrapperClass (ORB orb, Class clz) {
    _clientObjectWrapperClasses.removeElement (clz);
  }

  public static void addServerObjectWrapperClass (ORB orb, Class clz) {
    _serverObjectWrapperClasses.addElement (clz);
  }

  public static void removeServerObjectWrapperClass (ORB orb, Class clz) {
    _serverObjectWrapperClasses.removeElement (clz);
  }

  /**
   * Builds the chain back to front. With classes [A, B] and first F, B is linked to F, then A is
   * linked to B, and A is returned, so calls run A, B, F. Each class needs a no-argument
   * constructor, and any failure becomes UNKNOWN. With no classes, first comes back unchanged.
   */
  static private TIOOperations composeChain (Class[] clz, TIOOperations first, TIOOperations last, ORB orb) {
    try {
      TIOObjectWrapper ow;
      for (int i=clz.length-1; i >= 0; i--) {
        ow = (TIOObjectWrapper)clz[i].newInstance ();
        first = ow._set_next (orb, first, last);
      }
      return first;
    } catch (Exception ex) {
      throw new org.omg.CORBA.UNKNOWN (ex.toString ());
    }
  }

  static TIOOperations createClientObjectWrapper (_TIOStub stub) {
    try{
      Class[] clz = new Class[_clientObjectWrapperClasses.size ()];
      _clientObjectWrapperClasses.copyInto (clz);
      _clientTIOStubObjectWrapper _fobj = new _clientTIOStubObjectWrapper ();
      _fobj._set_stub (stub);
      TIOOperations ops = composeChain (clz, _fobj, stub, stub._orb ());
      // When no wrapper class was linked in, the chain is the stub adapter alone, and null is
      // returned instead.
      if (ops == _fobj)
         ops = null;
      return ops;
    } catch (Exception ex) {
      throw new org.omg.CORBA.UNKNOWN (ex.toString ());
    }
  }

  static TIOOperations createServerObjectWrapper (TIOPOA poa) {
    try{
      Class[] clz = new Class[_serverObjectWrapperClasses.size ()];
      _serverObjectWrapperClasses.copyInto (clz);
      // The servant is both the end of the chain and its target. With an empty list this returns
      // the servant itself, which TIOPOA treats as having no wrapper.
      return composeChain (clz, poa, poa, poa._orb ());
    } catch (Exception ex) {
      throw new org.omg.CORBA.UNKNOWN (ex.toString ());
    }
  }

  public static TIO narrow (org.omg.CORBA.Object obj) {
    return narrow (obj, false);
  }

  public static TIO unchecked_narrow (org.omg.CORBA.Object obj) {
    return narrow (obj, true);
  }

  private static TIO narrow (org.omg.CORBA.Object obj, boolean uncheckedCast) {
    if (obj == null)
      return null;
    if (obj instanceof TIO)
      return (TIO) obj;
    // The checked form asks the object whether it supports the TIO id and gives BAD_PARAM if not.
    // The unchecked form, used by bind and read, skips this check.
    if (!uncheckedCast && !obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl) obj;
    _TIOStub stub = new _TIOStub ();
    stub._set_delegate (o._get_delegate ());
    return stub;
  }

  public static TIO bind (ORB orb) {
    return bind (orb, null, null, null);
  }

  public static TIO bind (ORB orb, String name) {
    return bind (orb, name, null, null);
  }

  public static TIO bind (ORB orb, String name, String hostname, BindOptions options) {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new org.omg.CORBA.BAD_PARAM ();
    // Only the broker ORB subclass can bind, and any other ORB gives BAD_PARAM. The result is
    // narrowed without an _is_a check.
    return narrow (((com.mivotro.vbroker.CORBA.ORB)orb).bind (id (), name, hostname, options), true);
  }

  public static TIO bind (ORB orb, String name, byte[] addr) {
    return bind (orb, name, addr, null, null);
  }

  public static TIO bind (ORB orb, String name, byte[] addr, String hostname, BindOptions options) {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new org.omg.CORBA.BAD_PARAM ();
    return narrow (((com.mivotro.vbroker.CORBA.ORB)orb).bind (name, addr, hostname, options), true);
  }

  public Object read_Object (InputStream in) {
      return read (in);
  }

  public void write_Object (OutputStream out, Object value) {
    if (!(value instanceof TIO))
      throw new org.omg.CORBA.BAD_PARAM ();
    write (out, (TIO)value);
  }

  public String get_id () {
    return id ();
  }

  public TypeCode get_type () {
    return type ();
  }

  private static ORB _orb () {
    return ORB.init ();
  }

  public static TIO read (InputStream in) {
    return narrow (in.read_Object (_TIOStub.class), true);
  }

  public static void write (OutputStream out, TIO that) {
    // Null is passed on to write_Object; any other value must be an ObjectImpl.
    if ((that != null) && !(that instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM ();
    out.write_Object (that);
  }
  
  public static void insert (Any a, TIO that) {
    a.insert_Object (that, type ());
  }

  public static TIO extract (Any a) {
    return narrow (a.extract_Object ());
  }


  private static TypeCode _type;

  public static TypeCode type () {
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null) {
          _type = _orb ().create_interface_tc (id(), "TIO");
        }
      }
    }
    return _type;
  }

  public static String id () {
    return "IDL:omg.org/CosTime/TIO:1.0";
  }

}
