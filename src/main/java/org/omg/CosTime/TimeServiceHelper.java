/*
 * Converts CORBA object references to TimeService and marshals them, and keeps two class-wide
 * lists of wrapper classes that are chained in front of client stubs and server servants. narrow
 * builds a stub that shares the given reference's delegate. The bind overloads ask the ORB to
 * locate an object and then narrow it unchecked. read, write, insert and extract move references
 * through streams and Any values.
 */
package org.omg.CosTime;

import com.mivotro.vbroker.CORBA.BindOptions;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

final public class TimeServiceHelper
{
  /**
   * Static lists shared by every caller. Each one starts with the untyped wrapper class added in
   * the static block, and list order is chain order.
   */
  private static Vector _clientObjectWrapperClasses = new Vector ();
  private static Vector _serverObjectWrapperClasses = new Vector ();

  static {
    _clientObjectWrapperClasses.addElement (_untypedTimeServiceObjectWrapper.class);
    _serverObjectWrapperClasses.addElement (_untypedTimeServiceObjectWrapper.class);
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
   * Walks the array from the last class to the first, creating each wrapper through its
   * no-argument constructor. Each _set_next call gets the current head and the fixed tail, and its
   * result becomes the new head, so the call made for index 0 decides what is returned. An empty
   * array returns first unchanged. Any failure, such as a class that cannot be instantiated or
   * cast, is rethrown as UNKNOWN with the original message.
   */
  static private TimeServiceOperations composeChain (Class[] clz, TimeServiceOperations first, TimeServiceOperations last, ORB orb) {
    try {
      TimeServiceObjectWrapper ow;
      for (int i=clz.length-1; i >= 0; i--) {
        ow = (TimeServiceObjectWrapper)clz[i].newInstance ();
        first = ow._set_next (orb, first, last);
      }
      return first;
    } catch (Exception ex) {
      throw new org.omg.CORBA.UNKNOWN (ex.toString ());
    }
  }

  static TimeServiceOperations createClientObjectWrapper (_TimeServiceStub stub) {
    try{
      Class[] clz = new Class[_clientObjectWrapperClasses.size ()];
      // Copying the list into an array takes a snapshot, so later add or remove calls do not
      // change this chain.
      _clientObjectWrapperClasses.copyInto (clz);
      _clientTimeServiceStubObjectWrapper _fobj = new _clientTimeServiceStubObjectWrapper ();
      _fobj._set_stub (stub);
      TimeServiceOperations ops = composeChain (clz, _fobj, stub, stub._orb ());
      // If the chain head is still the stub-backed starting object, null tells the caller there is
      // no chain to route through.
      if (ops == _fobj)
         ops = null;
      return ops;
    } catch (Exception ex) {
      throw new org.omg.CORBA.UNKNOWN (ex.toString ());
    }
  }

  static TimeServiceOperations createServerObjectWrapper (TimeServicePOA poa) {
    try{
      Class[] clz = new Class[_serverObjectWrapperClasses.size ()];
      _serverObjectWrapperClasses.copyInto (clz);
      // The servant is both the start and the tail of the chain, so an empty chain gives back the
      // servant itself, a case that TimeServicePOA checks for.
      return composeChain (clz, poa, poa, poa._orb ());
    } catch (Exception ex) {
      throw new org.omg.CORBA.UNKNOWN (ex.toString ());
    }
  }

  public static TimeService narrow (org.omg.CORBA.Object obj) {
    return narrow (obj, false);
  }

  public static TimeService unchecked_narrow (org.omg.CORBA.Object obj) {
    return narrow (obj, true);
  }

  /**
   * An object that is already a TimeService is returned as is. A checked narrow first asks the
   * remote object about this repository id and throws BAD_PARAM if it says no, while an unchecked
   * narrow skips that remote call. The new stub shares the delegate, so both references reach the
   * same object.
   */
  private static TimeService narrow (org.omg.CORBA.Object obj, boolean uncheckedCast) {
    if (obj == null)
      return null;
    if (obj instanceof TimeService)
      return (TimeService) obj;
    if (!uncheckedCast && !obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl) obj;
    _TimeServiceStub stub = new _TimeServiceStub ();
    stub._set_delegate (o._get_delegate ());
    return stub;
  }

  public static TimeService bind (ORB orb) {
    return bind (orb, null, null, null);
  }

  public static TimeService bind (ORB orb, String name) {
    return bind (orb, name, null, null);
  }

  public static TimeService bind (ORB orb, String name, String hostname, BindOptions options) {
    // bind works only on the ORB's own ORB subclass; any other ORB gets BAD_PARAM.
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new org.omg.CORBA.BAD_PARAM ();
    return narrow (((com.mivotro.vbroker.CORBA.ORB)orb).bind (id (), name, hostname, options), true);
  }

  public static TimeService bind (ORB orb, String name, byte[] addr) {
    return bind (orb, name, addr, null, null);
  }

  public static TimeService bind (ORB orb, String name, byte[] addr, String hostname, BindOptions options) {
    if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
      throw new org.omg.CORBA.BAD_PARAM ();
    return narrow (((com.mivotro.vbroker.CORBA.ORB)orb).bind (name, addr, hostname, options), true);
  }

  public Object read_Object (InputStream in) {
      return read (in);
  }

  public void write_Object (OutputStream out, Object value) {
    if (!(value instanceof TimeService))
      throw new org.omg.CORBA.BAD_PARAM ();
    write (out, (TimeService)value);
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

  public static TimeService read (InputStream in) {
    return narrow (in.read_Object (_TimeServiceStub.class), true);
  }

  public static void write (OutputStream out, TimeService that) {
    // A null reference may be written, but a non-null one must be an ObjectImpl.
    if ((that != null) && !(that instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM ();
    out.write_Object (that);
  }
  
  public static void insert (Any a, TimeService that) {
    a.insert_Object (that, type ());
  }

  public static TimeService extract (Any a) {
    // extract uses the checked narrow, so a non-null reference whose object denies the TimeService
    // id raises BAD_PARAM.
    return narrow (a.extract_Object ());
  }


  private static TypeCode _type;

  public static TypeCode type () {
    if (_type == null) {
      synchronized (TypeCode.class) {
        if (_type == null) {
          _type = _orb ().create_interface_tc (id(), "TimeService");
        }
      }
    }
    return _type;
  }

  public static String id () {
    return "IDL:omg.org/CosTime/TimeService:1.0";
  }

}
