/*
 * Holds one named property as a name string, an Any value and an RWStatus, with the same
 * thread-keyed recursion guards as Parameter and Operation. toString, equals and hashCode each
 * record the current thread in their own per-instance Hashtable before visiting fields, and remove
 * it before a normal return. A nested call that reaches this object again on the same thread
 * therefore stops early rather than looping. Fields are compared and hashed in declaration order:
 * name, value, rw_status.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

import java.util.Hashtable;

public final class Property implements org.omg.CORBA.portable.IDLEntity {
    private static final long serialVersionUID = 1L;
    public String name;
    public org.omg.CORBA.Any value;
    public RWStatus rw_status;

    /**
     * Only name gets a default, so value and rw_status stay null. equals treats two nulls in the
     * same field as equal.
     */
    public Property() {
        name = "";
    }

    public Property(String name,
                    org.omg.CORBA.Any value,
                    RWStatus rw_status) {
        this.name = name;
        this.value = value;
        this.rw_status = rw_status;
    }

    public String toString() {
        StringBuffer sb_ = new StringBuffer("struct com.mivotro.vbroker.ServerManager.ContainerPackage.Property {");

        Thread curThread_ = Thread.currentThread();
        boolean isTopLevel_ = false;
        // lazy init _printMap
        if (_printMap == null) {
            // Only the call that creates the map skips the re-entry check, since the map holds no
            // entry at that point.
            synchronized (this) {
                if (_printMap == null) {
                    isTopLevel_ = true;
                    _printMap = new Hashtable();
                }
            }
        }

        // check if object has already been printed at top level
        if (!isTopLevel_ && _printMap.get(curThread_) != null) {
            // A nested toString on the same thread yields the struct header followed by "...}".
            sb_.append("...}");
            return sb_.toString();
        }

        _printMap.put(curThread_, this);

        sb_.append("\n");
        sb_.append("java.lang.String name=");
        sb_.append((name != null ? ('"' + name + '"') : null));
        sb_.append(",\n");
        sb_.append("org.omg.CORBA.Any value=");
        sb_.append(value);
        sb_.append(",\n");
        sb_.append("com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus rw_status=");
        // rw_status prints through its own toString, or as null.
        sb_.append(rw_status);
        sb_.append("\n");

        _printMap.remove(curThread_);
        sb_.append("}");
        return sb_.toString();
    }

    private transient Hashtable _printMap = null;


    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        Thread curThread_ = Thread.currentThread();
        boolean isTopLevel_ = false;
        // lazy init _cmpMap
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    isTopLevel_ = true;
                    _cmpMap = new Hashtable();
                }
            }
        }

        // check if object is already being compared in this thread
        if (!isTopLevel_) {
            Object o_ = _cmpMap.get(curThread_);
            if (o_ != null) {
                // Inside a nested comparison on this thread, equality means the argument is the
                // very object the outer call recorded.
                return obj == o_;
            }
        }

        if (obj instanceof Property) {

            _cmpMap.put(curThread_, obj);

            boolean equal = true;

            Property __o = (Property) obj;

            equal = equal && (
                    (name == __o.name) ||
                            (name != null && __o.name != null && name.equals(__o.name))
            );

            // Each later field is compared only while the earlier ones matched, so the first
            // mismatch ends the work.
            if (equal) {
                equal = equal && (
                        (value == __o.value) ||
                                (value != null && __o.value != null && value.equals(__o.value))
                );
                if (equal) {
                    equal = equal && (
                            (rw_status == __o.rw_status) ||
                                    (rw_status != null && __o.rw_status != null && rw_status.equals(__o.rw_status))
                    );
                }
            }

            _cmpMap.remove(curThread_);
            return equal;
        } else {
            return false;
        }
    }


    private transient Hashtable _cmpMap = null;


    public int hashCode() {
        // For example, with all three fields null the seed is returned as is. A non-null name
        // alone gives 31*seed + name.hashCode(), wrapping on int overflow.
        int h_ = -1864654412;

        Thread curThread_ = Thread.currentThread();
        boolean isTopLevel_ = false;
        // lazy init _hshMap
        if (_hshMap == null) {
            synchronized (this) {
                if (_hshMap == null) {
                    isTopLevel_ = true;
                    _hshMap = new Hashtable();
                }
            }
        }

        // check if object is already being hashed in this thread
        if (!isTopLevel_) {
            Property o_ = (Property) _hshMap.get(curThread_);
            if (o_ != null) {
                // A re-entered hash on this thread contributes 0 to the outer one.
                return 0;
            }
        }

        _hshMap.put(curThread_, this);
        if (name != null) {
            h_ = 31 * h_ + name.hashCode();
        }
        if (value != null) {
            h_ = 31 * h_ + value.hashCode();
        }
        if (rw_status != null) {
            h_ = 31 * h_ + rw_status.hashCode();
        }

        _hshMap.remove(curThread_);
        return h_;
    }


    private transient Hashtable _hshMap = null;
}
