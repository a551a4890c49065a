/*
 * Holds a short tag and a byte array as a CORBA IDL struct value, with toString, equals and
 * hashCode that use the array's contents. The three methods share one pattern: each lazily creates
 * its own Thread-keyed Hashtable, marks the current thread while it walks the fields, and unmarks
 * it before returning, so re-entry on the same thread ends early. Vault.equals and Vault.hashCode
 * call these methods for each of its entries.
 */
package com.borland.security.core;

public final
class VaultEntry implements org.omg.CORBA.portable.IDLEntity
{
    private static final long serialVersionUID = 1L;

    public short tag;

    /**
     * Stored by reference; VaultEntryHelper marshals it through the CSI GSSToken helper.
     */
    public byte[] entry;

    public VaultEntry ()
    {
    }

    public VaultEntry (
            short _tag,
            byte[] _entry
    )
    {
        tag = _tag;
        entry = _entry;
    }

    // per-thread guard against endless recursion on cyclic references
    private transient java.util.Hashtable<Thread, Object> _printMap = null;

    public String toString ()
    {
        StringBuffer buf = new StringBuffer("struct com.borland.security.core.VaultEntry {");

        Thread curThread = Thread.currentThread();
        boolean doUnmapping = false;

        {
            // Only the call that creates the map sets doUnmapping, and so it skips the re-entry
            // lookup on a map that is still empty.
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
        // Re-entry on this thread for this object prints "...}" and returns at once.
        if (!doUnmapping && _printMap.get(curThread) != null)
        {
            buf.append("...}");
            return buf.toString();
        }
        _printMap.put(curThread, this);
        buf.append("\n");
        buf.append("short tag=");
        buf.append(tag);
        buf.append(",\n");
        buf.append("byte[] entry=");
        if (entry == null)
        {
            buf.append("null");
        }
        else
        {
            buf.append("{");
            for (int i = 0; i < entry.length; i++)
            {
                // Bytes print as signed decimals, so tag 4 with entry {10,-1} gives the lines
                // "short tag=4," and "byte[] entry={10,-1}" inside the braces.
                buf.append(entry[i]);
                if (i < entry.length - 1)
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
        // A nested call on the same thread answers by identity with the object already being
        // compared.
        if (!doUnmapping)
        {
            Object prevEntry = _cmpMap.get(curThread);
            if (prevEntry != null)
            {
                return (obj == prevEntry);
            }
        }

        if (!(obj instanceof VaultEntry))
        {
            return false;
        }
        _cmpMap.put(curThread, obj);

        VaultEntry castedObj = (VaultEntry)obj;
        boolean isEqual = true;

        // The tag is checked first; the byte loop runs only when the tags match and the arrays are
        // different references.
        isEqual =
        (this.tag == castedObj.tag);

        if (isEqual && this.entry != castedObj.entry)
        {
            // Both null counts as equal through the reference test above. Null against any array,
            // even an empty one, is unequal, and two distinct empty arrays are equal.
            if (this.entry != null && castedObj.entry != null &&
                (this.entry.length == castedObj.entry.length))
            {
                for (int i = 0; (isEqual && (i < entry.length)); i++)
                {
                    isEqual =
                    (this.entry[i] == castedObj.entry[i]);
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

        _cmpMap.remove(curThread);

        return isEqual;
    }

    private transient java.util.Hashtable<Thread, VaultEntry> _hshMap = null;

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
                        new java.util.Hashtable<Thread, VaultEntry>();
                    }
                }
            }
        }
        if (!doUnmapping && _hshMap.get(curThread) != null)
        {
            return 0;
        }
        _hshMap.put(curThread, this);

        // For tag 3 and entry {5}: h = 31*seed + 3, then 31*h + 1 for the length, then 31*h + 5,
        // with int overflow wrapping. A null entry adds nothing, so it hashes differently from an
        // empty one.
        int _h = 2011696716;

        _h = 31 * _h + tag;
        if (entry != null)
        {
            _h = 31 * _h + entry.length;
            for (int i = 0; i < entry.length; i++)
            {
                _h = 31 * _h + entry[i];
            }
        }

        _hshMap.remove(curThread);

        return _h;
    }


} // class VaultEntry
