/*
 * Holds an IOR as a type id string plus an array of tagged profiles, with no invariants enforced
 * on either field. toString, equals and hashCode each keep a lazily created per-thread map, so a
 * call that reaches the same object again on the same thread stops instead of recursing forever.
 */
package com.mivotro.vbroker.IOP;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

/**
 *
 * IDL:mivotro.com/IOP/IOR:1.0
 */
public final class IOR
    implements IDLEntity
{
    private static final long serialVersionUID = 1L;

    public String type_id;
    public TaggedProfile[] profiles;

    public IOR()
    {
        // The no-arg form leaves profiles null and sets type_id to an empty string, which
        // IORHelper.read then overwrites.
        type_id = "";
    }

    public IOR(String type_id, TaggedProfile[] profiles)
    {
        this.type_id = type_id;
        this.profiles = profiles;
    }

    // recursion data for toString()
    private transient Hashtable<Thread, Object>	_printMap = null;
    // recursion data for equals() and hashCode()
    private transient Hashtable<Thread, Object> _cmpMap = null;
    private transient Hashtable<Thread, IOR> _hshMap = null;

    public String toString()
    {
        StringBuffer s = new StringBuffer("struct com.mivotro.vbroker.IOP.IOR {");

        // handle type recursion
        Thread curr = Thread.currentThread();
        boolean localize = false;
        // The map is created once under the object lock; the thread that creates it knows it is
        // empty and skips the lookup.
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    localize = true;
                    _printMap = new Hashtable<Thread, Object>();
                }
            }
        }
        // A thread already printing this object finds its own entry and gets "...}" instead of
        // descending again.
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
        s.append("com.mivotro.vbroker.IOP.TaggedProfile[] profiles=");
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
        // During a nested comparison on the same thread the stored argument is found and only its
        // identity is compared, which ends any cycle through this object.
        if (!localize) {
            Object obj2 = _cmpMap.get(curr);
            if (obj2 != null)
                return (obj == obj2);
        }

        if (obj instanceof IOR) {
            _cmpMap.put(curr, obj);
            IOR other = (IOR) obj;
            boolean _comparison = true;
            // type_id matches when both are null, the same reference, or equal strings.
            _comparison = _comparison && (type_id ==
              other.type_id ||
              (type_id != null && other.type_id != null &&
               type_id.equals(other.type_id)));
            if (_comparison && profiles != other.profiles) {
              // Distinct arrays differ if either is null or their lengths differ; otherwise
              // elements are compared pairwise with the same null rules, stopping at the first
              // mismatch.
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
                    _hshMap = new Hashtable<Thread, IOR>();
                }
            }
        }

        // A nested call on the same thread returns 0, so a cycle contributes nothing to the hash.
        if (!localize && _hshMap.get(curr) != null)
            return 0;  // don't recurse
        else
            _hshMap.put(curr, this);

        // Example: a null type_id with an empty profiles array gives 31 * -843466078 + 0, which
        // wraps in int arithmetic to -377644642; null profile entries are skipped without a
        // multiply.
        int _hash = -843466078;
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

}
