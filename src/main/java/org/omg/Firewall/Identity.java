/*
 * Holds the Identity struct, a short tag plus a byte array, with value-based equality, hashing and
 * a readable text form. Each of toString, equals and hashCode keeps a lazily created per-thread
 * map that marks the current thread as inside that call on this instance, so a re-entrant call on
 * the same thread returns early instead of recursing. The maps are transient and are removed from
 * again before each method returns normally.
 */
package org.omg.Firewall;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

/** 
 *	Generated from IDL definition of struct "Identity"
 */

public final class Identity implements IDLEntity
{

	private static final long serialVersionUID = 1L;
	public Identity() {}

	public Identity(short tag, byte[] data) {
		this.tag = tag;
		this.data = data;
	}

	public short tag;
	public byte[] data;
	
	/**
	 * Thread-keyed marker for toString in progress; created on first use.
	 */
	private transient Hashtable<Thread, Object> _printMap = null;

	public String toString() {
		StringBuffer buf = new StringBuffer("struct org.omg.Firewall.Identity {");
		Thread curThread = Thread.currentThread();
		boolean wasNull = false;
		// Double-checked creation: wasNull records that this call made the map, so it cannot
		// already hold an entry and the lookup is skipped.
		if (_printMap == null) {
			synchronized(this) {
				if (_printMap == null) {
					wasNull = true;
					_printMap = new Hashtable<Thread, Object>();
				}
			}
		}
		// A re-entrant call on the same thread prints "...}" instead of recursing.
		if (!wasNull && _printMap.get(curThread) != null) {
			buf.append("...}");
			return buf.toString();
		}
		_printMap.put(curThread, this);
		buf.append("\n");
		buf.append("short tag=");
		buf.append(tag);
		buf.append(",\n");
		buf.append("byte[] data=");
		if (data == null)
			buf.append("null");
		else {
			buf.append("{");
			// Bytes print as signed decimals separated by commas, for example {1,-2,3}.
			for (int x=0;x < data.length; x++) {
			buf.append(data[x]);
			if (x < data.length-1)
				buf.append(",");
			}
			buf.append("}");			
		}
		buf.append("\n");
		_printMap.remove(curThread);
		buf.append("}");
		return buf.toString();
	}

	/**
	 * Thread-keyed record of the object this thread is currently comparing against.
	 */
	private transient Hashtable<Thread, Object> _cmpMap = null;

	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;

		Thread curThread = Thread.currentThread();
		boolean wasNull = false;
		if (_cmpMap == null) {
			synchronized(this) {
				if (_cmpMap == null) {
					wasNull = true;
					_cmpMap = new Hashtable<Thread, Object>();
				}
			}
		}
		if (!wasNull) {
			Object tmpObj = _cmpMap.get(curThread);
			// During a re-entrant comparison only the very same object counts as equal.
			if (tmpObj != null) return obj == tmpObj;
		}
		if (!(obj instanceof org.omg.Firewall.Identity)) return false;
		
		_cmpMap.put(curThread, obj);
		org.omg.Firewall.Identity typedObj = (org.omg.Firewall.Identity)obj;
		boolean result = true;
		// The tag is compared first; the arrays are checked only if the tags match.
		result = this.tag == typedObj.tag;
		if (result) {
			// The same array, including both null, counts as equal without a loop.
			if (this.data == typedObj.data) {
				result = true;
			}
			else { 
				if (this.data == null || typedObj.data == null) result = false;
				else {
					if (this.data.length != typedObj.data.length) result = false;
					else {
						// The loop stops at the first differing byte because result is part of the
						// condition.
						for (int i=0;result && i < this.data.length; i++) {
							result = this.data[i] == typedObj.data[i];
						}
					}
				}
			}
		}
		_cmpMap.remove(curThread);
		return result;
	}

	/**
	 * Thread-keyed marker for hashCode in progress; a re-entrant call returns 0.
	 */
	private transient Hashtable<Thread, Identity> _hshMap = null;

	public int hashCode() {
		Thread curThread = Thread.currentThread();
		boolean wasNull = false;
		if (_hshMap == null) {
			synchronized(this) {
				if (_hshMap == null) {
					wasNull = true;
					_hshMap = new Hashtable<Thread, Identity>();
				}
			}
		}
		if (!wasNull && _hshMap.get(curThread) != null) return 0;
		_hshMap.put(curThread, this);
		
		// Fixed seed mixed with 31 per field: value = ((seed*31 + tag)*31 + length)*31 + each byte
		// in turn, wrapping on int overflow.
		int value = -1277686275;
		value = value * 31 + this.tag;
		// Null data adds nothing beyond the tag, while an empty array still adds its length 0.
		if (this.data != null) {
			value = value * 31 + this.data.length;
			for (int i=0; i < this.data.length; i++) {
				value = value * 31 + this.data[i];
			}
		}
		_hshMap.remove(curThread);
		return value;
	}

 
}
