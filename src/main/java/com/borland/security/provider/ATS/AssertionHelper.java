/*
 * Converts Assertion values to and from CORBA streams and Any containers and builds their struct
 * TypeCode. A value goes on the wire as its name string followed by its values sequence, which
 * AssertionValuesHelper handles, and is read back in the same order, so read and write must stay
 * in step.
 */
package com.borland.security.provider.ATS;

    /**
     * Helper for the following IDL struct:
     *
     * struct Assertion {
     *   string name;
     *   com.borland.security.provider.ATS.AssertionValues values;
     * };
     *
     */
    public final class AssertionHelper
    {
        /**
         * Set while type() is building the struct TypeCode, so that a nested call during that
         * build gets a recursive TypeCode for the same repository id instead of building again.
         */
        private static boolean _initializing=false;
        private static org.omg.CORBA.TypeCode _type;

        /**
         * The no-argument ORB.init() returns the singleton ORB, which is enough for creating
         * TypeCodes.
         */
        private static org.omg.CORBA.ORB _orb()
        {
            return org.omg.CORBA.ORB.init();
        }

        public static Assertion read(org.omg.CORBA.portable.InputStream istream)
        {
            Assertion value=new Assertion();
            // Fields are read in wire order, name then values, matching write.
            value.name=istream.read_string();
            value.values=AssertionValuesHelper.read(istream);
            return value;
        }

        public static void write(org.omg.CORBA.portable.OutputStream ostream, Assertion value)
        {
            ostream.write_string(value.name);
            AssertionValuesHelper.write(ostream, value.values);
        }

        public static void insert(org.omg.CORBA.Any any, Assertion value)
        {
            // Wraps the value in a Streamable holder instead of marshalling it here.
            any.insert_Streamable(new AssertionHolder(value));
        }

        public static Assertion extract(org.omg.CORBA.Any any)
        {
            Assertion retval;
            // begin if we can use the Streamable helper
            if (any instanceof com.mivotro.vbroker.CORBA.Any)
            {
    	        AssertionHolder holder = new AssertionHolder();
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
                // Built lazily under a lock on TypeCode.class, which the other helpers also use,
                // and then cached in _type.
                synchronized(org.omg.CORBA.TypeCode.class)
                {
                    if (_type == null)
                    {
                        if (_initializing)
                        {
                            return _orb().create_recursive_tc(id());
                        }
                        _initializing=true;
                        org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
                        _members[0] = new org.omg.CORBA.StructMember("name",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),null);
                        // Nests the string-sequence alias TypeCode from AssertionValuesHelper as
                        // the second member.
                        _members[1] = new org.omg.CORBA.StructMember("values",AssertionValuesHelper.type(),null);
                        _type = _orb().create_struct_tc(id(), "Assertion", _members);
                        _initializing = false;
                    }
                }
            }
            return _type;
        }

        public static String id()
        {
	        return _id;
        }

        private static final String _id = "IDL:borland.com/ATS/Assertion:1.0";

    }
