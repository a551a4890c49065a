/*
 * Marshals string arrays as a CORBA sequence of strings, written as a long count and then each
 * string in order. It also moves arrays into and out of Any values. It lazily builds an alias
 * TypeCode named AssertionValues over an unbounded string sequence, and AssertionHelper uses it
 * for the values field.
 */
package com.borland.security.provider.ATS;

    /**
     * Helper for the following IDL sequence:
     * 
     * typedef sequence<string> AssertionValues;
     * 
     */
    public final class AssertionValuesHelper
    {

        private static org.omg.CORBA.ORB _orb()
        {
            return org.omg.CORBA.ORB.init();
        }

        private static org.omg.CORBA.TypeCode _type;

        public static String[] read(org.omg.CORBA.portable.InputStream istream)
        {
            String[] value;
            // A count of 0 yields the shared EMPTY_LIST; for a count of 3 the next three strings
            // are read.
            int size=istream.read_long();
            if(size!=0)
            {
                value = new String[size];
                for (int i=0;i<value.length;i++)
                {
                    value[i]=istream.read_string();
                }
            }
            else
            {
                value = EMPTY_LIST;
            }
            return value;
        }

        public static void write(org.omg.CORBA.portable.OutputStream ostream, String[] value)
        {
            // A null array is rejected with BAD_PARAM before the count is written. The elements
            // themselves go to write_string unchecked here.
            if(value==null)
            {
                throw new org.omg.CORBA.BAD_PARAM("Null parameter");
            }
            ostream.write_long(value.length);
            for (int i=0;i<value.length;i++)
            {
                ostream.write_string(value[i]);
            }
        }

        public static void insert(org.omg.CORBA.Any any, String[] value)
        {
            // Sets the alias TypeCode on the Any before inserting the holder.
            any.type(type());
            any.insert_Streamable(new AssertionValuesHolder(value));
        }

        public static String[] extract(org.omg.CORBA.Any any)
        {
            String[] retval;
            // begin if we can use the Streamable helper
            if (any instanceof com.mivotro.vbroker.CORBA.Any)
            {
    	        AssertionValuesHolder holder = new AssertionValuesHolder();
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
                        // An unbounded (bound 0) sequence of the primitive string TypeCode,
                        // wrapped in an alias that carries the repository id.
                        org.omg.CORBA.TypeCode _atype =_orb().create_sequence_tc(0,_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
                        _type = _orb().create_alias_tc(id(), "AssertionValues", _atype);
                    }
                }
            }
            return _type;
        }

        public static String id()
        {
	        return _id;
        }

        private static final String _id="IDL:borland.com/ATS/AssertionValues:1.0";


        /**
         * Shared zero-length array returned by read for a count of 0.
         */
        public final static String[] EMPTY_LIST=new String[0];
}
