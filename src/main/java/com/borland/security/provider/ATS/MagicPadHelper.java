/*
 * Marshals byte arrays as a CORBA octet sequence bounded to six elements, written as a long count
 * followed by the raw bytes in one bulk call. It also moves arrays into and out of Any values. It
 * builds a cached alias TypeCode named MagicPad for the bounded sequence, and
 * PrivilegeAttributesHelper uses it for the magic field.
 */
package com.borland.security.provider.ATS;

    /**
     * Helper for the following IDL sequence:
     * 
     * typedef sequence< octet, 6 > MagicPad;
     * 
     */
    public final class MagicPadHelper
    {

        private static org.omg.CORBA.ORB _orb()
        {
            return org.omg.CORBA.ORB.init();
        }

        private static org.omg.CORBA.TypeCode _type;

        public static byte[] read(org.omg.CORBA.portable.InputStream istream)
        {
            byte[] value;
            // After the count, the bytes are copied in one bulk read of exactly that many octets;
            // a count of 0 gives the shared EMPTY_LIST.
            int size=istream.read_long();
            if(size!=0)
            {
                value = new byte[size];
                istream.read_octet_array(value,0,value.length);
            }
            else
            {
                value = EMPTY_LIST;
            }
            return value;
        }

        public static void write(org.omg.CORBA.portable.OutputStream ostream, byte[] value)
        {
            if(value==null)
            {
                throw new org.omg.CORBA.BAD_PARAM("Null parameter");
            }
            // Enforces the bound of six declared in the TypeCode: a 7-byte array raises MARSHAL,
            // while lengths 0 to 6 are written.
            if(value.length>6)
            {
                throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
            }
            ostream.write_long(value.length);
            // The bytes go out in one bulk call right after the count.
            ostream.write_octet_array(value,0,value.length);
        }

        public static void insert(org.omg.CORBA.Any any, byte[] value)
        {
            any.type(type());
            any.insert_Streamable(new MagicPadHolder(value));
        }

        public static byte[] extract(org.omg.CORBA.Any any)
        {
            byte[] retval;
            // begin if we can use the Streamable helper
            if (any instanceof com.mivotro.vbroker.CORBA.Any)
            {
    	        MagicPadHolder holder = new MagicPadHolder();
                ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
                retval = holder.value;
            }
            else // we can't use the Streamable helper here
            {
                retval=read(any.create_input_stream());
            }
            return retval;
        }

        public static org.omg.CORBA.TypeCode type()
        {
            if (_type == null)
            {
                synchronized(org.omg.CORBA.TypeCode.class)
                {
                    if (_type == null)
                    {
                        // The bound of 6 here matches the length check in write.
                        org.omg.CORBA.TypeCode _atype =_orb().create_sequence_tc(6,_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet));
                        _type = _orb().create_alias_tc(id(), "MagicPad", _atype);
                    }
                }
            }
            return _type;
        }

        public static String id()
        {
	        return _id;
        }

        private static final String _id="IDL:borland.com/ATS/MagicPad:1.0";


        /**
         * Shared zero-length array returned by read for a count of 0.
         */
        public final static byte[] EMPTY_LIST=new byte[0];
}
