/*
 * Pairs two CodeSetComponent values, one for char data and one for wide char data, as a struct
 * marshalled by CodeSetComponentInfoHelper. toString, equals and hashCode delegate to the two
 * components and use the same per-thread re-entry maps as CodeSetComponent. Each call marks the
 * current thread in a lazily built map, a nested call that finds the mark stops early, and the
 * mark is removed on normal return. The maps are transient, so they start null after
 * deserialization and are rebuilt on first use.
 */
package com.mivotro.vbroker.CONV_FRAME;

import java.util.Hashtable;

public final class CodeSetComponentInfo implements org.omg.CORBA.portable.IDLEntity {
    private static final long serialVersionUID = 1L;

    public CodeSetComponent ForCharData;

    public CodeSetComponent ForWcharData;

    // Per-thread guards against endless recursion on cyclic references
    private transient Hashtable<Thread, Object> _printMap = null;

    private transient Hashtable<Thread, Object> _cmpMap = null;

    private transient Hashtable<Thread, CodeSetComponentInfo> _hshMap = null;


    public CodeSetComponentInfo() {
    }


    public CodeSetComponentInfo(CodeSetComponent _ForCharData, CodeSetComponent _ForWcharData) {
        this.ForCharData = _ForCharData;
        this.ForWcharData = _ForWcharData;
    }


    public String toString() {
        StringBuffer str = new StringBuffer("struct com.mivotro.vbroker.CONV_FRAME.CodeSetComponentInfo {");

        Thread currentThread = Thread.currentThread();

        boolean isPrintIgnored = false;

        // Only the thread that creates the map skips the lookup, since a new map holds no marks
        // yet.
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    isPrintIgnored = true;
                    _printMap = new Hashtable<>();
                }
            }
        }

        // A mark for this thread means the object is already being printed further up, so the
        // output ends early with "...}".
        if (isPrintIgnored == false && _printMap.get(currentThread) != null) {
            str.append("...}");
            return str.toString();
        }

        _printMap.put(currentThread, this);

        str.append("\n");
        // Each component prints through its own toString, and a null one prints as "null".
        str.append("com.mivotro.vbroker.CONV_FRAME.CodeSetComponent ForCharData=").append(this.ForCharData).append(",\n");
        str.append("com.mivotro.vbroker.CONV_FRAME.CodeSetComponent ForWcharData=").append(this.ForWcharData).append("\n");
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

            // On re-entry the outer call's argument is compared by identity, ending the descent.
            if (isCmpSkip == false && (obj = _cmpMap.get(currentThread)) != null) {
                eq = (that == obj);

            } else if (that instanceof CodeSetComponentInfo) {
                _cmpMap.put(currentThread, that);

                CodeSetComponentInfo _thatCodeSetComponentInfo = (CodeSetComponentInfo) that;

                // Each component matches when both are the same reference, or both are non-null
                // and equal by CodeSetComponent.equals; null against non-null fails.
                eq = ((this.ForCharData == _thatCodeSetComponentInfo.ForCharData) || ((this.ForCharData != null) && (_thatCodeSetComponentInfo.ForCharData != null) && this.ForCharData.equals(_thatCodeSetComponentInfo.ForCharData)));

                if (eq) {
                    eq = ((this.ForWcharData == _thatCodeSetComponentInfo.ForWcharData) || ((this.ForWcharData != null) && (_thatCodeSetComponentInfo.ForWcharData != null) && this.ForWcharData.equals(_thatCodeSetComponentInfo.ForWcharData)));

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

        // Re-entry on the same thread adds 0 to the outer hash.
        if (isHshSkip == false && _hshMap.get(currentThread) != null) {
            return 0;
        }

        _hshMap.put(currentThread, this);

        int _hashCode = -1662751524;

        // A null component adds nothing, so with both components null the result is the seed
        // itself.
        if (this.ForCharData != null) {
            _hashCode = _hashCode * 31 + this.ForCharData.hashCode();
        }

        if (this.ForWcharData != null) {
            _hashCode = _hashCode * 31 + this.ForWcharData.hashCode();
        }

        _hshMap.remove(currentThread);
        return _hashCode;

    }

}
