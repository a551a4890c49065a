/*
 * Holds a struct of two short option values and an array of transport addresses, and gives it
 * value-based toString, equals and hashCode. Each of these three methods keeps its own transient
 * per-thread map. The map is created lazily under this object's lock. The method marks the current
 * thread in the map while it runs and unmarks it afterward. A re-entrant call on the same thread
 * returns a stub instead of recursing: "...}" from toString, an identity test against the object
 * already being compared from equals, and 0 from hashCode.
 */
package org.omg.CSIIOP;

import java.util.Hashtable;

/**
 *	Generated from IDL definition of struct "TLS_SEC_TRANS"
 */

public final class TLS_SEC_TRANS
	implements org.omg.CORBA.portable.IDLEntity
{
	private static final long serialVersionUID = 1L;
	public TLS_SEC_TRANS()
	{
	} // ctor

	public TLS_SEC_TRANS (short _target_supports, short _target_requires, TransportAddress[] _addresses)
	{
		target_supports = _target_supports;
		target_requires = _target_requires;
		addresses = _addresses;
	} // ctor


	public short target_supports;
	public short target_requires;
	public TransportAddress[] addresses;
	private transient Hashtable<Thread, Object> _printMap = null;
	public String toString()
	{
		StringBuffer _sb = new StringBuffer("struct org.omg.CSIIOP.TLS_SEC_TRANS {");
		Thread _t = Thread.currentThread();
		boolean _created = false;
		if (_printMap == null) {
			synchronized (this) {
				if (_printMap == null) {
					_printMap = new Hashtable<>();
					_created = true;
				}
			}
		}
		// A thread that has just created the map skips the lookup, because the map is still empty.
		if (_created == false && _printMap.get(_t) != null) {
			_sb.append("...}");
			return _sb.toString();
		}
		_printMap.put(_t, this);
		_sb.append("\n");
		_sb.append("short target_supports=");
		_sb.append(target_supports);
		_sb.append(",\n");
		_sb.append("short target_requires=");
		_sb.append(target_requires);
		_sb.append(",\n");
		_sb.append("org.omg.CSIIOP.TransportAddress[] addresses=");
		if (addresses == null) _sb.append("null");
		else
		{
			_sb.append("{");
			for (int _index1 = 0; _index1 < addresses.length; _index1++)
			{
				_sb.append(addresses[_index1]);
				if (_index1 < addresses.length - 1)
				_sb.append(",");
			}
			_sb.append("}");
		}
		_sb.append("\n");

		// Unmarking the thread lets the next top-level call on this thread print all fields
		// instead of "...}".
		_printMap.remove(_t);
		_sb.append("}");
		return _sb.toString();
	}
	private transient Hashtable<Thread, Object> _cmpMap = null;
	public boolean equals(Object other)
	{
		if (this == other) return true;
		if (other == null) return false;
		Thread _t = Thread.currentThread();
		boolean _created = false;
		if (_cmpMap == null) {
			synchronized (this) {
				if (_cmpMap == null) {
					_cmpMap = new Hashtable<>();
					_created = true;
				}
			}
		}
		// If this thread is already inside equals on this object, the result is true only when
		// other is the very object being compared.
		if (_created == false) {
			Object _cmpObj = _cmpMap.get(_t);
			if (_cmpObj != null)
			return other == _cmpObj;
		}
		if (other instanceof TLS_SEC_TRANS) {
			_cmpMap.put(_t, other);
			TLS_SEC_TRANS _cmp = (TLS_SEC_TRANS)other;
			boolean _result = true;
			_result = target_supports ==  _cmp.target_supports;
			if (_result) _result = target_requires ==  _cmp.target_requires;
			// The reference check makes two null arrays, or one shared array, count as equal.
			if (_result)
			if (addresses != _cmp.addresses)
			{
				if ((addresses == null) || (_cmp.addresses == null) || (addresses.length != _cmp.addresses.length)) _result = false;
				else
				{
					// The loop stops at the first mismatch. A pair of elements matches if both are
					// the same reference, or if both are non-null and equal.
					for(int _i0 = 0; _result && (_i0 < addresses.length); _i0++)
						_result = (addresses[_i0] == _cmp.addresses[_i0]) ||
						((addresses[_i0] != null) && (_cmp.addresses[_i0] != null) &&
						addresses[_i0].equals(_cmp.addresses[_i0]));
				};
			};
			_cmpMap.remove(_t);
			return _result;
		}
		else
		{
			return false;
		}
	}
	private transient Hashtable<Thread, TLS_SEC_TRANS> _hshMap = null;
	public int hashCode()
	{
		Thread _t = Thread.currentThread();
		boolean _created = false;
		if (_hshMap == null) {
			synchronized (this) {
				if (_hshMap == null) {
					_hshMap = new Hashtable<>();
					_created = true;
				}
			}
		}
		if (_created == false) {
			Object _hshObj = _hshMap.get(_t);
			if (_hshObj != null)
			return 0;
		}
		_hshMap.put(_t, this);
		// The array length is mixed in before the elements, and null elements are skipped.
		int _hash = 1529344296;
		_hash = 31 * _hash + target_supports;
		_hash = 31 * _hash + target_requires;
		if (addresses != null)
		{
			_hash = 31 * _hash + addresses.length;
			for(int _i0 = 0; _i0 < addresses.length; _i0++)
			{
				if (addresses[_i0] != null)
				_hash = 31 * _hash + addresses[_i0].hashCode();
			}
		}
		_hshMap.remove(_t);
		return _hash;
	}

}
