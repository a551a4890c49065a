/*
 * Marshals a sequence of strings as a CDR long count followed by each string. Builds the alias
 * TypeCode for it once, on first use. The stub writes the repIds arguments with it.
 */
package com.mivotro.vbroker.gatekeeper;

/**
 *	Generated from IDL definition of alias "Strings" (sequence of string)
 */
public final class StringsHelper
{
    private static org.omg.CORBA.TypeCode _type;

    public static java.lang.String[] read(org.omg.CORBA.portable.InputStream in)
    {
        // The array is sized from the count, which is read first. A negative count makes the
        // allocation throw NegativeArraySizeException.
        java.lang.String[] value = new java.lang.String[in.read_long()];
        for (int i = 0; i < value.length; i++)
            value[i] = in.read_string();
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, java.lang.String[] value)
    {
        // value must be non-null. An empty array writes only a zero count.
        out.write_long(value.length);
        for (int i = 0; i < value.length; i++)
            out.write_string(value[i]);
    }

    public static void insert(org.omg.CORBA.Any any, java.lang.String[] value)
    {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, value);
        // Going through a stream leaves the Any holding the value under the Strings alias type.
        any.read_value(out.create_input_stream(), type());
    }

    public static java.lang.String[] extract(org.omg.CORBA.Any any)
    {
        return read(any.create_input_stream());
    }

    public static synchronized org.omg.CORBA.TypeCode type()
    {
        // Being synchronized and checking for null means the TypeCode is built only on the first
        // call, with the singleton ORB from ORB.init().
        if (_type == null)
        {
            org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            // An alias of an unbounded sequence (bound 0) of string, under id().
            _type = orb.create_alias_tc(id(), "Strings",
                orb.create_sequence_tc(0, orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string)));
        }
        return _type;
    }

    public static java.lang.String id()
    {
        return "IDL:mivotro.com/gatekeeper/Strings:1.0";
    }
}
