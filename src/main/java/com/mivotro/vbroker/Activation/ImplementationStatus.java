/*
 * Holds one implementation definition and the status entries for its objects, as a CORBA struct
 * value. toString, equals and hashCode each keep a lazily created, per-thread map. Re-entering the
 * same method on the same thread, as nested values that refer back can cause, therefore stops
 * instead of recursing forever. On re-entry, toString prints "...}", equals falls back to identity
 * against the object already being compared, and hashCode contributes 0.
 */
package com.mivotro.vbroker.Activation;

/**
 * ImplementationStatus corresponds to IDL:mivotro.com/Activation/ImplementationStatus
 */
public final class ImplementationStatus implements org.omg.CORBA.portable.IDLEntity
{ 
    private static final long serialVersionUID = 1L;

    /**
     * May be null on a fresh instance; ImplementationStatusHelper.write rejects a null impl.
     */
    public com.mivotro.vbroker.extension.CreationImplDef impl;
    /**
     * Compared and hashed element by element; null and an empty array are not equal.
     */
    public ObjectStatus[] status;
    public ImplementationStatus() { } // ctor
    public ImplementationStatus(com.mivotro.vbroker.extension.CreationImplDef _impl, ObjectStatus[] _status) {
	impl = _impl;
	status = _status;
    } 
    // toString()
    public String toString() {
	StringBuffer sb = new StringBuffer("struct com.mivotro.vbroker.Activation.ImplementationStatus {");
	 {
            Thread t = Thread.currentThread();
            boolean am = false;
            // The map is created once under the object's lock. The thread that creates it cannot
            // already be printing, so it skips the lookup.
            if (null == _printMap) {
                synchronized (this) {
                    if (null == _printMap) {
                        am = true;
                        _printMap = new java.util.Hashtable<Thread, Object>();
                    }
                }
            }
            if (//non-thread-safe fast-path
                    (am || null == _printMap.get(t))) {
                // The entry is removed after printing, so a later, non-nested call prints in full.
                _printMap.put(t, this);
            } else {
                // already being printed on this thread: cut the recursion short
                sb.append("...}");
                return sb.toString();
            }
	sb.append("\n");
	sb.append("com.mivotro.vbroker.extension.CreationImplDef impl=");
	sb.append(impl);
	sb.append(",\n");
	sb.append("com.mivotro.vbroker.Activation.ObjectStatus[] status=");
        if (status == null)
            sb.append("null");
        else {
            sb.append("{");
            for (int i = 0; i < status.length; i++) {
                sb.append(status[i]);
                if (i < status.length - 1)
                    sb.append(",");
            }
            sb.append("}"); }
 	sb.append("\n");
            _printMap.remove(t);
        }
	sb.append("}");
	return sb.toString();
    } // toString()
        /**
         * Created on first toString and transient, so it is not serialized.
         */
        private transient java.util.Hashtable<Thread, Object> _printMap =
                null;

    public boolean equals(Object _obj) {

        boolean _cmp;
        //checks for reference equality.         
        if (this == _obj) {
		    return true;            
		}
        if (_obj == null) {
            return false;
        }
        Thread t = Thread.currentThread();
        boolean am = false;
        // The map is created once under the object's lock. The thread that creates it cannot be
        // mid-comparison, so it skips the re-entry check.
        if (null == _cmpMap) {
            //guarantee one-time synchronization as 
            //opposed to expensive per-use synchronization
            synchronized (this) {
                if (null == _cmpMap) {
                    am = true;
                    _cmpMap = new java.util.Hashtable<Thread, Object>();
                }
            }
        }
        if (!am) {
            Object obj = _cmpMap.get(t);
            // This thread is already inside equals on this object, so the recorded counterpart is
            // compared by identity only, which ends cycles.
            if (obj != null) {
                return _obj == obj;
            }            
        }

        if (_obj instanceof ImplementationStatus) {
            _cmpMap.put(t, _obj);            
            ImplementationStatus _other = (ImplementationStatus) _obj;
            _cmp = true;
            if (_cmp) {
                _cmp = ((impl == _other.impl) || (impl != null && _other.impl != null && impl.equals(_other.impl)));
            }
            if (_cmp) {
                // Arrays match when they are the same reference or have equal lengths. Each
                // element pair must then be identical, both null, or equal. Example: {a,b} against
                // {a,null} fails at index 1.
                _cmp = (status == _other.status)
			|| ((status != null && _other.status != null)
				&& (status.length == _other.status.length));
                for (int ii = 0; _cmp && status != null && ii < status.length; ii++) {
                    _cmp = ((status[ii] == _other.status[ii])
				|| (status[ii] != null && _other.status[ii] != null
                                            && status[ii].equals(_other.status[ii])));
                }
	    }
            // Cleared so that later comparisons on this thread are not treated as re-entry.
            _cmpMap.remove(t);
        } else
            _cmp = false;
	return _cmp;
    } // equals(Object)
        private transient java.util.Hashtable<Thread, Object> _cmpMap =
                null;

    public int hashCode() {
        boolean am = false;
        Thread t = Thread.currentThread();
        if (null == _hshMap) {
            synchronized (this) {
                if (null == _hshMap) {
                    am = true;
                    _hshMap = new java.util.Hashtable<Thread, ImplementationStatus>();
                }
            }
        }
        // A re-entrant call on the same thread returns 0 instead of recursing.
        if (!am && _hshMap.get(t) != null)
            return 0;
        _hshMap.put(t, this);
        // Starts from a fixed seed; each present part multiplies by 31 and adds its hash, and int
        // overflow wraps. A null impl or a null element is skipped, but the array length is always
        // mixed in. Example: impl null and an empty status array give seed*31 + 0.
        int _hc = -2061738794;
        if (impl != null)
            _hc = _hc * 31 + impl.hashCode();
        if (status != null) {
            _hc = _hc * 31 + status.length;
            for (int ii = 0; ii < status.length; ii++) {
                if (status[ii] != null)
                    _hc = _hc * 31 + status[ii].hashCode();
            }
        }
        _hshMap.remove(t);
	return _hc;
    } // hashCode()
            private transient java.util.Hashtable<Thread, ImplementationStatus> _hshMap =
                    null;
}
