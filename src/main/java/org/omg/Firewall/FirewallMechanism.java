/*
 * Holds a numeric tag with opaque profile bytes as an IDL struct, with toString, equals and
 * hashCode over both fields. Each of the three keeps a lazily created per-thread map of calls in
 * progress on this instance, so a same-thread re-entry returns a short result rather than
 * recursing.
 */
package org.omg.Firewall;

import java.util.Hashtable;

public final class FirewallMechanism
                implements org.omg.CORBA.portable.IDLEntity {

    private static final long serialVersionUID = 1L;

    public int tag;

    public byte[] profile_data;

    /**
     * These maps are transient, so after deserialization each is null and is created again on the
     * next call.
     */
    private transient Hashtable<Thread, Object> _printMap = null;

    private transient Hashtable<Thread, Object> _cmpMap = null;

    private transient Hashtable<Thread, FirewallMechanism> _hshMap = null;

    public FirewallMechanism() {
    }

    public FirewallMechanism(int tag, byte[] profile_data) {
        this.tag = tag;
        this.profile_data = profile_data;
    }

    public String toString() {
        StringBuffer bufStr = new StringBuffer("struct org.omg.Firewall.FirewallMechanism {");
        boolean firstTime = false;
        Thread curThread = Thread.currentThread();
        // The map is created with double-checked locking under the instance lock; only the
        // creating call sees firstTime true and skips the lookup in the empty map.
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
            // Re-entry on the same thread yields only the header followed by "...}".
            bufStr.append("...}");
            return bufStr.toString();
        }
        bufStr.append("\n");
        bufStr.append("int tag=");
        bufStr.append(tag);
        bufStr.append(",\n");
        bufStr.append("byte[] profile_data=");
        if (profile_data == null) {
            bufStr.append("null");
        } else {
            // Example: tag 7 with bytes {0,-1} prints tag=7 and profile_data={0,-1}; bytes print
            // signed, so byte 255 shows as -1.
            bufStr.append("{");
            for (int _octHolderIndex0 = 0; _octHolderIndex0 < profile_data.length; _octHolderIndex0++) {
                bufStr.append(profile_data[_octHolderIndex0]);
                if (_octHolderIndex0 < profile_data.length - 1) {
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
                // A nested comparison on this thread returns true only when handed the very object
                // already under comparison.
                return (obj == _cmpObj);
            }
        }

        if (obj instanceof FirewallMechanism) {
            _cmpMap.put(curThread, obj);

            FirewallMechanism objS = (FirewallMechanism)obj;
            boolean ret = true;
            // Tags are compared first. Profile bytes are checked only when the tags agree and the
            // arrays are distinct references, and a null array never matches an empty one.
            ret = tag == objS.tag;
            if (ret && profile_data != objS.profile_data) {
                if ((profile_data == null || objS.profile_data == null) || 
                    (profile_data.length != objS.profile_data.length)) {
                    ret = false;
                } else {
                for (int _octHolderIndex0 = 0; (_octHolderIndex0 < profile_data.length) && ret; _octHolderIndex0++) {
                    ret = profile_data[_octHolderIndex0] == objS.profile_data[_octHolderIndex0];
                }}
            }
            // The marker is cleared before returning so the next comparison on this thread starts
            // fresh.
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
                    _hshMap = new java.util.Hashtable<Thread, FirewallMechanism>();
                }
            }
        }

        if (!firstTime && _hshMap.get(curThread) != null) {
            return 0;
        }

        _hshMap.put(curThread, this);

        // Starts from a fixed seed, then adds h*31 plus each field in turn: the tag, the array
        // length, then each byte as a signed int. For tag 1 and bytes {2}, h =
        // ((seed*31+1)*31+1)*31+2, with int overflow wrapping around.
        int h = -1690140710;
        h = h * 31 + tag;
        if (null != profile_data) {
            h = h * 31 + profile_data.length;
            for (int _octHolderIndex0 = 0; _octHolderIndex0 < profile_data.length; _octHolderIndex0++) {
                int _oh = profile_data[_octHolderIndex0];
                h = h * 31 + _oh;
            }
        }
        _hshMap.remove(curThread);
        return h;
    }
}
