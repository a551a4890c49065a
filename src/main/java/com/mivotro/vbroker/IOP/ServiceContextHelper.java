/*
 * Converts ServiceContext values to and from CORBA streams and Any values, and supplies their
 * struct TypeCode and repository id. read and write handle the id as an unsigned long followed by
 * the payload as an octet sequence. extract falls back to read when the Any is not the broker's
 * own Any type.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public final class ServiceContextHelper
{

    public ServiceContextHelper()
    {
    }

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static ServiceContext read(org.omg.CORBA.portable.InputStream istream)
    {
        ServiceContext value = new ServiceContext();
        // Fields are read in the same order write emits them; changing one side without the other
        // misaligns every later value in the stream.
        value.context_id = istream.read_ulong();
        value.context_data = org.omg.CORBA.OctetSequenceHelper.read(istream);
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, ServiceContext value)
    {
        ostream.write_ulong(value.context_id);
        org.omg.CORBA.OctetSequenceHelper.write(ostream, value.context_data);
    }

    public static void insert(org.omg.CORBA.Any any, ServiceContext that)
    {
        // The value travels inside a Holder inserted as a Streamable.
        any.insert_Streamable(new ServiceContextHolder(that));
    }

    public static ServiceContext extract(org.omg.CORBA.Any any)
    {
        ServiceContext result;
        // The broker's Any can hand back the stored value through a Holder; any other Any is
        // decoded from its input stream.
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            ServiceContextHolder extractTmp = new ServiceContextHolder();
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

    public static org.omg.CORBA.TypeCode type()
    {
        // Built once under a lock on the TypeCode class, with the context_id member typed by the
        // ServiceIDHelper alias. If type() is re-entered while the struct is being built, it
        // returns a recursive TypeCode naming this id instead of starting the build again.
        if(_type == null)
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if(_type == null)
                {
                    if(_initializing)
                        return _orb().create_recursive_tc(id());
                    _initializing = true;
                    _type = _orb().create_struct_tc(id(), "ServiceContext", new StructMember[] {
                        new StructMember("context_id", ServiceIDHelper.type(), null), new StructMember("context_data", org.omg.CORBA.OctetSequenceHelper.type(), null)
                    });
                    _initializing = false;
                }
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IOP/ServiceContext:1.0";
    }
}
