/*
 * Marshals arrays of TaggedProfile as a CORBA sequence, writing a signed 32-bit count and then
 * each profile through TaggedProfileHelper, and reading them back in the same order. It also
 * handles Any insertion and extraction. Its TypeCode aliases an unbounded sequence of the
 * TaggedProfile struct.
 */
package com.mivotro.vbroker.IOP;

import java.util.ArrayList;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;

public final class TaggedProfileSeqHelper
{

    public TaggedProfileSeqHelper()
    {
    }

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static TaggedProfile[] read(org.omg.CORBA.portable.InputStream istream)
    {
        TaggedProfile value[];
        // A count of three, for example, is followed by three profiles, each a tag and a byte
        // sequence.
        int _len0 = istream.read_long();
        // Negative counts raise MARSHAL before any element is read.
        if(_len0 < 0)
            throw new MARSHAL("Invalid sequence length");
        if(_len0 != 0)
        {
            ArrayList list = new ArrayList();
            for(int _o0 = 0; _o0 < _len0; _o0++)
                list.add(TaggedProfileHelper.read(istream));

            // Collected in a list that grows per element rather than one sized from the count on
            // the wire.
            value = (TaggedProfile[])list.toArray(new TaggedProfile[list.size()]);
        } else
        {
            // A count of zero returns the shared EMPTY_LIST instead of allocating.
            value = EMPTY_LIST;
        }
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, TaggedProfile value[])
    {
        // Null arrays and null elements raise BAD_PARAM. A null element is found only after the
        // count and earlier profiles have been written.
        if(value == null)
            throw new BAD_PARAM("Null parameter");
        ostream.write_long(value.length);
        for(int _i0 = 0; _i0 < value.length; _i0++)
        {
            if(value[_i0] == null)
                throw new BAD_PARAM("Invalid array length");
            TaggedProfileHelper.write(ostream, value[_i0]);
        }

    }

    public static void insert(org.omg.CORBA.Any any, TaggedProfile that[])
    {
        // Unlike the struct helpers, this sets the Any's type explicitly before the holder is
        // inserted.
        any.type(type());
        any.insert_Streamable(new TaggedProfileSeqHolder(that));
    }

    public static TaggedProfile[] extract(org.omg.CORBA.Any any)
    {
        TaggedProfile result[];
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            TaggedProfileSeqHolder extractTmp = new TaggedProfileSeqHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(extractTmp);
            result = extractTmp.value;
        } else
        {
            result = read(any.create_input_stream());
        }
        return result;
    }

    private static TypeCode _type;
    public static final TaggedProfile EMPTY_LIST[] = new TaggedProfile[0];

    public static TypeCode type()
    {
        if(_type == null)
            synchronized(TypeCode.class)
            {
                if(_type == null)
                {
                    // A bound of 0 makes the sequence unbounded.
                    TypeCode code = _orb().create_sequence_tc(0, TaggedProfileHelper.type());
                    _type = _orb().create_alias_tc(id(), "TaggedProfileSeq", code);
                }
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IOP/TaggedProfileSeq:1.0";
    }
}
