/*
 * Marshals arrays of ServiceContext as a CORBA sequence: a signed 32-bit count followed by each
 * element through ServiceContextHelper. It also inserts and extracts such arrays in Any values.
 * Its TypeCode aliases an unbounded sequence of the ServiceContext struct.
 */
package com.mivotro.vbroker.IOP;

import java.util.ArrayList;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;

public final class ServiceContextListHelper
{

    public ServiceContextListHelper()
    {
    }

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static ServiceContext[] read(org.omg.CORBA.portable.InputStream istream)
    {
        ServiceContext value[];
        int _len0 = istream.read_long();
        // A negative count cannot be a length and is rejected with MARSHAL before anything is
        // allocated.
        if(_len0 < 0)
            throw new MARSHAL("Invalid sequence length");
        if(_len0 != 0)
        {
            // The list is not pre-sized from the count, so memory grows only as elements are
            // actually read.
            ArrayList list = new ArrayList();
            for(int _o0 = 0; _o0 < _len0; _o0++)
                list.add(ServiceContextHelper.read(istream));

            value = (ServiceContext[])list.toArray(new ServiceContext[list.size()]);
        } else
        {
            // Every zero-length read returns the same shared empty array, which cannot be altered
            // because it has no slots.
            value = EMPTY_LIST;
        }
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, ServiceContext value[])
    {
        // A null array is rejected before anything is written. A null element is rejected only
        // when reached, after the count and the earlier elements are already in the stream.
        if(value == null)
            throw new BAD_PARAM("Null parameter");
        ostream.write_long(value.length);
        for(int _i0 = 0; _i0 < value.length; _i0++)
        {
            if(value[_i0] == null)
                throw new BAD_PARAM("Invalid array length");
            ServiceContextHelper.write(ostream, value[_i0]);
        }

    }

    public static void insert(org.omg.CORBA.Any any, ServiceContext that[])
    {
        // The Any's type is set to the alias TypeCode before the holder is inserted.
        any.type(type());
        any.insert_Streamable(new ServiceContextListHolder(that));
    }

    public static ServiceContext[] extract(org.omg.CORBA.Any any)
    {
        ServiceContext result[];
        // Only the broker's own Any offers extract_Streamable; others are decoded with read.
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            ServiceContextListHolder extractTmp = new ServiceContextListHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(extractTmp);
            result = extractTmp.value;
        } else
        {
            result = read(any.create_input_stream());
        }
        return result;
    }

    private static TypeCode _type;
    public static final ServiceContext EMPTY_LIST[] = new ServiceContext[0];

    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if(_type == null)
                {
                    // A bound of 0 means an unbounded sequence.
                    TypeCode code = _orb().create_sequence_tc(0, ServiceContextHelper.type());
                    _type = _orb().create_alias_tc(id(), "ServiceContextList", code);
                }
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IOP/ServiceContextList:1.0";
    }
}
