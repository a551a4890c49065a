/*
 * Represents a tagged component: an integer tag paired with raw component bytes, with toString,
 * equals and hashCode that work on those values. Each of these methods uses its own per-instance
 * Hashtable, created on first use and keyed by the current thread. The table marks the object as
 * in progress for the call's duration, so a nested call from the same thread on the same object
 * stops early rather than looping. The array is kept by reference, so results reflect the bytes it
 * holds when called.
 */
package com.mivotro.vbroker.IOP;

import java.util.Hashtable;

public final  class TaggedComponent
    implements org.omg.CORBA.portable.IDLEntity
{

    private static final long serialVersionUID = 1L;

    /**
     * Read and written as an unsigned 32-bit value; tags past Integer.MAX_VALUE are negative in
     * Java.
     */
    public int tag;
    public byte component_data[];

    public TaggedComponent()
    {
    }

    public TaggedComponent(int tag, byte component_data[])
    {
        this.tag = tag;
        this.component_data = component_data;
    }

    /**
     * For tag 3 and bytes {0,127} it yields the header, then "int tag=3," then "byte[]
     * component_data={0,127}", each on its own line, then a closing brace. A null array prints as
     * null. A nested call from the same thread during formatting returns just the header plus
     * "...}".
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("struct com.mivotro.vbroker.IOP.TaggedComponent {");
        Thread thread = Thread.currentThread();
        boolean doWork = false;
        // Checked once without the lock for speed and again under it, so a single thread creates
        // the map. That thread knows the map is empty and skips the lookup.
        if(_printMap == null)
            synchronized(this)
            {
                if(_printMap == null)
                {
                    doWork = true;
                    _printMap = new Hashtable();
                }
            }
        if(doWork || _printMap.get(thread) == null)
        {
            _printMap.put(thread, this);
            buffer.append("\n");
            buffer.append("int tag=");
            buffer.append(tag);
            buffer.append(",\n");
            buffer.append("byte[] component_data=");
            if(component_data == null)
            {
                buffer.append("null");
            } else
            {
                buffer.append("{");
                for(int i = 0; i < component_data.length; i++)
                {
                    buffer.append(component_data[i]);
                    if(i < component_data.length - 1)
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
     * Equal when the tags match and the arrays are identical references, both null, or equal in
     * length and byte by byte. For instance, lengths 2 and 3 fail at once without any bytes being
     * compared.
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
        // A nested call on this thread compares the argument by identity with the one already
        // under comparison.
        if(!doWork)
        {
            Object _cmp = _cmpMap.get(_thread);
            if(_cmp != null)
                return _o == _cmp;
        }
        if(!(_o instanceof TaggedComponent))
            return false;
        _cmpMap.put(_thread, _o);
        TaggedComponent rhs = (TaggedComponent)_o;
        boolean result = true;
        result = tag == rhs.tag;
        if(result && component_data != rhs.component_data)
            if(component_data == null || rhs.component_data == null)
            {
                result = false;
            } else
            {
                if(component_data.length != rhs.component_data.length)
                {
                    result = false;
                } else
                {
                    for(int i = 0; result && i < component_data.length; i++)
                        result = component_data[i] == rhs.component_data[i];

                }
            }
        // The entry is removed before returning, so later calls from this thread compare normally.
        _cmpMap.remove(_thread);
        return result;
    }

    private transient Hashtable _printMap = null;
    private transient Hashtable _cmpMap = null;
    private transient Hashtable _hshMap = null;

    /**
     * Starts from a fixed seed S and folds in the tag, then, for a non-null array, its length and
     * every byte, each step as 31 times the running value plus the next one, wrapping on overflow.
     * Tag 1 with bytes {4,5} gives (((S*31+1)*31+2)*31+4)*31+5. A null array is mixed differently
     * from an empty one, which still adds a length of 0. A nested call from this thread returns 0.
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
            int result = -670590329;
            result = 31 * result + tag;
            if(component_data != null)
            {
                result = 31 * result + component_data.length;
                for(int i0 = 0; i0 < component_data.length; i0++)
                    result = 31 * result + component_data[i0];

            }
            _hshMap.remove(_thread);
            return result;
        } else
        {
            return 0;
        }
    }
}
