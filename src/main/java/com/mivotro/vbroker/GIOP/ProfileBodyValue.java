/*
 * An abstract valuetype holding a protocol version and an object key. _read and _write marshal the
 * two fields through their helpers in a fixed order: version first, then key. toString, equals and
 * hashCode each keep a per-thread map so that a re-entrant call on the same thread stops early.
 * Such a call gets the "...}" placeholder, an identity check or a hash of 0. Subclasses supply
 * dirty().
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.ProfileValue;

import java.util.Hashtable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.StreamableValue;

/**
 * Valuetype for a GIOP profile body: protocol version and object key.
 */
public abstract class ProfileBodyValue implements StreamableValue, ProfileValue {
    private static final long serialVersionUID = 1L;

    // holds the protocol version.
    public com.mivotro.vbroker.GIOP.Version version;
    // holds an opaque value pertinent to the ORB implementation.
    public com.mivotro.vbroker.GIOP.ObjectKey object_key;


    // constructors
    public ProfileBodyValue() {
    }


    /**
     * While this thread is printing this value, the map holds an entry for it; it is transient, so
     * it is not serialized and is recreated on demand.
     */
    private transient Hashtable<Thread, Object> _printMap = null;


    abstract public void dirty();


    public String toString() {
        StringBuffer sb = new StringBuffer("valuetype com.mivotro.vbroker.GIOP.ProfileBodyValue {");
        Thread t = Thread.currentThread();

        // look for recursion... for printing, obey
        boolean firstVisit = false;
        // The map is created lazily under this lock; firstVisit is true only for the thread that
        // created it, and that thread skips the lookup because the new map is empty.
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    firstVisit = true;
                    _printMap = new Hashtable<Thread, Object>();
                }
            }
        }
        // If this thread is already printing this value, for example when a field's toString leads
        // back here, the output is cut short with "...}".
        if (firstVisit == false && _printMap.get(t) != null) {
            sb.append("...}");
            return sb.toString();
        }
        _printMap.put(t, this);

        sb.append("\n");

        sb.append("com.mivotro.vbroker.GIOP.Version version=");
        sb.append(this.version);
        sb.append(",\n");

        sb.append("com.mivotro.vbroker.GIOP.ObjectKey object_key=");
        sb.append(this.object_key);
        sb.append("\n");


        // Removing the entry lets later calls on this thread print the value in full.
        _printMap.remove(t);

        sb.append("}");
        return sb.toString();
    }


    /**
     * For each thread, holds the object that this value is being compared with.
     */
    private transient Hashtable<Thread, Object> _cmpMap = null;


    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        Thread t = Thread.currentThread();

        // look for recursion... for comparison, if this thread is already comparing,
        // only the object already under comparison counts as equal.
        boolean firstVisit = false;
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    firstVisit = true;
                    _cmpMap = new Hashtable<Thread, Object>();
                }
            }
        }
        // On re-entry from the same thread, o counts as equal only if it is the very object
        // already being compared.
        if (firstVisit == false) {
            Object cmpVal = _cmpMap.get(t);
            if (cmpVal != null) {
                return (o == cmpVal);
            }
        }

        // Any object that is not a ProfileBodyValue, including one of a different class, is
        // unequal.
        if (o instanceof ProfileBodyValue) {
            _cmpMap.put(t, o);
            // cast to correct type
            ProfileBodyValue tmp = (ProfileBodyValue) o;

            boolean ret = true;

            // Null-safe field compare: two nulls are equal, and a single null is unequal.
            ret = (ret && (version == tmp.version ||
                    (version != null &&
                            tmp.version != null &&
                            version.equals(tmp.version))));

            ret = (ret && (object_key == tmp.object_key ||
                    (object_key != null &&
                            tmp.object_key != null &&
                            object_key.equals(tmp.object_key))));

            _cmpMap.remove(t);


            return ret;
        } else {
            return false;
        }
    }


    /**
     * Marks the threads that are computing this value's hash.
     */
    private transient Hashtable<Thread, ProfileBodyValue> _hshMap = null;


    public int hashCode() {
        Thread t = Thread.currentThread();

        // look for recursion... if we've already visited this thread,
        // just return 0 for hash.
        boolean firstVisit = false;
        if (_hshMap == null) {
            synchronized (this) {
                if (_hshMap == null) {
                    firstVisit = true;
                    _hshMap = new Hashtable<Thread, ProfileBodyValue>();
                }
            }
        }
        // On re-entry from the same thread, 0 is returned, so a cycle adds nothing to the outer
        // hash.
        if (firstVisit == false) {
            ProfileBodyValue ret = _hshMap.get(t);
            if (ret != null) {
                return 0;
            }
        }


        _hshMap.put(t, this);
        int h = 0;
        // The hash starts from a fixed seed, and each non-null field is folded in by h*31 + field
        // hash. With a null version, h is seed*31 + object_key.hashCode().
        h = h * 31 + (-1843525909);

        if (version != null) {
            h = h * 31 + version.hashCode();
        }

        if (object_key != null) {
            h = h * 31 + object_key.hashCode();
        }


        _hshMap.remove(t);
        return h;
    } //hashCode


    public TypeCode _type() {
        return ProfileBodyValueHelper.type();
    }

    /**
     * Fields are read in the same order that _write writes them.
     */
    public void _read(org.omg.CORBA.portable.InputStream _is) {
        version = VersionHelper.read(_is);
        object_key = ObjectKeyHelper.read(_is);
    }


    /**
     * A null version throws BAD_PARAM before anything is written; object_key is handed to its
     * helper unchecked.
     */
    public void _write(org.omg.CORBA.portable.OutputStream _os) {
        if (version == null) {
            throw new BAD_PARAM("Invalid array length");
        }
        VersionHelper.write(_os, version);
        ObjectKeyHelper.write(_os, object_key);
    }


    /**
     * Lists only this type's own repository id.
     */
    private static String[] _truncatable_ids = {
            "IDL:mivotro.com/GIOP/ProfileBodyValue:1.0"};


    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }


} // class ProfileBodyValue
