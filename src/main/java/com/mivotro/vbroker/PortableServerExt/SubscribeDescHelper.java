/*
 * Marshals SubscribeDesc values, which are byte arrays, by delegating every stream and Any
 * operation to the standard octet-sequence helper. type() caches an alias TypeCode whose content
 * type is PublishSubscribeDescHelper's TypeCode.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class SubscribeDescHelper
{
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static byte[] read(org.omg.CORBA.portable.InputStream istream)
    {
        return org.omg.CORBA.OctetSequenceHelper.read(istream);
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, byte[] value)
    {
        org.omg.CORBA.OctetSequenceHelper.write(ostream, value);
    }

    public static void insert(org.omg.CORBA.Any any, byte[] value)
    {
        any.type(type());
        any.type(com.mivotro.vbroker.PortableServerExt.PublishSubscribeDescHelper.type());
        any.type(org.omg.CORBA.OctetSequenceHelper.type());
        any.insert_Streamable(new org.omg.CORBA.OctetSequenceHolder(value));
    }

    public static byte[] extract(org.omg.CORBA.Any any)
    {
        // The vendor Any returns the byte array through a holder; any other Any is decoded as an
        // octet sequence from its input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            org.omg.CORBA.OctetSequenceHolder holder = new org.omg.CORBA.OctetSequenceHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
            return holder.value;
        }
        else
        {
            return org.omg.CORBA.OctetSequenceHelper.read(any.create_input_stream());
        }
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // This double-checked, lazy build uses the same TypeCode.class monitor as the other
            // helpers, so TypeCode construction across them is serialized.
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    org.omg.CORBA.TypeCode _tcOf_members0;
                    _tcOf_members0 = com.mivotro.vbroker.PortableServerExt.PublishSubscribeDescHelper.type();
                    // An alias TypeCode pairs this id and name with the PublishSubscribeDesc
                    // TypeCode as the aliased content.
                    _type = _orb().create_alias_tc(id(), "SubscribeDesc", _tcOf_members0);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/PortableServerExt/SubscribeDesc:1.0";
    }

    /**
     * A zero-length array has no elements to change, so this one instance can be shared by every
     * caller that needs an empty value.
     */
    public static final byte[] EMPTY_LIST = new byte[]{
    };

} // class SubscribeDescHelper
