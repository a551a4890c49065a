/*
 * Converts PrivilegeAttributes to and from CORBA streams and Any containers and builds their
 * struct TypeCode. On the wire the fields go in the order magic, version, subject, assertions.
 * MagicPadHelper handles magic, and AssertionListHelper handles assertions, using AssertionHelper
 * for each element. read must match write's order exactly, and the TypeCode is composed the same
 * way from the nested helpers' TypeCodes.
 */
package com.borland.security.provider.ATS;

    /**
     * Helper for the following IDL struct:
     *
     * struct PrivilegeAttributes {
     *   com.borland.security.provider.ATS.MagicPad magic;
     *   short version;
     *   string subject;
     *   com.borland.security.provider.ATS.AssertionList assertions;
     * };
     *
     */
    public final class PrivilegeAttributesHelper
    {
        /**
         * Set while type() is building the struct TypeCode, so that a nested call during that
         * build gets a recursive TypeCode instead of building again.
         */
        private static boolean _initializing=false;
        private static org.omg.CORBA.TypeCode _type;

        /**
         * The no-argument ORB.init() returns the singleton ORB used here only to create TypeCodes.
         */
        private static org.omg.CORBA.ORB _orb()
        {
            return org.omg.CORBA.ORB.init();
        }

        public static PrivilegeAttributes read(org.omg.CORBA.portable.InputStream istream)
        {
            PrivilegeAttributes value=new PrivilegeAttributes();
            // Reads in wire order, with the magic sequence first; a change to the field order has
            // to be made in read, write and type() together.
            value.magic=MagicPadHelper.read(istream);
            value.version=istream.read_short();
            value.subject=istream.read_string();
            value.assertions=AssertionListHelper.read(istream);
            return value;
        }

        public static void write(org.omg.CORBA.portable.OutputStream ostream, PrivilegeAttributes value)
        {
            // MagicPadHelper rejects a null or over-six-byte magic before anything is written.
            // AssertionListHelper rejects a null assertions array only after magic, version and
            // subject are already on the stream.
            MagicPadHelper.write(ostream, value.magic);
            ostream.write_short(value.version);
            ostream.write_string(value.subject);
            AssertionListHelper.write(ostream, value.assertions);
        }

        public static void insert(org.omg.CORBA.Any any, PrivilegeAttributes value)
        {
            // Wraps the value in a Streamable holder instead of marshalling it here.
            any.insert_Streamable(new PrivilegeAttributesHolder(value));
        }

        public static PrivilegeAttributes extract(org.omg.CORBA.Any any)
        {
            PrivilegeAttributes retval;
            // begin if we can use the Streamable helper
            if (any instanceof com.mivotro.vbroker.CORBA.Any)
            {
    	        PrivilegeAttributesHolder holder = new PrivilegeAttributesHolder();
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
                // Built lazily under a lock on TypeCode.class and cached in _type; the lock is
                // re-entrant, so the nested helpers' type() calls below can take it again on this
                // thread.
                synchronized(org.omg.CORBA.TypeCode.class)
                {
                    if (_type == null)
                    {
                        // A re-entrant call while the members are being built returns a recursive
                        // TypeCode that refers to this repository id, instead of building again.
                        if (_initializing)
                        {
                            return _orb().create_recursive_tc(id());
                        }
                        _initializing=true;
                        org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[4];
                        // Building the member TypeCodes starts the nested helpers' own lazy
                        // initialisation, so MagicPad, AssertionList and Assertion TypeCodes are
                        // all created here on first use.
                        _members[0] = new org.omg.CORBA.StructMember("magic",MagicPadHelper.type(),null);
                        _members[1] = new org.omg.CORBA.StructMember("version",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),null);
                        _members[2] = new org.omg.CORBA.StructMember("subject",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),null);
                        _members[3] = new org.omg.CORBA.StructMember("assertions",AssertionListHelper.type(),null);
                        _type = _orb().create_struct_tc(id(), "PrivilegeAttributes", _members);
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

        private static final String _id = "IDL:borland.com/ATS/PrivilegeAttributes:1.0";

    }
