/*
 * Abstract valuetype counterpart of IOR whose profiles are ProfileValue objects; subclasses supply
 * template matching, copying, printing and conversion to an object reference or IOR. State is
 * marshaled by _read and _write as type id then profile sequence, and _type reports the TypeCode
 * from IORValueHelper. toString, equals and hashCode guard against cycles with lazily created
 * per-thread maps, as IOR does.
 */
package com.mivotro.vbroker.IOP;

import java.util.Hashtable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

/**
 *
 * IDL:mivotro.com/IOP/IORValue:1.0
 */
public abstract class IORValue
    implements StreamableValue
{
    private static final long serialVersionUID = 1L;

    public String type_id;
    public ProfileValue[] profiles;

    public abstract boolean matchesTemplate(IORValue _template);
    public abstract IORValue copy();
    public abstract IORValue copy2(boolean _shallow);
    public abstract String prettyPrint();
    public abstract org.omg.CORBA.Object toObject();
    public abstract IOR toIOR();

    // recursion data for toString()
    private transient Hashtable<Thread, Object>	_printMap = null;
    // recursion data for equals() and hashCode()
    private transient Hashtable<Thread, Object> _cmpMap = null;
    private transient Hashtable<Thread, IORValue> _hshMap = null;

    public String toString()
    {
        StringBuffer s = new StringBuffer("valuetype com.mivotro.vbroker.IOP.IORValue {");

        // handle type recursion
        Thread curr = Thread.currentThread();
        boolean localize = false;
        // Created once under the object lock; the creating thread skips the lookup because the map
        // is still empty.
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    localize = true;
                    _printMap = new Hashtable<Thread, Object>();
                }
            }
        }
        // Re-entry by a thread already printing this object yields "...}" and stops the descent.
        if (localize || _printMap.get(curr) == null) {
          _printMap.put(curr, this);
        } else {
          s.append("...}");
          return s.toString();
        }

        s.append("\n");
        s.append("java.lang.String type_id=");
        s.append((type_id != null) ? '"' + type_id + '"': null);
        s.append(",\n");
        s.append("com.mivotro.vbroker.IOP.ProfileValue[] profiles=");
        if (profiles == null) {
            s.append("null");
        } else {
            s.append("{");
            for (int i = 0; i < profiles.length; i++) {
                s.append(profiles[i]);
                if (i < profiles.length - 1)
                    s.append(",");
            }
            s.append("}");
        }
        s.append("\n");

        // this was not a recursive call to this
        _printMap.remove(curr);
        s.append("}");
        return s.toString();
    }

    /**
     *    Method to test for equality
     */
    public boolean equals(java.lang.Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        // handle type recursion
        Thread curr = Thread.currentThread();
        boolean localize = false;
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    localize = true;
                    _cmpMap = new Hashtable<Thread, Object>();
                }
            }
        }
        // A nested comparison on the same thread checks only the stored argument by identity,
        // which breaks cycles through profiles that lead back here.
        if (!localize) {
            Object obj2 = _cmpMap.get(curr);
            if (obj2 != null)
                return (obj == obj2);
        }

        // Any IORValue subclass can match, since only type_id and profiles are compared.
        if (obj instanceof IORValue) {
            _cmpMap.put(curr, obj);
            IORValue other = (IORValue) obj;
            boolean _comparison = true;
            _comparison = _comparison && (type_id ==
              other.type_id ||
              (type_id != null && other.type_id != null &&
               type_id.equals(other.type_id)));
            if (_comparison && profiles != other.profiles) {
              // Null arrays or differing lengths make the values unequal; equal-length arrays
              // compare element by element, null-safe, until the first mismatch.
              if (profiles == null || other.profiles == null ||
                        profiles.length != other.profiles.length) {
                _comparison = false;
              } else {
                for (int i = 0; _comparison && i < profiles.length; i++) {
                  _comparison = _comparison && (profiles[i] ==
                    other.profiles[i] ||
                    (profiles[i] != null && other.profiles[i] != null &&
                     profiles[i].equals(other.profiles[i])));
                }
              }
           }
            _cmpMap.remove(curr);
            return _comparison;
        }
        else {
            return false;
        }
    }

    /**
     *    Implement hashCode() as defined (but not required) by Object
     */
    public int hashCode()
    {
        // handle type recursion
        Thread curr = Thread.currentThread();
        boolean localize = false;
        if (_hshMap == null) {
            synchronized (this) {
                if (_hshMap == null) {
                    localize = true;
                    _hshMap = new Hashtable<Thread, IORValue>();
                }
            }
        }

        // Returns 0 for a nested call on the same thread so a cycle adds nothing to the hash.
        if (!localize && _hshMap.get(curr) != null)
            return 0;  // don't recurse
        else
            _hshMap.put(curr, this);

        // Example: null type_id and null profiles leave the seed 1554332655 unchanged; each
        // non-null part folds in as 31 * hash + part.
        int _hash = 1554332655;
        if (type_id != null)
            _hash = (31 * _hash) + type_id.hashCode();
        if (profiles != null)
            _hash = (31 * _hash) + profiles.length;
            for (int i = 0; profiles != null && i < profiles.length; i++) {
              if (profiles[i] != null)
                _hash = (31 * _hash) + profiles[i].hashCode();
            }
        _hshMap.remove(curr);

        return _hash;
    }

    /**
     * Every subclass reports IORValueHelper's TypeCode.
     */
    public TypeCode _type()
    {
        return IORValueHelper.type();
    }

    public void _read(InputStream stream)
    {
        // Reads in the same order _write emits: type id string, then the ProfileValue sequence.
        type_id = stream.read_string();
        profiles = ProfileValueSeqHelper.read(stream);
    }

    public void _write(OutputStream stream)
    {
        stream.write_string(type_id);
        ProfileValueSeqHelper.write(stream, profiles);
    }

    /**
     * One shared array is returned by every call; it lists only this type's own repository id.
     */
    private static String[] _truncatable_ids = {"IDL:mivotro.com/IOP/IORValue:1.0"};

    /**
     * Return the IDL type repository IDs of which the truncatable valuetype is a part.
     */
    public String[] _truncatable_ids()
    {
        return _truncatable_ids;
    }

}
