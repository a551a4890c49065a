/*
 * Holds an authentication method type and an opaque octet sequence as an IDL struct, with
 * toString, equals and hashCode that walk the bytes. Each of the three keeps a lazily created
 * per-thread map of calls in progress on this instance, so a call that re-enters itself on the
 * same thread stops early instead of recursing.
 */
package org.omg.Firewall;

import java.util.Hashtable;

public final class AuthenticationScheme implements org.omg.CORBA.portable.IDLEntity {

    private static final long serialVersionUID = 1L;

    public short auth_type;

    public byte[] auth_kdc;

    /**
     * Per-thread markers for toString, equals and hashCode; being transient, they are null after
     * deserialization and are created again on the next call.
     */
    private transient Hashtable<Thread, Object> _printMap = null;

    private transient Hashtable<Thread, Object> _cmpMap = null;

    private transient Hashtable<Thread, AuthenticationScheme> _hshMap = null;

    public AuthenticationScheme() {
    }

    public AuthenticationScheme(short auth_type, byte[] auth_kdc) {
        this.auth_type = auth_type;
        this.auth_kdc = auth_kdc;
    }

    public String toString() {
        StringBuffer bufStr = new StringBuffer("struct org.omg.Firewall.AuthenticationScheme {");
        // firstTime is true only for the call that created the map, and that call skips the lookup
        // because the new map is empty.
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
            // A re-entrant call on the same thread prints just the header and "...}" instead of
            // the fields.
            bufStr.append("...}");
            return bufStr.toString();
        }
        bufStr.append("\n");
        bufStr.append("short auth_type=");
        bufStr.append(auth_type);
        bufStr.append(",\n");
        bufStr.append("byte[] auth_kdc=");
        // Example: auth_type 3 with bytes {1,-2} prints auth_type=3 and auth_kdc={1,-2}, with each
        // byte as a signed decimal; a null array prints null.
        if (auth_kdc == null) {
            bufStr.append("null");
        } else {
            bufStr.append("{");
            for (int _octHolderIndex0 = 0; _octHolderIndex0 < auth_kdc.length; _octHolderIndex0++) {
                bufStr.append(auth_kdc[_octHolderIndex0]);
                if (_octHolderIndex0 < auth_kdc.length - 1) {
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
            // While this thread is already comparing this instance, a nested call reports equal
            // only when handed the same object it was first compared against.
            if (_cmpObj != null) {
                return (obj == _cmpObj);
            }
        }

        if (obj instanceof AuthenticationScheme) {
            _cmpMap.put(curThread, obj);

            AuthenticationScheme objS = (AuthenticationScheme)obj;
            boolean ret = true;
            ret = auth_type == objS.auth_type;
            // The arrays match when they are the same reference, or when both are non-null with
            // equal length and equal bytes; a null array never equals an empty one.
            if (ret && auth_kdc != objS.auth_kdc) {
                if ((auth_kdc == null || objS.auth_kdc == null) || 
                    (auth_kdc.length != objS.auth_kdc.length)) {
                    ret = false;
                } else {
                for (int _octHolderIndex0 = 0; (_octHolderIndex0 < auth_kdc.length) && ret; _octHolderIndex0++) {
                    ret = auth_kdc[_octHolderIndex0] == objS.auth_kdc[_octHolderIndex0];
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
                    _hshMap = new java.util.Hashtable<Thread, AuthenticationScheme>();
                }
            }
        }

        // A nested call on the same thread contributes 0 instead of recursing.
        if (!firstTime && _hshMap.get(curThread) != null) {
            return 0;
        }

        _hshMap.put(curThread, this);

        int h = -91029252;
        h = h * 31 + auth_type;
        if (null != auth_kdc) {
            // The length is mixed in before the bytes, so a null array (skipped) and an empty one
            // (h*31) hash differently, which is consistent with equals.
            h = h * 31 + auth_kdc.length;
            for (int _octHolderIndex0 = 0; _octHolderIndex0 < auth_kdc.length; _octHolderIndex0++) {
                int _oh = auth_kdc[_octHolderIndex0];
                h = h * 31 + _oh;
            }
        }
        _hshMap.remove(curThread);
        return h;
    }
}
