/*
 * Moves values of the abstract ComponentValue valuetype through CORBA 2.3 streams and Anys, using
 * the repository id from id() both for value marshaling and for the abstract value TypeCode that
 * type() builds once and caches. read and write refuse streams that lack the 2.3 value methods.
 */
package com.mivotro.vbroker.IOP;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.VM_ABSTRACT;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *
 * Java mapping for OMG IDL type 'ComponentValue'.</p>
 */
public final class ComponentValueHelper
{

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static ComponentValue read(InputStream stream)
    {
        // read_value with a repository id exists only on the CORBA 2.3 stream subclass, so any
        // other stream is rejected with BAD_PARAM before anything is read.
        if(!(stream instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new BAD_PARAM();
        }

        return (ComponentValue) ((org.omg.CORBA_2_3.portable.InputStream)stream).read_value(id());
    }

    public static void write(OutputStream stream, ComponentValue value)
    {
        if(!(stream instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new BAD_PARAM();
        }

        ((org.omg.CORBA_2_3.portable.OutputStream)stream).write_value(value, id());
    }

    public static void insert(Any any, ComponentValue value)
    {
        any.insert_Value(value, type());
    }

    public static ComponentValue extract(Any any)
    {
        // The Any must hold an equivalent TypeCode; the instanceof check below then catches a
        // value of some other class stored under that TypeCode.
        if(!any.type().equivalent(type())) {
            throw new BAD_TYPECODE();
        }

        Serializable value = any.extract_Value();
        if(value instanceof ComponentValue) {
            return (ComponentValue) value;
        }
        else {
            throw new BAD_PARAM("error extracting com.mivotro.vbroker.IOP.ComponentValue from any");
        }
    }

    private static TypeCode _type;
    private static boolean _initializing = false;

    public static TypeCode type()
    {
        if(_type == null) {
            synchronized(TypeCode.class) {
                if(_type == null) {
                    // The class lock is reentrant, so a call back into type() on the same thread
                    // while building gets a recursive TypeCode naming id() instead of looping;
                    // other threads wait on the lock.
                    if(_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    ValueMember[] members = new ValueMember [0];
                    _type = _orb().create_value_tc
                        (id(), "ComponentValue", VM_ABSTRACT.value, null, members);
                    _initializing = false;
                }
            }
        }

        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IOP/ComponentValue:1.0";
    }

}
