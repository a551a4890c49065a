/*
 * Abstract valuetype that carries an IOR template, the full POA name and an object key type. _read
 * and _write marshal these fields in that fixed order. toString, equals and hashCode keep
 * per-thread maps, so a call that re-enters the same method on the same thread ends early instead
 * of recursing without limit.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;

import java.util.Hashtable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;
import org.omg.PortableInterceptor.ObjectReferenceFactory;

//
// VisiBroker wrapper class
//

abstract public class VisiObjectReferenceFactory implements StreamableValue, ObjectReferenceFactory
{
  private static final long serialVersionUID = 1L;

  public IOR ior_template;
  public String full_poa_name;
  public short key_type;
  /**
   * Constants for key_type, which holds one of these three values.
   */
  public static final short TRANSIENT = 0;
  public static final short SERVICE = 1;
  public static final short PERSISTENT = 2;

  public VisiObjectReferenceFactory()
  {
  }

  /**
   * _printMap records the threads currently printing this object. A re-entrant call on the same
   * thread prints "...}" instead of recursing. The thread that creates the map skips that check,
   * since the map is empty at that point.
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer ("valuetype com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory {");
    Thread currentThread = Thread.currentThread ();
    boolean initializing = false;

    if ( _printMap == null )
    {
      synchronized (this)
      {
        if ( _printMap == null )
        {
          initializing = true;
          _printMap = new Hashtable<Thread, Object> ();
        }
      }
    }

    if ( initializing == false && _printMap.get (currentThread) != null )
    {
      buf.append ("...}");
      return buf.toString ();
    }

    _printMap.put (currentThread, this);

    buf.append ("\n");
    buf.append ("com.mivotro.vbroker.IOP.IOR ior_template=");
    buf.append (this.ior_template);
    buf.append (",\n");
    buf.append ("java.lang.String full_poa_name=");
    // Wraps the name in quotes; a null name is printed as null.
    buf.append (this.full_poa_name != null ? '"' + this.full_poa_name + '"' : null);
    buf.append (",\n");
    buf.append ("short key_type=");
    buf.append (this.key_type);
    buf.append ("\n");
    _printMap.remove (currentThread);
    buf.append ("}");
    return buf.toString ();
  }

  /**
   * _cmpMap records, per thread, the object this instance is being compared against. A nested
   * comparison on that thread returns only whether it sees that same object. Fields are compared
   * null-safely in order, and later fields are skipped once one differs.
   */
  public boolean equals (Object arg0)
  {
    boolean result = true;

    if ( this == arg0 )
      return true;

    if ( arg0 == null )
      return false;

    Thread currentThread = Thread.currentThread ();
    boolean initializing = false;

    if ( _cmpMap == null )
    {
      synchronized (this)
      {
        if ( _cmpMap == null )
        {
          initializing = true;
          _cmpMap = new Hashtable<Thread, Object> ();
        }
      }
    }

    if ( initializing == false )
    {
      Object arg0Val = _cmpMap.get (currentThread);

      if ( arg0Val != null )
        return arg0 == arg0Val ? true : false;
    }

    if ( arg0 instanceof VisiObjectReferenceFactory )
    {
      _cmpMap.put (currentThread, arg0);
      VisiObjectReferenceFactory that = (VisiObjectReferenceFactory)arg0;

      result &= (this.ior_template == that.ior_template) || (this.ior_template != null && that.ior_template != null && this.ior_template.equals (that.ior_template));

      if ( result )
      {
        result &= (this.full_poa_name == that.full_poa_name) || (this.full_poa_name != null && that.full_poa_name != null && this.full_poa_name.equals (that.full_poa_name));

        if ( result )
          result &= (this.key_type == that.key_type);
      }

      // Removed before returning, so a later independent comparison on this thread is not taken as
      // nested.
      _cmpMap.remove (currentThread);
      return result;
    }

    return false;
  }

  /**
   * A re-entrant call on the same thread returns 0. Null fields are skipped rather than mixed in.
   * With both fields null and key_type 2, the result is 31 * -1856150735 + 2, which wraps to
   * -1706097935.
   */
  public int hashCode ()
  {
    Thread currentThread = Thread.currentThread ();
    boolean initializing = false;

    if ( _hshMap == null )
    {
      synchronized (this)
      {
        if ( _hshMap == null )
        {
          initializing = true;
          _hshMap = new Hashtable<Thread, VisiObjectReferenceFactory> ();
        }
      }
    }

    if ( initializing == false && _hshMap.get (currentThread) != null )
    {
      return 0;
    }

    _hshMap.put (currentThread, this);

    VisiObjectReferenceFactory that = this;
    int result = -1856150735;

    if ( that.ior_template != null )
    {
      result = 31 * result + that.ior_template.hashCode ();
    }

    if ( that.full_poa_name != null )
    {
      result = 31 * result + that.full_poa_name.hashCode ();
    }

    result = 31 * result + that.key_type;
    _hshMap.remove (currentThread);
    return result;
  }

  /**
   * Guard maps created lazily under a lock on this; transient, so they are not serialized with the
   * value.
   */
  private transient Hashtable<Thread, Object> _printMap = null;
  private transient Hashtable<Thread, Object> _cmpMap = null;
  private transient Hashtable<Thread, VisiObjectReferenceFactory> _hshMap = null;
  /**
   * Holds only this type's own repository id, the same one the helper's id() returns.
   */
  private static String[] _truncatable_ids = { "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory:1.0" };

  public TypeCode _type()
  {
    return VisiObjectReferenceFactoryHelper.type();
  }

  /**
   * Fields are read in the order _write emits them: IOR, then string, then short.
   */
  public void _read (InputStream istream)
  {
    this.ior_template = IORHelper.read(istream);
    this.full_poa_name = istream.read_string();
    this.key_type = istream.read_short();
  }

  public void _write (OutputStream ostream)
  {
    // A null template cannot be marshalled, so BAD_PARAM is thrown before anything is written to
    // the stream.
    if (this.ior_template == null)
    {
      throw new BAD_PARAM ("Invalid array length");
    }

    IORHelper.write(ostream, this.ior_template);
    ostream.write_string(this.full_poa_name);
    ostream.write_short(this.key_type);
  }

  public String[] _truncatable_ids()
  {
    return _truncatable_ids;
  }
}
