/*
 * Holds one code set component: a native code set id and an array of conversion code set ids, in
 * public fields filled by CodeSetComponentHelper. toString, equals and hashCode each keep a lazily
 * created per-thread map, mark the current thread as inside the call on this object, and clear the
 * mark on normal return. A nested call on the same thread that finds its mark cuts the work short
 * instead of descending again. The maps are transient, so a deserialized instance starts with them
 * null and recreates them on first use.
 */
package com.mivotro.vbroker.CONV_FRAME;

import java.util.Hashtable;

public final class CodeSetComponent implements org.omg.CORBA.portable.IDLEntity {
    private static final long serialVersionUID = 1L;

    public int native_code_set;

    public int[] conversion_code_sets;

    // Per-thread guards against endless recursion on cyclic references
    private transient Hashtable<Thread, Object> _printMap = null;

    private transient Hashtable<Thread, Object> _cmpMap = null;

    private transient Hashtable<Thread, CodeSetComponent> _hshMap = null;


    public CodeSetComponent() {
    }


    public CodeSetComponent(int _native_code_set, int[] _conversion_code_sets) {
        this.native_code_set = _native_code_set;
        this.conversion_code_sets = _conversion_code_sets;
    }


    public String toString() {
        StringBuffer str = new StringBuffer("struct com.mivotro.vbroker.CONV_FRAME.CodeSetComponent {");

        Thread currentThread = Thread.currentThread();

        boolean isPrintIgnored = false;

        // The map is created under a lock on this object the first time; the thread that creates
        // it skips the lookup, since a fresh map cannot hold its mark yet.
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    isPrintIgnored = true;
                    _printMap = new Hashtable<>();
                }
            }
        }

        // Finding a mark means this thread is already printing this object, so a short "...}" is
        // returned.
        if (isPrintIgnored == false && _printMap.get(currentThread) != null) {
            str.append("...}");
            return str.toString();
        }

        _printMap.put(currentThread, this);

        str.append("\n");
        str.append("int native_code_set=").append(this.native_code_set).append(",\n");

        str.append("int[] conversion_code_sets=");

        // A null array prints as "null" and an array of 5 and 7 as "{5,7}", with no comma after
        // the last id.
        if (this.conversion_code_sets == null) {
            str.append("null");

        } else {
            str.append("{");

            for (int _i0 = 0; _i0 < this.conversion_code_sets.length; _i0++) {
                str.append(this.conversion_code_sets[_i0]);

                if (_i0 < this.conversion_code_sets.length - 1) {

                    str.append(",");
                }
            }

            str.append("}");
        }

        str.append("\n");
        _printMap.remove(currentThread);
        str.append("}");
        return str.toString();

    }


    public boolean equals(Object that) {
        boolean eq;

        if (this == that) {
            eq = true;

        } else if (that == null) {
            eq = false;

        } else {
            Thread currentThread = Thread.currentThread();

            boolean isCmpSkip = false;

            if (_cmpMap == null) {
                synchronized (this) {
                    if (_cmpMap == null) {
                        isCmpSkip = true;
                        _cmpMap = new Hashtable<>();
                    }
                }
            }

            Object obj = null;

            // Re-entry on the same thread compares by identity with the object recorded by the
            // outer call.
            if (isCmpSkip == false && (obj = _cmpMap.get(currentThread)) != null) {
                eq = (that == obj);

            } else if (that instanceof CodeSetComponent) {
                _cmpMap.put(currentThread, that);

                CodeSetComponent _thatCodeSetComponent = (CodeSetComponent) that;

                eq = (this.native_code_set == _thatCodeSetComponent.native_code_set);

                // Two arrays match when they are the same reference, or both are non-null with the
                // same length and equal ids at each index; null against an empty array does not
                // match.
                if (eq && this.conversion_code_sets != _thatCodeSetComponent.conversion_code_sets) {
                    eq = ((this.conversion_code_sets != null) && (_thatCodeSetComponent.conversion_code_sets != null) && (this.conversion_code_sets.length == _thatCodeSetComponent.conversion_code_sets.length));

                    if (eq) {
                        for (int _i0 = 0; eq && _i0 < this.conversion_code_sets.length; _i0++) {
                            eq = (this.conversion_code_sets[_i0] == _thatCodeSetComponent.conversion_code_sets[_i0]);

                        }
                    }
                }

                _cmpMap.remove(currentThread);

            } else {
                eq = false;
            }
        }

        return eq;
    }


    public int hashCode() {

        Thread currentThread = Thread.currentThread();

        boolean isHshSkip = false;

        if (_hshMap == null) {

            synchronized (this) {
                if (_hshMap == null) {
                    isHshSkip = true;
                    _hshMap = new Hashtable<>();
                }
            }
        }

        // Re-entry on the same thread contributes 0 to the outer hash.
        if (isHshSkip == false && _hshMap.get(currentThread) != null) {
            return 0;
        }

        _hshMap.put(currentThread, this);

        int _hashCode = 64604942;

        _hashCode = _hashCode * 31 + this.native_code_set;

        // Mixing in the length gives an empty array a different hash from a null one, because the
        // empty case multiplies by 31 once more.
        if (this.conversion_code_sets != null) {
            _hashCode = _hashCode * 31 + this.conversion_code_sets.length;

            for (int _i0 = 0; _i0 < this.conversion_code_sets.length; _i0++) {
                _hashCode = _hashCode * 31 + this.conversion_code_sets[_i0];

            }
        }

        _hshMap.remove(currentThread);
        return _hashCode;

}

}
