/*
 * Models a tagged profile as a tag number with opaque profile bytes and gives it value semantics
 * through toString, equals and hashCode. Every one of these methods keeps a Hashtable per
 * instance, made on first call and keyed by thread. The calling thread is entered while the method
 * works and removed at the end; if the thread is already present, the method returns a short
 * placeholder result. Profile bytes are held by reference, so they are compared and hashed as they
 * stand at call time.
 */
package com.mivotro.vbroker.IOP;

import java.util.Hashtable;

public final  class TaggedProfile
    implements org.omg.CORBA.portable.IDLEntity
{

    private static final long serialVersionUID = 1L;

    /**
     * An unsigned 32-bit value on the wire; large tags read as negative ints.
     */
    public int tag;
    public byte profile_data[];

    public TaggedProfile()
    {
    }

    /**
     * No copy is made of the array.
     */
    public TaggedProfile(int tag, byte profile_data[])
    {
        this.tag = tag;
        this.profile_data = profile_data;
    }

    /**
     * Bytes print as signed decimals separated by commas, for example {-1,16}, and a null array
     * prints as null. When the same thread is already printing this object, the result is the
     * header followed by "...}".
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("struct com.mivotro.vbroker.IOP.TaggedProfile {");
        Thread thread = Thread.currentThread();
        boolean doWork = false;
        if(_printMap == null)
            synchronized(this)
            {
                if(_printMap == null)
                {
                    doWork = true;
                    _printMap = new Hashtable();
                }
            }
        // The thread that created the map may skip the lookup because the map it just made holds
        // nothing.
        if(doWork || _printMap.get(thread) == null)
        {
            _printMap.put(thread, this);
            buffer.append("\n");
            buffer.append("int tag=");
            buffer.append(tag);
            buffer.append(",\n");
            buffer.append("byte[] profile_data=");
            if(profile_data == null)
            {
                buffer.append("null");
            } else
            {
                buffer.append("{");
                for(int i = 0; i < profile_data.length; i++)
                {
                    buffer.append(profile_data[i]);
                    if(i < profile_data.length - 1)
                        buffer.append(",");
                }

                buffer.append("}");
            }
            buffer.append("\n");
            _printMap.remove(thread);
            buffer.append("}");
            return buffer.toString();
        } else
        {
            buffer.append("...}");
            return buffer.toString();
        }
    }

    /**
     * The same reference returns true at once and null returns false. Otherwise the tags must
     * match and the byte arrays must be the same reference, both null, or equal in length with
     * matching bytes, the loop stopping at the first difference.
     */
    public boolean equals(Object _o)
    {
        if(this == _o)
            return true;
        if(_o == null)
            return false;
        Thread _thread = Thread.currentThread();
        boolean doWork = false;
        if(_cmpMap == null)
            synchronized(this)
            {
                if(_cmpMap == null)
                {
                    doWork = true;
                    _cmpMap = new Hashtable();
                }
            }
        if(!doWork)
        {
            Object _cmp = _cmpMap.get(_thread);
            if(_cmp != null)
                return _o == _cmp;
        }
        // Checked before the argument is recorded, so a mismatched type leaves the map untouched.
        if(!(_o instanceof TaggedProfile))
            return false;
        _cmpMap.put(_thread, _o);
        TaggedProfile rhs = (TaggedProfile)_o;
        boolean result = true;
        result = tag == rhs.tag;
        if(result && profile_data != rhs.profile_data)
            if(profile_data == null || rhs.profile_data == null)
            {
                result = false;
            } else
            {
                if(profile_data.length != rhs.profile_data.length)
                {
                    result = false;
                } else
                {
                    for(int i = 0; result && i < profile_data.length; i++)
                        result = profile_data[i] == rhs.profile_data[i];

                }
            }
        _cmpMap.remove(_thread);
        return result;
    }

    private transient Hashtable _printMap = null;
    private transient Hashtable _cmpMap = null;
    private transient Hashtable _hshMap = null;

    /**
     * Combines the seed, the tag and, for a non-null array, its length and then each byte by
     * result = 31 * result + value, letting the int wrap. Two equal profiles produce the same
     * number because the same fields feed both methods. A re-entrant call on the same thread
     * yields 0.
     */
    public int hashCode()
    {
        Thread _thread = Thread.currentThread();
        boolean doWork = false;
        if(_hshMap == null)
            synchronized(this)
            {
                if(_hshMap == null)
                {
                    doWork = true;
                    _hshMap = new Hashtable();
                }
            }
        if(doWork || _hshMap.get(_thread) == null)
        {
            _hshMap.put(_thread, this);
            int result = -885202509;
            result = 31 * result + tag;
            if(profile_data != null)
            {
                result = 31 * result + profile_data.length;
                for(int i0 = 0; i0 < profile_data.length; i0++)
                    result = 31 * result + profile_data[i0];

            }
            _hshMap.remove(_thread);
            return result;
        } else
        {
            return 0;
        }
    }
}
