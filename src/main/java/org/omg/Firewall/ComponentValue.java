/*
 * Abstract IDL valuetype holding a sequence of MechanismValue entries, which _read and _write
 * marshal as a count followed by each element through MechanismValueHelper. toString, equals and
 * hashCode descend into the elements and keep lazily created per-thread maps of calls in progress.
 * A cycle that reaches this instance again on the same thread therefore ends early rather than
 * recursing. _type and _truncatable_ids tie instances to the ComponentValue TypeCode and
 * repository id.
 */
package org.omg.Firewall;

import java.util.Hashtable;

import org.omg.CORBA.portable.StreamableValue;

abstract public class ComponentValue 
        implements
        StreamableValue,
        com.mivotro.vbroker.IOP.ComponentValue {

    private static final long serialVersionUID = 1L;

    public org.omg.Firewall.MechanismValue[] mechanisms;

    private transient Hashtable<Thread, Object> _printMap = null;

    private transient Hashtable<Thread, Object> _cmpMap = null;

    private transient Hashtable<Thread, ComponentValue> _hshMap = null;

    /**
     * Repository ids reported by _truncatable_ids; it holds only this type's own id.
     */
    private static String[] _truncatable_ids = {
        "IDL:org.omg/Firewall/ComponentValue:1.0"
    };

    public String toString() {
        StringBuffer bufStr = new StringBuffer("valuetype org.omg.Firewall.ComponentValue {");
        boolean firstTime = false;
        Thread curThread = Thread.currentThread();
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    firstTime = true;
                    _printMap = new java.util.Hashtable<Thread, Object>();
                }
            }
        }
        if (firstTime || _printMap.get(curThread) == null) {
             _printMap.put(curThread, this);
        } else {
            bufStr.append("...}");
            return bufStr.toString();
        }
        bufStr.append("\n");
        bufStr.append("org.omg.Firewall.MechanismValue[] mechanisms=");
        if (mechanisms == null) {
            bufStr.append("null");
        } else {
            bufStr.append("{");
            for (int _seqIndex0 = 0; _seqIndex0 < mechanisms.length; _seqIndex0++) {
                // Each element prints through its own toString, so a cycle back to this instance
                // prints "...}" at the point of re-entry.
                bufStr.append(mechanisms[_seqIndex0]);
                if (_seqIndex0 < mechanisms.length - 1) {
                    bufStr.append(",");
                }
            }
            bufStr.append("}");
        }
        bufStr.append("\n");
        _printMap.remove(curThread);
        bufStr.append("}");
        return bufStr.toString();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }

        Thread curThread = Thread.currentThread();
        boolean firstTime = false;
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    firstTime = true;
                    _cmpMap = new java.util.Hashtable<Thread, Object>();
                }
            }
        }

        if (!firstTime) {
            Object _cmpObj = _cmpMap.get(curThread);
            if (_cmpObj != null) {
                // A nested call on the same thread, reached through an element's equals, answers
                // by identity with the object already being compared, which ends cycles.
                return (obj == _cmpObj);
            }
        }

        if (obj instanceof ComponentValue) {
        _cmpMap.put(curThread, obj);

            ComponentValue objS = (ComponentValue)obj;
            boolean ret = true;
        // ret is still true here. The sequences match when they are the same array, or when both
        // are non-null with equal length and every pair of elements is either the same reference
        // or equal.
        if (ret && mechanisms != objS.mechanisms) {
            if ((mechanisms == null || objS.mechanisms == null) || (mechanisms.length != objS.mechanisms.length)) {
                ret = false;
            } else {
            for (int _seqIndex0 = 0; (_seqIndex0 < mechanisms.length) && ret; _seqIndex0++) {
                ret = (mechanisms[_seqIndex0] == objS.mechanisms[_seqIndex0] ||
                       (mechanisms[_seqIndex0] != null && objS.mechanisms[_seqIndex0] != null && mechanisms[_seqIndex0].equals(objS.mechanisms[_seqIndex0])));
            }}
        }
            _cmpMap.remove(curThread);
        return ret;
        } else {
            return false;
        }
    }

    public int hashCode() {
        Thread curThread = Thread.currentThread();
        boolean firstTime = false;
        if (_hshMap == null) {
            synchronized (this) {
                if (_hshMap == null) {
                    firstTime = true;
                    _hshMap = new java.util.Hashtable<Thread, ComponentValue>();
                }
            }
        }

        if (!firstTime && _hshMap.get(curThread) != null) {
            // Re-entry through an element's hashCode contributes 0 instead of recursing.
            return 0;
        }

        _hshMap.put(curThread, this);

        ComponentValue th = this;
        int h = 1423215731;
        if (null != mechanisms) {
            // Null elements are skipped but still counted in the length, so {null} hashes to
            // seed*31+1 while {} gives seed*31.
            h = h * 31 + mechanisms.length;
            for (int _seqIndex0 = 0; _seqIndex0 < mechanisms.length; _seqIndex0++) {
                if (null != mechanisms[_seqIndex0]) {
                    org.omg.Firewall.MechanismValue _e = mechanisms[_seqIndex0];
                    h = h * 31 + _e.hashCode();
                }
            }
        }
        _hshMap.remove(curThread);
        return h;
    }

    public org.omg.CORBA.TypeCode _type() {
        return org.omg.Firewall.ComponentValueHelper.type();
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        int length = 0;
        length = in.read_long();
        // A zero count uses the shared constant from MechanismValueListHelper rather than a new
        // array; a negative count makes the allocation throw NegativeArraySizeException.
        if (length != 0) {
            mechanisms = new org.omg.Firewall.MechanismValue[length];
            for (int _seqIndex0 = 0; _seqIndex0 < length; _seqIndex0++) {
                mechanisms[_seqIndex0] = org.omg.Firewall.MechanismValueHelper.read(in);
            }
        } else {
            mechanisms = org.omg.Firewall.MechanismValueListHelper.EMPTY_LIST;
        }
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        // Null mechanisms raise BAD_PARAM before anything is written, while an empty array writes
        // just a zero count, which _read turns back into the shared constant.
        if (mechanisms == null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }
        out.write_long(mechanisms.length);
        for (int _seqIndex0 = 0; _seqIndex0 < mechanisms.length; _seqIndex0++) {
            org.omg.Firewall.MechanismValueHelper.write(out, mechanisms[_seqIndex0]);
        }
    }

    public String[] _truncatable_ids() {
        // This returns the static array itself, so a caller that changes it changes it for every
        // instance.
        return _truncatable_ids;
    }
}
