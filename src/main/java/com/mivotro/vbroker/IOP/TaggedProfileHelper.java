/*
 * Serializes TaggedProfile values to CORBA streams and back, wraps them in Any values, and
 * provides the struct TypeCode and repository id. The stream layout is the tag as an unsigned long
 * followed by the profile bytes as an octet sequence. The same read decodes any Any that is not
 * the broker's own type.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public final class TaggedProfileHelper
{

    public TaggedProfileHelper()
    {
    }

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static TaggedProfile read(org.omg.CORBA.portable.InputStream istream)
    {
        TaggedProfile value = new TaggedProfile();
        // Order matches write; both sides must change together or the stream misaligns.
        value.tag = istream.read_ulong();
        value.profile_data = org.omg.CORBA.OctetSequenceHelper.read(istream);
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, TaggedProfile value)
    {
        ostream.write_ulong(value.tag);
        org.omg.CORBA.OctetSequenceHelper.write(ostream, value.profile_data);
    }

    public static void insert(org.omg.CORBA.Any any, TaggedProfile that)
    {
        any.insert_Streamable(new TaggedProfileHolder(that));
    }

    public static TaggedProfile extract(org.omg.CORBA.Any any)
    {
        TaggedProfile result;
        // The broker's Any returns the stored value through a Holder without decoding it again.
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            TaggedProfileHolder extractTmp = new TaggedProfileHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(extractTmp);
            result = extractTmp.value;
        } else
        {
            result = read(any.create_input_stream());
        }
        return result;
    }

    private static TypeCode _type;
    private static boolean _initializing = false;

    public static TypeCode type()
    {
        // Built lazily once under a lock on TypeCode.class; the tag member is typed with the
        // ProfileIdHelper TypeCode.
        if(_type == null)
            synchronized(TypeCode.class)
            {
                if(_type == null)
                {
                    // A nested call while the struct is under construction receives a recursive
                    // TypeCode that refers back to this id.
                    if(_initializing)
                        return _orb().create_recursive_tc(id());
                    _initializing = true;
                    _type = _orb().create_struct_tc(id(), "TaggedProfile", new StructMember[] {
                        new StructMember("tag", ProfileIdHelper.type(), null), new StructMember("profile_data", OctetSequenceHelper.type(), null)
                    });
                    _initializing = false;
                }
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IOP/TaggedProfile:1.0";
    }
}
