/*
 * Holds a magic byte array, a short version and an array of VaultEntry records as a CORBA IDL
 * struct value, and gives it toString, equals and hashCode that work on array contents rather than
 * array references. Each of the three methods lazily creates its own Thread-keyed Hashtable. It
 * records the current thread while it walks the fields and removes it before returning, so a
 * re-entrant call on the same object and thread stops early instead of recursing. Entries are
 * compared and hashed through VaultEntry's own equals and hashCode.
 */
package com.borland.security.core;

public final
class Vault implements org.omg.CORBA.portable.IDLEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * VaultMagicHelper rejects this field when it is null or longer than 8 bytes, so a Vault with
     * either cannot be written to a stream.
     */
    public byte[] magic;

    public short version;

    /**
     * VaultEntryListHelper.write throws BAD_PARAM if this array is null or holds a null element.
     */
    public VaultEntry[] entries;

    /**
     * Leaves magic and entries null; VaultHelper.read fills all three fields after calling this.
     */
    public Vault ()
    {
    }

    /**
     * The arrays are stored by reference, so later changes the caller makes to them show through
     * this struct.
     */
    public Vault (
            byte[] _magic,
            short _version,
            VaultEntry[] _entries
    )
    {
        magic = _magic;
        version = _version;
        entries = _entries;
    }

    // per-thread guard against endless recursion on cyclic references
    private transient java.util.Hashtable<Thread, Object> _printMap = null;

    public String toString ()
    {
        StringBuffer buf = new StringBuffer("struct com.borland.security.core.Vault {");

        Thread curThread = Thread.currentThread();
        boolean doUnmapping = false;

        {
            // Only the call that actually creates the map sets doUnmapping, and that call skips
            // the re-entry lookup because the new map is empty.
            if (_printMap == null)
            {
                synchronized (this)
                {
                    if (_printMap == null)
                    {
                        doUnmapping = true;
                        _printMap =
                        new java.util.Hashtable<Thread, Object>();
                    }
                }
            }
        }
        // If the current thread is already mapped, this toString is already running for this
        // object on this thread, and printing "...}" ends it.
        if (!doUnmapping && _printMap.get(curThread) != null)
        {
            buf.append("...}");
            return buf.toString();
        }
        _printMap.put(curThread, this);
        buf.append("\n");
        buf.append("byte[] magic=");
        if (magic == null)
        {
            buf.append("null");
        }
        else
        {
            buf.append("{");
            // Bytes print as signed decimals joined by commas, so magic {1,-2} appears as "{1,-2}"
            // and an empty array as "{}".
            for (int i = 0; i < magic.length; i++)
            {
                buf.append(magic[i]);
                if (i < magic.length - 1)
                {
                    buf.append(",");
                }
            }
            buf.append("}");
        }
        buf.append(",\n");
        buf.append("short version=");
        buf.append(version);
        buf.append(",\n");
        buf.append("com.borland.security.core.VaultEntry[] entries=");
        if (entries == null)
        {
            buf.append("null");
        }
        else
        {
            buf.append("{");
            for (int i = 0; i < entries.length; i++)
            {
                // StringBuffer.append(Object) goes through String.valueOf, so a null entry prints
                // "null" and the others use VaultEntry.toString.
                buf.append(entries[i]);
                if (i < entries.length - 1)
                {
                    buf.append(",");
                }
            }
            buf.append("}");
        }
        buf.append("\n");
        _printMap.remove(curThread);

        buf.append("}");
        return buf.toString();
    }

    /**
     * Per-thread record of the object the current thread is comparing against.
     */
    private transient java.util.Hashtable<Thread, Object> _cmpMap = null;

    public boolean equals (Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }

        Thread curThread = Thread.currentThread();
        boolean doUnmapping = false;

        {
            if (_cmpMap == null)
            {
                synchronized (this)
                {
                    if (_cmpMap == null)
                    {
                        doUnmapping = true;
                        _cmpMap =
                        new java.util.Hashtable<Thread, Object>();
                    }
                }
            }
        }
        // A nested call on the same thread answers by identity with the object already under
        // comparison, which ends a cycle instead of recursing.
        if (!doUnmapping)
        {
            Object prevEntry = _cmpMap.get(curThread);
            if (prevEntry != null)
            {
                return (obj == prevEntry);
            }
        }

        // The type check comes before the put, so a non-Vault argument never leaves a mapping
        // behind.
        if (!(obj instanceof Vault))
        {
            return false;
        }
        _cmpMap.put(curThread, obj);

        Vault castedObj = (Vault)obj;
        boolean isEqual = true;

        // The same reference, including both null, counts as equal. Otherwise both arrays must be
        // non-null with equal length and equal bytes, so null and an empty array differ while two
        // separate empty arrays match.
        if (this.magic != castedObj.magic)
        {
            if (this.magic != null && castedObj.magic != null &&
                (this.magic.length == castedObj.magic.length))
            {
                for (int i = 0; (isEqual && (i < magic.length)); i++)
                {
                    isEqual =
                    (this.magic[i] == castedObj.magic[i]);
                    if (!isEqual)
                    {
                        break;
                    }
                }
            }
            else
            {
                isEqual = false;
            }
        }

        if (isEqual)
        {
            isEqual =
            (this.version == castedObj.version);
        }

        // Entries match pairwise in order: the same reference (both null included) matches,
        // otherwise VaultEntry.equals decides, and null against non-null fails.
        if (isEqual && this.entries != castedObj.entries)
        {
            if (this.entries != null && castedObj.entries != null &&
                (this.entries.length == castedObj.entries.length))
            {
                for (int i = 0; (isEqual && (i < entries.length)); i++)
                {
                    isEqual =
                    (this.entries[i] == castedObj.entries[i]) ||
                    (this.entries[i] != null && castedObj.entries[i] != null && this.entries[i].equals(castedObj.entries[i]));
                    if (!isEqual)
                    {
                        break;
                    }
                }
            }
            else
            {
                isEqual = false;
            }
        }

        // Cleared before returning, so the next comparison on this thread is not mistaken for
        // re-entry.
        _cmpMap.remove(curThread);

        return isEqual;
    }

    /**
     * Per-thread guard for hashCode; a re-entrant call on the same thread returns 0.
     */
    private transient java.util.Hashtable<Thread, Vault> _hshMap = null;

    public int hashCode ()
    {
        Thread curThread = Thread.currentThread();
        boolean doUnmapping = false;

        {
            if (_hshMap == null)
            {
                synchronized (this)
                {
                    if (_hshMap == null)
                    {
                        doUnmapping = true;
                        _hshMap =
                        new java.util.Hashtable<Thread, Vault>();
                    }
                }
            }
        }
        if (!doUnmapping && _hshMap.get(curThread) != null)
        {
            return 0;
        }
        _hshMap.put(curThread, this);

        // Fixed seed, then a 31-times fold with silent int overflow. With magic {7}, version 1 and
        // entries null: h = 31*seed + 1 for the length, then 31*h + 7, then 31*h + 1 for the
        // version.
        int _h = 790672838;

        if (magic != null)
        {
            _h = 31 * _h + magic.length;
            for (int i = 0; i < magic.length; i++)
            {
                _h = 31 * _h + magic[i];
            }
        }
        _h = 31 * _h + version;
        // A null array adds nothing, while a present one adds its length, so null and empty arrays
        // hash differently; null elements are skipped but still counted in that length.
        if (entries != null)
        {
            _h = 31 * _h + entries.length;
            for (int i = 0; i < entries.length; i++)
            {
                if (entries[i] != null)
                {
                    _h = 31 * _h + entries[i].hashCode();
                }
            }
        }

        _hshMap.remove(curThread);

        return _h;
    }


} // class Vault
