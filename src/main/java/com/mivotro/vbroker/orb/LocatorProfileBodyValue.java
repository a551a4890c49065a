/*
 * Abstract CORBA valuetype carrying a byPOA flag, a name, a host and an octet id, marshalled by
 * _read and _write in that field order. toString, equals and hashCode compare by field value. Each
 * of the three keeps its own lazily created Hashtable keyed by the current thread, so a re-entrant
 * call from the same thread on the same object returns early instead of recursing endlessly. The
 * table is created with double-checked locking on this object, and each entry is removed before
 * the method returns normally.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.ProfileValue;

import java.util.Hashtable;

import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

/**
 *  Value type IDL:VCORBA/LocatorProfileBodyValue:1.0
 *
 */

public abstract class LocatorProfileBodyValue
    implements StreamableValue, ProfileValue
{

    private static final long serialVersionUID = 1l;

    public boolean byPOA;
    public String name;
    public String host;
    public byte[] oid;

    /**
     * Transient, so it is never serialised and is rebuilt lazily after deserialisation.
     */
    private transient Hashtable<Thread, Object> _printMap = null; 

  /** Methods required by java.lang.Object. */
  public String toString()
  {
    StringBuffer returnStr = new StringBuffer("valuetype com.mivotro.vbroker.orb.LocatorProfileBodyValue {");
    
    Thread t = Thread.currentThread();
    boolean init = false;
    // The thread that creates the map sets init, which skips the re-entry check below because the
    // new map is empty.
    if ( _printMap == null)
	{
	    synchronized (this)
		{
		    if ( _printMap == null) {
			init = true;
			_printMap = new Hashtable<>();
		    }
		}	
	}
    // A thread already printing this object gets a truncated "...}" instead of recursing again.
    if ( !init &&  _printMap.get(t) != null ) {
	returnStr.append("...}");
	return returnStr.toString();
    }
    _printMap.put(t, this);

    returnStr.append("\n");
    returnStr.append("boolean byPOA=");
    returnStr.append(byPOA);
    returnStr.append(",\n");
    returnStr.append("java.lang.String name=");
    // Strings are quoted, and a null field prints as null.
    returnStr.append((name != null ? ('"' + name + '"') : null));
    returnStr.append(",\n");
    returnStr.append("java.lang.String host=");
    returnStr.append((host != null ? ('"' + host + '"') : null));
    returnStr.append(",\n");
    returnStr.append("byte[] oid=");
    if (oid == null) {
	returnStr.append("null");
    } else  {
	returnStr.append("{");
        for (int i = 0; i < oid.length; i++) {
              returnStr.append(oid[i]);
              if (i < oid.length - 1)
                  returnStr.append(",");
        }
	returnStr.append("}");
    }
    returnStr.append("\n");
    
    // Removes the marker so that later, non-nested calls print the full value again.
    _printMap.remove(t);

    returnStr.append("}");
    return returnStr.toString();
  }

  private transient Hashtable<Thread, Object> _cmpMap = null; 

  /** Compare two LocatorProfileBodyValue's for equality. */
  public boolean equals(Object _that)
  {
    boolean _isEqual = true;

    if (this == _that) return true;
    if ((_that == null) || !(_that instanceof LocatorProfileBodyValue)) return false;

    Thread t = Thread.currentThread();
    boolean init = false;
    if ( _cmpMap == null)
	{
	    synchronized (this)
		{
		    if ( _cmpMap == null) {
			init = true;
			_cmpMap = new Hashtable<>();
		    }
		}	
	}
    if (!init) {
	Object val = _cmpMap.get(t);
	if (val != null) {
	    // During a re-entrant comparison, the objects count as equal only when this is the same
	    // object already being compared.
	    return (_that == val);
	}
    }
    // Records the comparison partner for this thread before any nested equals can run.
    _cmpMap.put(t, _that);

    LocatorProfileBodyValue _other = (LocatorProfileBodyValue)_that;

       _isEqual = (byPOA == _other.byPOA);
    if ( _isEqual)
    {
    {
           // Null-safe: two nulls are equal, and one null against a non-null value is not.
           _isEqual = (name == _other.name) || (name != null && _other.name != null && name.equals(_other.name));
        if ( _isEqual)
        {
        {
               _isEqual = (host == _other.host) || (host != null && _other.host != null && host.equals(_other.host));
            if ( _isEqual)
            {
            {
               // The same array reference, or both null, is equal. One null or different lengths
               // is unequal. Otherwise the byte loop stops at the first mismatch.
               if (oid == _other.oid)
                  _isEqual = true;
               else if (oid == null || _other.oid == null || oid.length != _other.oid.length)
                  _isEqual = false;
               else
                  for (int i=0; _isEqual && i < oid.length; i++)
                  {
            {
                              _isEqual = (oid[i] == _other.oid[i]);
                  }
                  }
            }
            }
        }
        }
    }
    }

    // Early returns above skip this removal, but only on paths taken before the entry was added.
    _cmpMap.remove(t);

    return _isEqual;
  }

  private transient Hashtable<Thread, LocatorProfileBodyValue> _hshMap = null; 

  /** Compute a hash code for this LocatorProfileBodyValue. */
  public int hashCode()
  {
    LocatorProfileBodyValue _that = this;
    // Starts from a fixed seed and folds each field with 31*result + value. Null name, host or oid
    // are skipped, and the oid adds its length and then each signed byte. For example, with byPOA
    // true and all other fields null, the result is 31*369031559+1, which wraps to -1444923558.
    int _result = 369031559;
    int _currentInt;
{

    Thread t = Thread.currentThread();
    int ret = 0;
    boolean init = false;
    if ( _hshMap == null)
	{
	    synchronized (this)
		{
		    if ( _hshMap == null) {
			init = true;
			_hshMap = new Hashtable<>();
		    }
		}	
	}
    // A re-entrant call from the same thread contributes 0.
    if ( !init && _hshMap.get(t) != null ) {
	return ret;
    }
    _hshMap.put(t, this);
{
  _currentInt = (_that.byPOA ? 1 : 0);
  _result = 31 * _result + _currentInt;
}
  if (_that.name != null) {
  _currentInt = (_that.name).hashCode();
  _result = 31 * _result + _currentInt;
}
  if (_that.host != null) {
  _currentInt = (_that.host).hashCode();
  _result = 31 * _result + _currentInt;
}
  if (_that.oid != null)
  {
    _currentInt = _that.oid.length;
    _result = 31 * _result + _currentInt;
    for (int i = 0; i < _that.oid.length; i++)
    {
    _currentInt = _that.oid[i];
    _result = 31 * _result + _currentInt;
    }
  }
    
    _hshMap.remove(t);
}
    return _result;
  }

    public TypeCode _type() {
        return LocatorProfileBodyValueHelper.type();
    }

    /**
     * Lists only this type's own repository id.
     */
    private static String[] _truncatable_ids = {
        LocatorProfileBodyValueHelper.id()
    };

    public void _read(InputStream _istream) {
        // Reads fields in the order _write emits them and the TypeCode lists them. Changing one
        // without the other breaks the wire format.
        byPOA = _istream.read_boolean();
        name = _istream.read_string();
        host = _istream.read_string();
        oid = OctetSequenceHelper.read(_istream);
    }

    public void _write(OutputStream _ostream) {
        _ostream.write_boolean(byPOA);
        _ostream.write_string(name);
        _ostream.write_string(host);
        OctetSequenceHelper.write(_ostream,oid);
    }

    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }
}
