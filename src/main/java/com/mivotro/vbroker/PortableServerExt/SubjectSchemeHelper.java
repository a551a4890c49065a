/*
 * Converts SubjectScheme to and from CORBA streams and Any values, and builds its struct TypeCode
 * once and caches it. read and write must handle the fields in the same order: address scheme,
 * interface scheme, the id string, then delivery scheme. Each nested scheme is handed to its own
 * helper, and the id goes through the stream's string calls. type() puts the same member order
 * into the struct TypeCode, so the stream layout and the type description agree.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class SubjectSchemeHelper
{
    /**
     * to avoid any recursive calls during access to the TypeCode
     * in case of recursive types
     */
    private static boolean _initializing = false;

    private static org.omg.CORBA.TypeCode _type;

    /**
     * ORB.init() with no arguments returns the singleton ORB, which is used here only as a
     * TypeCode factory.
     */
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.PortableServerExt.SubjectScheme read(org.omg.CORBA.portable.InputStream istream)
    {
        // The default constructor supplies the object, and every field is then overwritten in the
        // exact order write emits them.
        com.mivotro.vbroker.PortableServerExt.SubjectScheme value = new com.mivotro.vbroker.PortableServerExt.SubjectScheme();
        value.address_scheme = com.mivotro.vbroker.PortableServerExt.SubjectAddressSchemeHelper.read(istream);
        value.interface_scheme = com.mivotro.vbroker.PortableServerExt.SubjectInterfaceSchemeHelper.read(istream);
        value.interface_id = istream.read_string();
        value.delivery_scheme = com.mivotro.vbroker.PortableServerExt.SubjectDeliverySchemeHelper.read(istream);
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, com.mivotro.vbroker.PortableServerExt.SubjectScheme value)
    {
        // value must be non-null because its fields are read directly; the field order must stay
        // in step with read.
        com.mivotro.vbroker.PortableServerExt.SubjectAddressSchemeHelper.write(ostream, value.address_scheme);
        com.mivotro.vbroker.PortableServerExt.SubjectInterfaceSchemeHelper.write(ostream, value.interface_scheme);
        ostream.write_string(value.interface_id);
        com.mivotro.vbroker.PortableServerExt.SubjectDeliverySchemeHelper.write(ostream, value.delivery_scheme);
    }

    public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.PortableServerExt.SubjectScheme value)
    {
        // The Any gets the struct through a holder object instead of having it marshalled here.
        any.insert_Streamable(new com.mivotro.vbroker.PortableServerExt.SubjectSchemeHolder(value));
    }

    public static com.mivotro.vbroker.PortableServerExt.SubjectScheme extract(org.omg.CORBA.Any any)
    {
        // The vendor Any can hand the stored value back through a holder; any other Any is decoded
        // from its input stream through read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            com.mivotro.vbroker.PortableServerExt.SubjectSchemeHolder holder = new com.mivotro.vbroker.PortableServerExt.SubjectSchemeHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
            return holder.value;
        }
        else
        {
            return read(any.create_input_stream());
        }
    }

    public static org.omg.CORBA.TypeCode type()
    {
        // The first check skips locking once the TypeCode is cached, and the second check inside
        // the lock makes sure only one thread builds it. The lock is TypeCode.class, the same
        // monitor the other helpers here use.
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    // Java monitors are reentrant, so if building a member TypeCode calls back
                    // into this type() on the same thread, the flag is seen. A recursive TypeCode
                    // naming this id is then returned instead of recursing without end.
                    if (_initializing)
                    {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[4];
                    org.omg.CORBA.TypeCode _tcOf_members0;
                    _tcOf_members0 = com.mivotro.vbroker.PortableServerExt.SubjectAddressSchemeHelper.type();
                    _members[0] = new org.omg.CORBA.StructMember("address_scheme", _tcOf_members0, null);
                    org.omg.CORBA.TypeCode _tcOf_members1;
                    _tcOf_members1 = com.mivotro.vbroker.PortableServerExt.SubjectInterfaceSchemeHelper.type();
                    _members[1] = new org.omg.CORBA.StructMember("interface_scheme", _tcOf_members1, null);
                    org.omg.CORBA.TypeCode _tcOf_members2;
                    // The member TypeCode comes from SubjectInterfaceIdHelper, even though the
                    // stream form reads and writes this field as a plain string.
                    _tcOf_members2 = com.mivotro.vbroker.PortableServerExt.SubjectInterfaceIdHelper.type();
                    _members[2] = new org.omg.CORBA.StructMember("interface_id", _tcOf_members2, null);
                    org.omg.CORBA.TypeCode _tcOf_members3;
                    _tcOf_members3 = com.mivotro.vbroker.PortableServerExt.SubjectDeliverySchemeHelper.type();
                    _members[3] = new org.omg.CORBA.StructMember("delivery_scheme", _tcOf_members3, null);
                    // The struct TypeCode takes the repository id, the simple name and the four
                    // members in read/write order.
                    _type = _orb().create_struct_tc(id(), "SubjectScheme", _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        // This repository id names the struct TypeCode and is also the target of the recursive
        // placeholder.
        return "IDL:mivotro.com/PortableServerExt/SubjectScheme:1.0";
    }

} // class SubjectSchemeHelper
