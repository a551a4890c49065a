/*
 * Marshals the AddressingDisposition IDL type, an alias of short, to and from CORBA streams and
 * Any values, and lazily builds its alias TypeCode from the repository id and the primitive short
 * TypeCode.
 */
package com.mivotro.vbroker.GIOP;

public final class AddressingDispositionHelper
{
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
	return org.omg.CORBA.ORB.init();
    }

    public static short read(org.omg.CORBA.portable.InputStream in)
    {
        return in.read_short();
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, short s)
    {
        out.write_short(s);
    }

    public static void insert(org.omg.CORBA.Any any, short s)
    {
        // The alias TypeCode is set before the value so the Any reports AddressingDisposition
        // rather than a plain short.
        any.type(type());
        any.insert_short(s);
    }

    public static short extract(org.omg.CORBA.Any any)
    {
        return any.extract_short();
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
            synchronized (org.omg.CORBA.TypeCode.class)
            { 
                // The null test is repeated inside the lock on TypeCode.class so a thread that
                // waited for the lock does not build a second TypeCode.
                if (_type == null)
                {
                    org.omg.CORBA.TypeCode code = 
            		_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short);
                    _type = _orb().create_alias_tc(id(), "AddressingDisposition", code);
                }
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/GIOP/AddressingDisposition:1.0";
    }
}
