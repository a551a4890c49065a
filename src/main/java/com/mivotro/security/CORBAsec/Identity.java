/*
 * Holds an identity as a type plus raw bytes, and gives it value-based toString, equals and
 * hashCode. Each of those three keeps a per-thread table, created lazily under a lock on this
 * object, that records the object being printed, compared or hashed. A call that re-enters on the
 * same thread therefore ends at once instead of recursing. The tables are transient and are not
 * part of the value.
 */
package com.mivotro.security.CORBAsec;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Java struct declares attributes in CORBASec module [Identity]
 */
public final class Identity implements IDLEntity {
	private static final long serialVersionUID = 1L;

	// attributes
	public IdentityType type;
	public byte[] identityData;


	// default constructor
	public Identity () { } 

	public Identity (IdentityType type, byte[] identityData) {
		this.type = type;
		this.identityData = identityData;
	}

	private transient Hashtable<Thread, Object> _printMap = null;
	public String toString() {
		StringBuffer _sb = new StringBuffer("struct com.mivotro.security.CORBAsec.Identity {");

		Thread thread = Thread.currentThread();
		// The thread that creates the table skips the re-entry check; a thread already printing
		// this object gets "...}" instead of the fields.
		boolean notPrintedYet = false;

		if (_printMap ==null) {
			
			synchronized (this){
				if (_printMap == null) {
					notPrintedYet = true;
					_printMap = new Hashtable<Thread, Object>();
				}
			}
		}

		if (notPrintedYet ==false && _printMap.get(thread) != null) {
			_sb.append("...}");
			return _sb.toString();
		}

		_printMap.put(thread, this);
		_sb.append("\n");

		_sb.append("com.mivotro.security.CORBAsec.IdentityType type=");
		_sb.append(this.type);
		_sb.append(",\n");

		_sb.append("byte[] identityData=");

		if (this.identityData == null) {
			_sb.append("null");
		} else {
			_sb.append("{");
			// Bytes print as signed decimals separated by commas, so the bytes 1 and -2 appear as
			// {1,-2}.
			for (int i=0; i < this.identityData.length; i++) {
				_sb.append(this.identityData[i]);
				if (i < (this.identityData.length - 1)) {
					_sb.append(",");	
				}
			}
			_sb.append("}"); 
		}

		_sb.append("\n");
		_printMap.remove(thread);
		_sb.append("}");

		return _sb.toString();
	}

	private transient Hashtable<Thread, Object>   _cmpMap = null;
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) return false;

		Thread thread = Thread.currentThread();
		boolean notComparedYet = false;

		if (_cmpMap == null) {
			synchronized (this) {
				if (_cmpMap == null) {
					notComparedYet = true;
					_cmpMap = new Hashtable<Thread, Object>();
				} 
			}
		}

		// During a re-entrant comparison on this thread, the only answer given is whether obj is
		// the object already being compared.
		if (notComparedYet == false) {
			Object alt = _cmpMap.get(thread);
			
			if (alt != null) {
				return (obj == alt);
			}
		}

		if (obj instanceof Identity) {
			// Records obj before comparing the fields; each return below removes the entry again,
			// so the next comparison on this thread starts clean.
			_cmpMap.put(thread, obj);

			Identity name = (Identity) obj;
			boolean result = true;

			result = (this.type == name.type ||
				(this.type != null && name.type != null &&
				this.type.equals(name.type)));

			if (result == false) {
				_cmpMap.remove(thread); return result;
			}

			// Arrays that are the same reference, both null included, pass. Otherwise both must be
			// non-null with equal length and equal bytes, so null and an empty array differ.
			if (this.identityData != name.identityData) {
				if( this.identityData != null && name.identityData != null &&
					this.identityData.length == name.identityData.length){
					for (int i = 0; result == true && i < this.identityData.length; i++){
						result = (this.identityData[i] == name.identityData[i]);

						if (result == false) {
							_cmpMap.remove(thread); return result;
						}
					}
				} else {
					_cmpMap.remove(thread); return false;
				}
			}

			_cmpMap.remove(thread); return result;

		}

		return false;
	}
	
	private transient Hashtable <Thread, Identity> _hshMap = null;

	public int hashCode() {
		Thread thread = Thread.currentThread();
		boolean notHashedYet = false;

		if (_hshMap == null) {
			synchronized (this) {
				if (_hshMap == null) {
					notHashedYet = true;
					_hshMap = new Hashtable <Thread, Identity>();
				}
			}
		}

		if (notHashedYet == false) {
			Identity alt = _hshMap.get(thread);
			// A re-entrant call on the same thread contributes 0.
			if (alt != null) return 0;
		}

		_hshMap.put(thread, this);
		// Starting from a fixed seed, each step multiplies by 31 and adds the type's hash, the
		// array length, then each byte, wrapping on int overflow. A null array adds nothing, while
		// an empty one still adds its length 0, so the two hash differently.
		int __hash = -808098855;

		if (this.type != null) {
			__hash = (__hash * 31) + this.type.hashCode();
		}

		if (this.identityData != null) {
			int len = this.identityData.length;
			__hash = (__hash * 31) + len;

			for (int i=0; i < len; i++) {
				__hash = (__hash * 31) + this.identityData[i];
			}
		}

		_hshMap.remove(thread);
		return __hash;
	}
}
