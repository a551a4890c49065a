/*
 * Marshals a ListenPoint list as a CDR long count followed by each element through
 * ListenPointHelper, moves it in and out of an Any, and builds its TypeCode, an alias of an
 * unbounded sequence of the ListenPoint struct, once. Reading rejects a negative count and returns
 * the shared EMPTY_LIST for zero. Writing rejects a null array or a null element.
 */
package com.mivotro.vbroker.IIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import java.util.ArrayList;

public final class ListenPointListHelper
{
    private static TypeCode _type;

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static ListenPoint[] read(InputStream stream)
    {
        int length = stream.read_long();
        // A count read as negative, for example a wire value of 0xFFFFFFFF seen as -1, is refused
        // with MARSHAL before any element is read.
        if (length < 0)
            throw new MARSHAL("Invalid sequence length");
        ListenPoint[] value;
        if (length != 0)
        {
            ArrayList list = new ArrayList();
            for (int i = 0; i < length; ++i)
                list.add(ListenPointHelper.read(stream));
            value = (ListenPoint[]) list.toArray(new ListenPoint[list.size()]);
        }
        else
        {
            // A zero count gives back the shared EMPTY_LIST instance instead of a new array, so
            // every empty result is the same object.
            value = EMPTY_LIST;
        }
        return value;
    }

    public static void write(OutputStream stream, ListenPoint[] value)
    {
        if (value == null)
            throw new BAD_PARAM("Null parameter");
        stream.write_long(value.length);
        for (int i = 0; i < value.length; ++i)
        {
            // A null element throws BAD_PARAM only after the count and the elements before it are
            // already on the stream; with [a, null], the count 2 and a have been written.
            if (value[i] == null)
                throw new BAD_PARAM("Invalid array length");
            ListenPointHelper.write(stream, value[i]);
        }
    }

    public static void insert(Any any, ListenPoint[] value)
    {
        // The type is set before the holder is inserted, so the Any reports the ListenPointList
        // alias.
        any.type(type());
        any.insert_Streamable(new ListenPointListHolder(value));
    }

    public static ListenPoint[] extract(Any any)
    {
		ListenPoint[] value;
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
	    {
            ListenPointListHolder holder = new ListenPointListHolder();
			((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
			value = holder.value;
	    }
        else
            value = read(any.create_input_stream());
		return value;
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            synchronized (TypeCode.class)
            {
                if (_type == null)
                {
                    // A bound of 0 makes the sequence unbounded; the alias then gives it the
                    // ListenPointList repository id.
                    TypeCode sequence = _orb().create_sequence_tc(0, ListenPointHelper.type());
                    _type = _orb().create_alias_tc(id(), "ListenPointList", sequence);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IIOP/ListenPointList:1.0";
    }

    public static final ListenPoint[] EMPTY_LIST  = new ListenPoint[0];
}
