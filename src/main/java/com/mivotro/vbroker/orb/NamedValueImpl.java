/*
 * Holds a name, an Any value and a flags word, checked once at construction and then only read
 * back; the accessors return the stored references as they are.
 */
package com.mivotro.vbroker.orb;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_INOUT;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NamedValue;

public class NamedValueImpl extends NamedValue
{
    private String _name;
    private Any    _value;
    private int    _flags;

    NamedValueImpl(String name, Any any_value, int flags)
    {
        _name = name;
        _value = any_value;
        _flags = flags;
        // Only ARG_IN, ARG_OUT, ARG_INOUT, 0 or 15 are accepted as exact values; anything else
        // throws BAD_PARAM and no object is returned, even though the fields were already
        // assigned.
        if(_flags != ARG_IN.value &&
           _flags != ARG_OUT.value &&
           _flags != ARG_INOUT.value && 
           _flags != 0 && 
           _flags != 15)
            throw new BAD_PARAM();
    }

    public String name()
    {
        return _name;
    }

    public Any value()
    {
        return _value;
    }

    public int flags()
    {
        return _flags;
    }

    public String toString()
    {
        return "org.omg.CORBA.NamedValue[name="+ _name 
               + ",value=" + _value
               + ",flags=" + _flags + "]";
    }
}
