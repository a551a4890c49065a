/*
 * Holds one service context entry as a numeric id plus an opaque byte payload, with value-based
 * toString, equals and hashCode. Each of those three methods keeps its own per-instance Hashtable,
 * created on first use and keyed by the calling thread. The thread is entered before the work and
 * removed after it, so a call that re-enters the same method on the same object from the same
 * thread is cut short instead of recursing. The byte array is stored by reference, so equality and
 * hashing follow its contents at call time.
 */
package com.mivotro.vbroker.IOP;

import java.util.Hashtable;

public final  class ServiceContext
    implements org.omg.CORBA.portable.IDLEntity
{

    private static final long serialVersionUID = 1L;

    /**
     * Carried on the wire as an unsigned 32-bit value, so ids above Integer.MAX_VALUE appear
     * negative here.
     */
    public int context_id;
    public byte context_data[];

    public ServiceContext()
    {
    }

    /**
     * Keeps the caller's array reference as is, so later changes to that array show up in this
     * object.
     */
    public ServiceContext(int context_id, byte context_data[])
    {
        this.context_id = context_id;
        this.context_data = context_data;
    }

    /**
     * For id 5 and data {1,-2} the result is the header, then "int context_id=5," then "byte[]
     * context_data={1,-2}", each on its own line, then a closing brace. Bytes print as signed
     * decimals and a null array prints as null. A re-entrant call from the same thread while this
     * one runs gets only the header followed by "...}".
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("struct com.mivotro.vbroker.IOP.ServiceContext {");
        Thread thread = Thread.currentThread();
        boolean doWork = false;
        // The check outside the lock avoids locking on every call, and the second check inside
        // lets only one thread create the map. That thread skips the lookup because the map it
        // just made is empty.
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
            buffer.append("int context_id=");
            buffer.append(context_id);
            buffer.append(",\n");
            buffer.append("byte[] context_data=");
            if(context_data == null)
            {
                buffer.append("null");
            } else
            {
                buffer.append("{");
                for(int i = 0; i < context_data.length; i++)
                {
                    buffer.append(context_data[i]);
                    if(i < context_data.length - 1)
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
     * Two instances are equal when the ids match and the byte arrays are the same reference, both
     * null, or the same length with equal bytes. For example, {1,2} against {1,3} stops at index 1
     * and returns false. An argument that is not a ServiceContext is unequal.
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
        // If this thread is already comparing this object, the answer comes from identity with the
        // recorded argument rather than from comparing again.
        if(!doWork)
        {
            Object _cmp = _cmpMap.get(_thread);
            if(_cmp != null)
                return _o == _cmp;
        }
        if(!(_o instanceof ServiceContext))
            return false;
        // The argument is recorded only after the type check, so the early false return leaves
        // nothing in the map.
        _cmpMap.put(_thread, _o);
        ServiceContext rhs = (ServiceContext)_o;
        boolean result = true;
        result = context_id == rhs.context_id;
        if(result && context_data != rhs.context_data)
            if(context_data == null || rhs.context_data == null)
            {
                result = false;
            } else
            {
                if(context_data.length != rhs.context_data.length)
                {
                    result = false;
                } else
                {
                    for(int i = 0; result && i < context_data.length; i++)
                        result = context_data[i] == rhs.context_data[i];

                }
            }
        _cmpMap.remove(_thread);
        return result;
    }

    private transient Hashtable _printMap = null;
    private transient Hashtable _cmpMap = null;
    private transient Hashtable _hshMap = null;

    /**
     * Mixes in the id, then, when the array is non-null, its length and each signed byte,
     * multiplying by 31 at each step and letting the int wrap. With seed S, id 7 and data {2} the
     * result is ((S*31+7)*31+1)*31+2. A null array adds nothing, while an empty one still adds a
     * length of 0. Equal instances hash alike because equals compares the same fields. A
     * re-entrant call on this thread returns 0.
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
            int result = -1893662492;
            result = 31 * result + context_id;
            if(context_data != null)
            {
                result = 31 * result + context_data.length;
                for(int i0 = 0; i0 < context_data.length; i0++)
                    result = 31 * result + context_data[i0];

            }
            _hshMap.remove(_thread);
            return result;
        } else
        {
            return 0;
        }
    }
}
