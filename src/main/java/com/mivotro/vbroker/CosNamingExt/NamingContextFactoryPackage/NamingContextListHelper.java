/*
 * Converts arrays of NamingContext references to and from CDR streams and CORBA Any values, and
 * builds the type code that describes them. read and write encode a long length followed by each
 * element through NamingContextHelper. insert and extract pass the array through a
 * NamingContextListHolder, and extract falls back to read when the Any is not a
 * com.mivotro.vbroker Any. type() builds an alias over an unbounded sequence of NamingContext once
 * and caches it in a static field.
 */
package com.mivotro.vbroker.CosNamingExt.NamingContextFactoryPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

public final class NamingContextListHelper
{
    private static TypeCode _type;

    private static ORB _orb()
    {
        return ORB.init();
    }

    /**
     * Zero-length array shared by every read that finds a length of 0, so empty reads allocate
     * nothing.
     */
    public final static NamingContext EMPTY_LIST[] = new NamingContext[0];

    public static NamingContext[] read(InputStream in) {
        NamingContext _value[];

        // read length
        int _length = in.read_long();

        // A length of 0 returns the shared EMPTY_LIST. Any other value sizes a new array, so a
        // negative length throws NegativeArraySizeException at the allocation.
        if ( _length != 0 ) {
            _value = new NamingContext[_length];
            for (int i=0; i<_length; i++)
            {
                _value[i] = NamingContextHelper.read(in);
            }
        }
        else
            _value = EMPTY_LIST;

        return _value;
    }

    public static void write(OutputStream out, NamingContext _value[])
    {
        // A null array is rejected before anything is written, so the stream never gets a length
        // without elements.
        if ( _value == null )
            throw new BAD_PARAM("Null parameter");

        out.write_long(_value.length);
        for (int i=0; i<_value.length; i++)
        {
            NamingContextHelper.write(out, _value[i]);
        }
    }

    public static void insert(Any a, NamingContext _value[])
    {
        // The Any's type code is set to the alias before the holder is stored.
        a.type(type());
        a.insert_Streamable(new NamingContextListHolder(_value));
    }


    public static NamingContext[] extract(Any a)
    {
        NamingContext[] value;

        // If it is a local Any, just return the contained data
        if ( a instanceof com.mivotro.vbroker.CORBA.Any )
        {
            NamingContextListHolder _tmpHolder =
                new NamingContextListHolder();
            ( (com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(
                _tmpHolder);
            value = _tmpHolder.value;
        }
        else // Otherwise extract from an input CDR stream
        {
            InputStream in = a.create_input_stream();
            value = read(in);
        }

        return value;
    }


    public static java.lang.String id() {
        return "IDL:omg.org/CosNamingExt/NamingContextFactory/" +
            "NamingContextList:1.0";
    }

    public static TypeCode type() {
        if (_type == null)
        {
            // The second null check inside the lock stops two threads from both building the type
            // code. The monitor is TypeCode.class, which the other helpers here also lock.
            synchronized (TypeCode.class) {
                if (_type == null) {
                    TypeCode tmp;
                    // A bound of 0 makes the sequence unbounded.
                    tmp =
                        _orb().create_sequence_tc(0, NamingContextHelper.type());
                    _type =
                        _orb().create_alias_tc(
                            NamingContextListHelper.id(),
                            "NamingContextList", tmp);
                }
            }
        }
        return _type;
    }
}
