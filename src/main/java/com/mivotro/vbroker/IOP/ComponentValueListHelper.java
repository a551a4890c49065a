/*
 * Marshals ComponentValueList, a sequence of ComponentValue, as a signed 32-bit count followed by
 * each element written through ComponentValueHelper, so the stream must support CORBA 2.3 values
 * whenever the list is non-empty. Anys carry it as a streamable holder under the alias TypeCode
 * built by type().
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *
 * Java mapping for OMG IDL type 'ComponentValueList'.</p>
 */
public final class ComponentValueListHelper
{

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static ComponentValue[] read(InputStream stream)
    {
        ComponentValue[] value;
        // The length prefix is read as a signed long. A negative value is rejected as MARSHAL.
        int len = stream.read_long();
        if(len < 0) {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
        }
        // A zero count returns the shared EMPTY_LIST instead of a new array; a count of 2 reads
        // two values in order and copies them into a two-element array.
        if(len != 0) {
            java.util.List<ComponentValue> list = new java.util.ArrayList<ComponentValue>();
            for(int i=0; i< len; i++) {
                list.add(ComponentValueHelper.read(stream));
            }
            value = list.toArray(new ComponentValue[list.size()]);
        }
        else {
            value = EMPTY_LIST;
        }

        return value;
    }

    public static void write(OutputStream stream, ComponentValue[] value)
    {
        // A null array is rejected; an empty one writes only a count of zero and no elements.
        if(value == null) {
            throw new BAD_PARAM("Null parameter");
        }
        stream.write_long(value.length);
        for(int i=0; i< value.length; i++) {
            ComponentValueHelper.write(stream, value[i]);
        }
    }

    public static void insert(Any any, ComponentValue[] value)
    {
	any.type(type());
        any.insert_Streamable(new ComponentValueListHolder(value));
    }

    public static ComponentValue[] extract(Any any)
    {

        ComponentValue[] value;
        // A broker Any hands back the holder's array directly; any other Any is decoded from its
        // input stream with read above.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            ComponentValueListHolder _holder = new ComponentValueListHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(_holder);
            value = _holder.value;
        }
        else {
            value = read(any.create_input_stream());
        }

        return value;
    }

    private static TypeCode _type;
    public static final ComponentValue[] EMPTY_LIST = {};

    public static TypeCode type()
    {
        if(_type == null) {
            synchronized(TypeCode.class) {
                if(_type == null) {
                    // Bound 0 makes the sequence unbounded; the element TypeCode comes from
                    // ComponentValueHelper, which builds and caches it on first use.
                    TypeCode tmp = _orb().create_sequence_tc(0, ComponentValueHelper.type());
                    _type = _orb().create_alias_tc
                        (id(), "ComponentValueList", tmp);
                }
            }
        }

        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IOP/ComponentValueList:1.0";
    }

}
