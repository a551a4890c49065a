/*
 * Marshals a sequence of tagged components as a long count followed by each element, and moves
 * such sequences into and out of an Any. read returns the shared EMPTY_LIST for a zero count, and
 * write rejects a null array or a null element. type() builds the aliased sequence TypeCode once
 * and caches it for insert.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class MultipleComponentProfileHelper  {
    private static ORB _orb() {
        return ORB.init();
    }

    public static final TaggedComponent[] EMPTY_LIST = new TaggedComponent[0];

    public static TaggedComponent[] read(InputStream _is) {
        TaggedComponent[] _value = null;
        // A negative count fails with MARSHAL. A count of 0 yields EMPTY_LIST without allocating,
        // so callers may receive that shared array.
        int _len = _is.read_long();
        if (_len < 0)
            throw new MARSHAL("Invalid sequence length: " + _len);
        if (_len != 0) {
            java.util.ArrayList _list = new java.util.ArrayList();
            for (int i=0; i<_len; i++) {
                _list.add(TaggedComponentHelper.read(_is));
            }
            // The list holds exactly _len elements, so the presized array is filled in place and
            // returned.
            _value = (TaggedComponent[])_list.toArray(new TaggedComponent[_len]);
        } else {
            _value = EMPTY_LIST;
        }

        return _value;
    }

    public static void write(OutputStream _os, TaggedComponent[] _value) {
        if (_value == null)
            throw new BAD_PARAM("Null parameter");

        _os.write_long(_value.length);
        for (int i=0; i<_value.length; i++) {
            // A null element fails with BAD_PARAM before anything is written for it, but by then
            // the count and the earlier elements are already in the stream.
            if (_value[i] == null)
                throw new BAD_PARAM("Invalid array length");
            TaggedComponentHelper.write(_os,_value[i]);
        }
    }

    public static void insert(Any _any, TaggedComponent[] _value) {
        _any.type(type());
        _any.insert_Streamable(new MultipleComponentProfileHolder(_value));
    }

    public static TaggedComponent[] extract(Any _any) {
        // This package's Any is read through a streamable holder; any other Any is read again from
        // its stream encoding using read.
        if (_any instanceof com.mivotro.vbroker.CORBA.Any) {
            MultipleComponentProfileHolder _holder = 
                new MultipleComponentProfileHolder();
            ((com.mivotro.vbroker.CORBA.Any)_any).extract_Streamable(_holder);
            return _holder.value;
        } else {
            InputStream _is = _any.create_input_stream();
            return read(_is);
        }
    }

    private static TypeCode _type;

    public static TypeCode type() {
        // Lazy initialization checks twice, with a lock on TypeCode.class. The sequence is
        // unbounded (bound 0) and aliased under id().
        if (_type == null) {
            synchronized(TypeCode.class) {
                if (_type == null) {
                    TypeCode _comps =
                        _orb().create_sequence_tc(0, TaggedComponentHelper.type());
                    _type = _orb().create_alias_tc(id(),
                                                   "MultipleComponentProfile",
                                                   _comps);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/IOP/MultipleComponentProfile:1.0";
    }
}
