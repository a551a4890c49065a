/*
 * Marshals a ListenPoint as a CDR string followed by an unsigned short, moves it in and out of an
 * Any, and builds its struct TypeCode once. read and write must keep the host-then-port order to
 * stay compatible on the wire. type() uses a check before and inside a lock on TypeCode.class, and
 * an _initializing flag gives a re-entrant call made while the struct code is being built a
 * recursive TypeCode by id.
 */
package com.mivotro.vbroker.IIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ListenPointHelper
{
    private static boolean _initializing = false;

    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
        // The no-argument ORB.init() returns the standard singleton ORB, which here only builds
        // TypeCodes.
        return org.omg.CORBA.ORB.init();
    }

    public static ListenPoint read(InputStream stream)
    {
        ListenPoint value = new ListenPoint();
        value.host = stream.read_string();
        // read_ushort yields a Java short, so wire values above 32767 come back negative, for
        // example 40000 reads as -25536.
        value.port = stream.read_ushort();
        return value;
    }

    public static void write(OutputStream stream, ListenPoint value)
    {
        stream.write_string(value.host);
        stream.write_ushort(value.port);
    }

    public static void insert(Any any, ListenPoint value)
    {
        any.insert_Streamable(new ListenPointHolder(value));
    }

    public static ListenPoint extract(Any any)
    {
		ListenPoint value;
        // The broker's own Any hands the value over through a holder; any other Any is decoded by
        // reading its input stream with read.
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
	    {
            ListenPointHolder holder = new ListenPointHolder();
			((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
			value = holder.value;
	    }
        else
            value = read(any.create_input_stream());
		return value;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    if (_initializing)
                    {
                        // Reached only when building the struct TypeCode calls back into type()
                        // before _type is assigned.
                        return _orb().create_recursive_tc(id());
                    }
                    else
                    {
                        _initializing = true;
                        StructMember[] members = new StructMember[2];
                        members[0] = new StructMember("host", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
                        members[1] = new StructMember("port", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort), null);
                        _type = _orb().create_struct_tc(id(), "ListenPoint", members);
                        _initializing = false;
                    }
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IIOP/ListenPoint:1.0";
    }

}
