/*
 * Reads and writes TaggedComponent values on CORBA streams, moves them in and out of Any values,
 * and builds the struct TypeCode with its repository id. The tag goes first as an unsigned long
 * and the component bytes follow as an octet sequence. The TypeCode describes the tag through
 * ComponentIdHelper.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public final class TaggedComponentHelper
{

    public TaggedComponentHelper()
    {
    }

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static TaggedComponent read(org.omg.CORBA.portable.InputStream istream)
    {
        TaggedComponent value = new TaggedComponent();
        // Must mirror write's order: tag first, then the length-prefixed bytes.
        value.tag = istream.read_ulong();
        value.component_data = org.omg.CORBA.OctetSequenceHelper.read(istream);
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, TaggedComponent value)
    {
        ostream.write_ulong(value.tag);
        org.omg.CORBA.OctetSequenceHelper.write(ostream, value.component_data);
    }

    public static void insert(org.omg.CORBA.Any any, TaggedComponent that)
    {
        // The value is wrapped in a Holder and inserted as a Streamable.
        any.insert_Streamable(new TaggedComponentHolder(that));
    }

    public static TaggedComponent extract(org.omg.CORBA.Any any)
    {
        TaggedComponent result;
        // Only the broker's own Any offers extract_Streamable; others are decoded with read from
        // their input stream.
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            TaggedComponentHolder extractTmp = new TaggedComponentHolder();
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
        if(_type == null)
            synchronized(TypeCode.class)
            {
                if(_type == null)
                {
                    // Set while the struct TypeCode is being assembled. A nested call in that
                    // window gets a recursive TypeCode for this id, which keeps member type
                    // lookups from recursing without end.
                    if(_initializing)
                        return _orb().create_recursive_tc(id());
                    _initializing = true;
                    _type = _orb().create_struct_tc(id(), "TaggedComponent", new StructMember[] {
                        new StructMember("tag", ComponentIdHelper.type(), null), new StructMember("component_data", OctetSequenceHelper.type(), null)
                    });
                    _initializing = false;
                }
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IOP/TaggedComponent:1.0";
    }
}
