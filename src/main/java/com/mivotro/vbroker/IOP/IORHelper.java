/*
 * Marshals the IOR struct as its type id string followed by the tagged-profile sequence, reading
 * and writing fields in that same order, and wraps it in an IORHolder for Anys. type() builds the
 * struct TypeCode once from a string member and the sequence TypeCode.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *
 * Java mapping for OMG IDL type 'com.mivotro.vbroker.IOP.IOR'.</p>
 *
 */
public final class IORHelper
{

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static IOR read(InputStream stream)
    {
        IOR value = new IOR();
        // Field order must match write below; swapping it would misread every IOR on the stream.
        value.type_id = stream.read_string();
        value.profiles = TaggedProfileSeqHelper.read(stream);
        return value;
    }

    public static void write(OutputStream stream, IOR value)
    {
        stream.write_string(value.type_id);
        TaggedProfileSeqHelper.write(stream, value.profiles);
    }

    public static void insert(Any any, IOR value)
    {
        any.insert_Streamable(new IORHolder(value));
    }

    public static IOR extract(Any any)
    {

        IOR value;
        // A broker Any yields the holder's value directly; otherwise the struct is decoded from
        // the Any's input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            IORHolder _holder = new IORHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(_holder);
            value = _holder.value;
        }
        else {
            value = read(any.create_input_stream());
        }

        return value;
    }

    private static TypeCode _type;
    private static boolean _initializing = false;

    public static TypeCode type()
    {
        if(_type == null) {
            synchronized(TypeCode.class) {
                if(_type == null) {
                   // Guards re-entry on the same thread, for example if
                   // TaggedProfileSeqHelper.type() calls back into this method, by returning a
                   // recursive TypeCode for id().
                   if(_initializing) {
                       return _orb().create_recursive_tc(id());
                   }
                    _initializing = true;
                    StructMember[] members = new StructMember[2];
                    members[0] =
                        new StructMember(
                            "type_id",
                            _orb().get_primitive_tc(TCKind.tk_string),
                            null);
                    members[1] =
                        new StructMember(
                            "profiles",
                            TaggedProfileSeqHelper.type(),
                            null);
                    _type = _orb().create_struct_tc
                        (id(), "IOR", members);
                    // The flag is cleared only after _type is set, so later calls take the cached
                    // TypeCode.
                    _initializing = false;
                }
            }
        }

        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IOP/IOR:1.0";
    }

}
