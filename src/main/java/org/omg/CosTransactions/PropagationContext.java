/*
 * Holds the IDL PropagationContext struct: a timeout, the current transaction identity, the parent
 * identities and an Any of extra data, all as public fields. toString, equals and hashCode each
 * keep a per-thread map. A call that re-enters on the same thread, such as a field's method
 * leading back here, therefore stops early instead of recursing without end. The maps are
 * transient and created lazily.
 */
package org.omg.CosTransactions;

import java.util.Hashtable;

public final class PropagationContext implements org.omg.CORBA.portable.IDLEntity {
	private static final long serialVersionUID = 1L;
	public int timeout;

	public org.omg.CosTransactions.TransIdentity current;

	public org.omg.CosTransactions.TransIdentity[] parents;

	public org.omg.CORBA.Any implementation_specific_data;

	/**
	 * Keyed by the calling thread; an entry exists only while that thread is inside the matching
	 * method on this instance.
	 */
	private transient Hashtable<Thread, Object> _printMap = null;
	private transient Hashtable<Thread, Object> _cmpMap = null;
	private transient Hashtable<Thread, PropagationContext> _hshMap = null;

	public PropagationContext() {
	}

	public PropagationContext(int timeout,
			org.omg.CosTransactions.TransIdentity current,
			org.omg.CosTransactions.TransIdentity[] parents,
			org.omg.CORBA.Any implementation_specific_data) {
		this.timeout = timeout;
		this.current = current;
		this.parents = parents;
		this.implementation_specific_data = implementation_specific_data;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("struct org.omg.CosTransactions.PropagationContext {");
		Thread thr = Thread.currentThread();
		// top is true only for the call that created the map, which is still empty and needs no
		// lookup.
		boolean top = false;
		if (_printMap == null) {
			synchronized (this) {
				if (_printMap == null) {
					_printMap = new Hashtable<Thread, Object>();
					top = true;
				}
			}

		}

		if (!top) {
			// A re-entrant call on this thread prints a marker rather than the fields again.
			if (_printMap.get(thr) != null) {
				sb.append("...}");
				return sb.toString();
			}
		}

		_printMap.put(thr, this);
		sb.append("\n");
		sb.append("int timeout=");
		sb.append(this.timeout);
		sb.append(",\n");
		sb.append("org.omg.CosTransactions.TransIdentity current=");
		sb.append(this.current);
		sb.append(",\n");
		sb.append("org.omg.CosTransactions.TransIdentity[] parents=");
		// A null array prints as null and an empty one as {}.
		if (this.parents == null) {
			sb.append("null");
		} else {
			sb.append("{");
			for (int i = 0; i < this.parents.length; i++) {
				sb.append(this.parents[i]);
				if (i < this.parents.length - 1) {
					sb.append(",");
				}
			}

			sb.append("}");
		}

		sb.append(",\n");
		sb.append("org.omg.CORBA.Any implementation_specific_data=");
		sb.append(this.implementation_specific_data);
		sb.append("\n");
		_printMap.remove(thr);
		sb.append("}");
		return sb.toString();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj == null)
			return false;

		Thread thr = Thread.currentThread();
		boolean top = false;
		if (_cmpMap == null) {
			synchronized (this) {
				if (_cmpMap == null) {
					_cmpMap = new Hashtable<Thread, Object>();
					top = true;
				}
			}

		}

		// In a nested call, the object held for the outer comparison decides: the result is true
		// only if obj is that same instance.
		if (!top) {
			Object cached = _cmpMap.get(thr);
			if (cached != null) {
				return obj == cached;
			}
		}

		if (!(obj instanceof PropagationContext)) {
			return false;
		}

		_cmpMap.put(thr, obj);
		PropagationContext other = (PropagationContext) obj;
		boolean result = true;
		result = this.timeout == other.timeout;
		if (result) {

			// Both null counts as equal; otherwise both must be non-null and equal by equals.
			if (this.current != other.current && (this.current == null || other.current == null || !this.current.equals(other.current))) {
				result = false;
			}

			if (result) {
				// Arrays match if they are the same reference, or of equal length with each pair
				// of elements both null, identical or equal.
				if (this.parents != other.parents) {
					if (this.parents == null || other.parents == null || this.parents.length != other.parents.length) {
						result = false;
					} else {
						for (int i = 0; result && i < this.parents.length; i++) {
							if (this.parents[i] != other.parents[i]) {
								if (this.parents[i] == null || other.parents[i] == null || !this.parents[i].equals(other.parents[i])) {
									result = false;
								}
							}
						}

					}
				}

				if (result) {
					if (this.implementation_specific_data != other.implementation_specific_data) {
						result = this.implementation_specific_data != null && other.implementation_specific_data != null && this.implementation_specific_data.equals(other.implementation_specific_data);
					}
				}
			}
		}

		_cmpMap.remove(thr);
		return result;
	}

	public int hashCode() {
		Thread thr = Thread.currentThread();
		boolean top = false;
		if (_hshMap == null) {
			synchronized (this) {
				if (_hshMap == null) {
					_hshMap = new Hashtable<Thread, PropagationContext>();
					top = true;
				}
			}

		}

		// A nested call on this thread contributes 0, so the outer hash still finishes.
		if (!top) {
			if (_hshMap.get(thr) != null) {
				return 0;
			}
		}

		_hshMap.put(thr, this);
		// fixed seed for the hash
		int result = -383371964;
		// With timeout 5 and every other field null, the result is 31 * -383371964 + 5, which
		// wraps to 1000371009.
		result = 31 * result + this.timeout;
		if (this.current != null) {
			result = 31 * result + this.current.hashCode();
		}

		if (this.parents != null) {
			// The length is mixed in, so an empty parents array hashes differently from a null
			// one, which adds nothing.
			result = 31 * result + this.parents.length;
			for (int i = 0; i < this.parents.length; i++) {
				if (this.parents[i] != null) {
					result = 31 * result + this.parents[i].hashCode();
				}
			}

		}

		if (this.implementation_specific_data != null) {
			result = 31 * result + this.implementation_specific_data.hashCode();
		}

		_hshMap.remove(thr);
		return result;
	}
}
