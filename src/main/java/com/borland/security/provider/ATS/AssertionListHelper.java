/*
 * Marshals arrays of Assertion as a CORBA sequence, written as a long element count followed by
 * each element through AssertionHelper. It also moves arrays into and out of Any values. It builds
 * a cached alias TypeCode named AssertionList over an unbounded sequence of the Assertion struct
 * type, and PrivilegeAttributesHelper uses it for the assertions field.
 */
package com.borland.security.provider.ATS;

    /**
     * Helper for the following IDL sequence:
     * 
     * typedef sequence<com.borland.security.provider.ATS.Assertion> AssertionList;
     * 
     */
    public final class AssertionListHelper
    {

        private static org.omg.CORBA.ORB _orb()
        {
            return org.omg.CORBA.ORB.init();
        }

        private static org.omg.CORBA.TypeCode _type;

        public static Assertion[] read(org.omg.CORBA.portable.InputStream istream)
        {
            Assertion[] value;
            // A count of 0 returns the shared EMPTY_LIST instead of a new array. A count of 2
            // reads exactly two Assertions, in order.
            int size=istream.read_long();
            if(size!=0)
            {
                value = new Assertion[size];
                for (int i=0;i<value.length;i++)
                {
                    value[i]=AssertionHelper.read(istream);
                }
            }
            else
            {
                value = EMPTY_LIST;
            }
            return value;
        }

        public static void write(org.omg.CORBA.portable.OutputStream ostream, Assertion[] value)
        {
            if(value==null)
            {
                // A null array has no length to write, so it is rejected before anything reaches
                // the stream.
                throw new org.omg.CORBA.BAD_PARAM("Null parameter");
            }
            ostream.write_long(value.length);
            for (int i=0;i<value.length;i++)
            {
                // A null element raises BAD_PARAM after the count and any earlier elements are
                // already on the stream.
                if(value[i]==null)
                {
                    throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
                }
                AssertionHelper.write(ostream, value[i]);
            }
        }

        public static void insert(org.omg.CORBA.Any any, Assertion[] value)
        {
            // Sets the alias TypeCode on the Any before inserting the holder.
            any.type(type());
            any.insert_Streamable(new AssertionListHolder(value));
        }

        public static Assertion[] extract(org.omg.CORBA.Any any)
        {
            Assertion[] retval;
            // begin if we can use the Streamable helper
            if (any instanceof com.mivotro.vbroker.CORBA.Any)
            {
    	        AssertionListHolder holder = new AssertionListHolder();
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
                        // A bound of 0 marks the sequence as unbounded.
                        org.omg.CORBA.TypeCode _atype =_orb().create_sequence_tc(0,AssertionHelper.type());
                        _type = _orb().create_alias_tc(id(), "AssertionList", _atype);
                    }
                }
            }
            return _type;
        }

        public static String id()
        {
	        return _id;
        }

        private static final String _id="IDL:borland.com/ATS/AssertionList:1.0";


        /**
         * Shared zero-length result of read; having no elements, it has nothing that callers could
         * change.
         */
        public final static Assertion[] EMPTY_LIST=new Assertion[0];
}
