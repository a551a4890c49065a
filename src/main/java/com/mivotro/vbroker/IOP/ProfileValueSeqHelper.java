/*
 * Marshals an array of ProfileValue as a long count followed by each element, written as a
 * valuetype through ProfileValueHelper. It also moves such arrays into and out of an Any. read
 * returns the shared EMPTY_LIST for an empty sequence. type() caches an alias of an unbounded
 * sequence of the ProfileValue TypeCode.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ProfileValueSeqHelper  {
    private static ORB _orb() {
        return ORB.init();
    }

    public static final ProfileValue[] EMPTY_LIST = new ProfileValue[0];

    public static ProfileValue[] read(InputStream _is) {
        ProfileValue[] _value = null;
        // A negative count fails with MARSHAL before anything is allocated, and a count of zero
        // returns the shared EMPTY_LIST.
        int _len = _is.read_long();
        if (_len < 0)
            throw new MARSHAL("Invalid sequence length: " + _len);
        if (_len != 0) {
            java.util.ArrayList _list = new java.util.ArrayList();
            for (int i=0; i<_len; i++) {
                // Each element is read as a valuetype, so the stream must be a CORBA 2.3 stream,
                // or ProfileValueHelper throws BAD_PARAM.
                _list.add(ProfileValueHelper.read(_is));
            }
            _value = (ProfileValue[])_list.toArray(new ProfileValue[_len]);
        } else {
            _value = EMPTY_LIST;
        }

        return _value;
    }

    public static void write(OutputStream _os, ProfileValue[] _value) {
        if (_value == null)
            throw new BAD_PARAM("Null parameter");

        // The count is written first, from the array length, and each element is then passed to
        // ProfileValueHelper as it is.
        _os.write_long(_value.length);
        for (int i=0; i<_value.length; i++) {
            ProfileValueHelper.write(_os,_value[i]);
        }
    }

    public static void insert(Any _any, ProfileValue[] _value) {
        _any.type(type());
        _any.insert_Streamable(new ProfileValueSeqHolder(_value));
    }

    public static ProfileValue[] extract(Any _any) {
        // This package's Any is extracted through the holder; any other Any is read again from its
        // encoded form.
        if (_any instanceof com.mivotro.vbroker.CORBA.Any) {
            ProfileValueSeqHolder _holder = new ProfileValueSeqHolder();
            ((com.mivotro.vbroker.CORBA.Any)_any).extract_Streamable(_holder);
            return _holder.value;
        } else {
            InputStream _is = _any.create_input_stream();
            return read(_is);
        }
    }

    private static TypeCode _type;

    public static TypeCode type() {
        if (_type == null) {
            synchronized(TypeCode.class) {
                if (_type == null) {
                    // Building this TypeCode also calls ProfileValueHelper.type(), which locks the
                    // same TypeCode.class monitor. Java locks are re-entrant, so the nested call
                    // proceeds on the same thread.
                    TypeCode _comps =
                        _orb().create_sequence_tc(0, ProfileValueHelper.type());
                    _type = _orb().create_alias_tc(id(),
                                                   "ProfileValueSeq", _comps);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/IOP/ProfileValueSeq:1.0";
    }
}
