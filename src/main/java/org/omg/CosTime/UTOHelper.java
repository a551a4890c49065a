/*
 * Converts object references to UTO and marshals them, keeping class-wide client and server lists
 * of wrapper classes to chain around UTO stubs and servants. Each list starts with the untyped UTO
 * wrapper class. composeChain builds the chain from those lists on request from
 * createClientObjectWrapper or createServerObjectWrapper. The narrow, bind, read, write, insert
 * and extract methods move UTO references through the ORB, streams and Any values.
 */
package org.omg.CosTime;

import com.mivotro.vbroker.CORBA.BindOptions;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

final public class UTOHelper
{
  /**
   * Static and shared by all callers; index 0 is handed to _set_next last, so its wrapper's result
   * becomes the chain head.
   */
  private static Vector _clientObjectWrapperClasses = new Vector ();
  private static Vector _serverObjectWrapperClasses = new Vector ();

  static {
    _clientObjectWrapperClasses.addElement (_untypedUTOObjectWrapper.class);
    _serverObjectWrapperClasses.addElement (_untypedUTOObjectWrapper.class);
  }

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
   * Instantiates each class from the end of the array back to the start, feeding the current head
   * and the fixed tail to _set_next. With no classes, first comes back unchanged. Any exception,
   * including a failed cast to UTOObjectWrapper, becomes UNKNOWN.
   */
  static private UTOOperations composeChain (Class[] clz, UTOOperations first, UTOOperations last, ORB orb) {
    try {
      UTOObjectWrapper ow;
      for (int i=clz.length-1; i >= 0; i--) {
        ow = (UTOObjectWrapper)clz[i].newInstance ();
        first = ow._set_next (orb, first, last);
      }
      return first;
    } catch (Exception ex) {
      throw new org.omg.CORBA.UNKNOWN (ex.toString ());
    }
  }

  static UTOOperations createClientObjectWrapper (_UTOStub stub) {
    try{
      Class[] clz = new Class[_clientObjectWrapperClasses.size ()];
      _clientObjectWrapperClasses.copyInto (clz);
      _clientUTOStubObjectWrapper _fobj = new _clientUTOStubObjectWrapper ();
      _fobj._set_stub (stub);
      UTOOperations ops = composeChain (clz, _fobj, stub, stub._orb ());
      // A head equal to the starting wrapper means no wrapper took its place, which is reported to
      // the caller as null.
      if (ops == _fobj)
         ops = null;
      return ops;
    } catch (Exception ex) {
      throw new org.omg.CORBA.UNKNOWN (ex.toString ());
    }
  }

  static UTOOperations createServerObjectWrapper (UTOPOA poa) {
    try{
      Class[] clz = new Class[_serverObjectWrapperClasses.size ()];
      _serverObjectWrapperClasses.copyInto (clz);
      // The servant is passed as both head and tail, so an empty list yields the servant itself.
      return composeChain (clz, poa, poa, poa._orb ());
    } catch (Exception ex) {
      throw new org.omg.CORBA.UNKNOWN (ex.toString ());
    }
  }

  public static UTO narrow (org.omg.CORBA.Object obj) {
    return narrow (obj, false);
  }

  public static UTO unchecked_narrow (org.omg.CORBA.Object obj) {
    return narrow (obj, true);
  }

  /**
   * With uncheckedCast false, a reference that is not already a UTO costs a remote _is_a call, and
   * a refusal gives BAD_PARAM. Either way the new stub reuses the original delegate rather than
   * opening a new connection.
   */
  private static UTO narrow (org.omg.CORBA.Object obj, boolean uncheckedCast) {
    if (obj == null)
      return null;
    if (obj instanceof UTO)
      return (UTO) obj;
    if (!uncheckedCast && !obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl) obj;
    _UTOStub stub = new _UTOStub ();
    stub._set_delegate (o._get_delegate ());
    return stub;
  }

  public static UTO bind (ORB orb) {
    return bind (orb, null, null, null);
  }

  public static UTO bind (ORB orb, String name) {
    return bind (orb, name, null, null);
  }

  public static UTO bind (ORB orb, String name, String hostname, BindOptions options) {
    // Both bind paths need the ORB's own ORB subclass. The byte-array overload passes the name and
    // address instead of this helper's repository id.
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new org.omg.CORBA.BAD_PARAM ();
    return narrow (((com.mivotro.vbroker.CORBA.ORB)orb).bind (id (), name, hostname, options), true);
  }

  public static UTO bind (ORB orb, String name, byte[] addr) {
    return bind (orb, name, addr, null, null);
  }

  public static UTO bind (ORB orb, String name, byte[] addr, String hostname, BindOptions options) {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new org.omg.CORBA.BAD_PARAM ();
    return narrow (((com.mivotro.vbroker.CORBA.ORB)orb).bind (name, addr, hostname, options), true);
  }

  public Object read_Object (InputStream in) {
      return read (in);
  }

  public void write_Object (OutputStream out, Object value) {
    if (!(value instanceof UTO))
      throw new org.omg.CORBA.BAD_PARAM ();
    write (out, (UTO)value);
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

  public static UTO read (InputStream in) {
    // Reading narrows unchecked, so unmarshalling makes no remote _is_a call.
    return narrow (in.read_Object (_UTOStub.class), true);
  }

  public static void write (OutputStream out, UTO that) {
    if ((that != null) && !(that instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM ();
    out.write_Object (that);
  }
  
  public static void insert (Any a, UTO that) {
    a.insert_Object (that, type ());
  }

  public static UTO extract (Any a) {
    return narrow (a.extract_Object ());
  }


  private static TypeCode _type;

  public static TypeCode type () {
    // Built once under the TypeCode.class lock shared with the other helpers.
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null) {
          _type = _orb ().create_interface_tc (id(), "UTO");
        }
      }
    }
    return _type;
  }

  public static String id () {
    return "IDL:omg.org/CosTime/UTO:1.0";
  }

}
