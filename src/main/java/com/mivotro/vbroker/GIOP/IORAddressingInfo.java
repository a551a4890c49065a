/*
 * Pairs an IOR with the index of one of its profiles as an IDL struct, with toString, equals and
 * hashCode built from both fields. Each of the three methods keeps a transient per-thread table of
 * calls in progress. When a reference cycle leads back to the same object, the call ends instead
 * of recursing: printing stops with "...}", comparison falls back to identity, and hashing yields
 * 0.
 */
package com.mivotro.vbroker.GIOP;

/**
 * AddressingInfo provides a means to selectively identify a profile within
 * a multi-profile IOR.
 */

public final class IORAddressingInfo implements org.omg.CORBA.portable.IDLEntity
{
    private static final long serialVersionUID = 1L;
    public int selected_profile_index;
    public com.mivotro.vbroker.IOP.IOR ior;
    public IORAddressingInfo()
    {
    }
    public IORAddressingInfo(int _selected_profile_index, com.mivotro.vbroker.IOP.IOR _ior)
    {
        selected_profile_index = _selected_profile_index;
        ior = _ior;
    }
    private transient java.util.Hashtable _printMap = null;
    private transient java.util.Hashtable _cmpMap = null;
    private transient java.util.Hashtable _hshMap = null;
    // toString 
    public String toString() {
        StringBuffer sb = new StringBuffer("struct com.mivotro.vbroker.GIOP.IORAddressingInfo {");
        boolean fp = false;
        Thread t = Thread.currentThread();
        // The table is created lazily; the call that creates it skips the re-entry check, since
        // nothing can be recorded in it yet.
        if (_printMap == null) synchronized(this) {
            if (_printMap == null) {
                fp = true;
                _printMap = new java.util.Hashtable();
            }
        }
        if (!fp && _printMap.get(t) != null) {
            sb.append("...}");
            return sb.toString();
        }
        _printMap.put(t, this);
        sb.append("\n");
        sb.append("int selected_profile_index");
        sb.append("=");
        sb.append(selected_profile_index);
        sb.append(",\n");
        sb.append("com.mivotro.vbroker.IOP.IOR ior");
        sb.append("=");
        sb.append(ior);
        sb.append("\n");
        _printMap.remove(t);
        sb.append("}");
        return sb.toString();
    }
    // equals
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        boolean fp = false;
        Thread t = Thread.currentThread();
        if (_cmpMap == null) synchronized(this) {
            if (_cmpMap == null) {
                fp = true;
                _cmpMap = new java.util.Hashtable();
	    }
        }
        // When this thread re-enters, the answer is whether that is the same object it is already
        // being compared with.
        if (!fp) {
            Object t2 = _cmpMap.get(t);
            if (t2 != null) {
                return that == t2;
            }
        }
        if (that instanceof IORAddressingInfo) {
            _cmpMap.put(t, that);
        }
        else {
            return false;
        }
        IORAddressingInfo other = (IORAddressingInfo) that;
        boolean _result = true;
        _result = _result && (this.selected_profile_index == other.selected_profile_index);
        _result = _result && (this.ior == other.ior || (this.ior != null && other.ior != null && this.ior.equals(other.ior)));
        _cmpMap.remove(t);
        return _result;
    }
    // hashCode
    public int hashCode() {
        boolean fp = false;
        Thread t = Thread.currentThread();
        if (_hshMap == null) synchronized(this) {
            if (_hshMap == null) {
                fp = true;
                _hshMap = new java.util.Hashtable();
            }
        }
        // Re-entry on the same thread contributes 0 instead of recursing.
        if (!fp && _hshMap.get(t) != null) {
            return 0;
        }
        _hshMap.put(t, this);

        // Example: index 2 with a null ior gives 617022307 * 31 + 2, which wraps in int arithmetic
        // to 1947822335.
        int _hashCode = 617022307;
        _hashCode = _hashCode * 31 + selected_profile_index;
        if (ior != null) {
            _hashCode = _hashCode * 31 + ior.hashCode();
        }
        _hshMap.remove(t);
        return _hashCode;
    }
}
