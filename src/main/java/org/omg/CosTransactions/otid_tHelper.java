/*
 * Marshals otid_t to and from CORBA streams and Any values, and builds its TypeCode. read and
 * write share one layout: formatID, bqual_length, then tid as a length-prefixed octet sequence, so
 * the two must change together. type() is built on first use and cached in a static field.
 */
package org.omg.CosTransactions;

public final class otid_tHelper
{
       
        private static org.omg.CORBA.ORB _orb() {
               return org.omg.CORBA.ORB.init();
        }

        private static boolean _initializing = false;

        private static org.omg.CORBA.TypeCode _type;

        public otid_tHelper() {}

        public static otid_t read(org.omg.CORBA.portable.InputStream _is)
        {
            // Fields are read in write order; a negative length makes the array allocation throw
            // NegativeArraySizeException.
            otid_t result = new otid_t();
            result.formatID=_is.read_long();
            result.bqual_length=_is.read_long();
            
              int _len1 = _is.read_long();

              // A zero length allocates nothing: every such result shares the library's empty
              // array instead of a fresh one.
              if (_len1 != 0)
              {
                               result.tid = new byte[_len1];
                _is.read_octet_array(result.tid, 0, _len1);

              }
              else
                result.tid = org.omg.CORBA.ReferenceDataHelper.EMPTY_LIST;
            
            return result;
        }

        public static void write(org.omg.CORBA.portable.OutputStream _os, otid_t _v)
        {
                _os.write_long(_v.formatID);
                _os.write_long(_v.bqual_length);
                
              // The check runs after formatID and bqual_length have been written, so those 8 bytes
              // are already on the stream when BAD_PARAM is thrown.
              if (_v.tid == null)
                  throw new org.omg.CORBA.BAD_PARAM("Null parameter");
              _os.write_long(_v.tid.length);

              _os.write_octet_array(_v.tid, 0, _v.tid.length);

        }

        public static void insert(org.omg.CORBA.Any any, otid_t s)
        {
                any.insert_Streamable(new otid_tHolder(s));
        }

        public static otid_t extract(final org.omg.CORBA.Any any)
        {
                // The broker's own Any hands its value over through a holder; any other Any is
                // decoded by reading its input stream.
                if ( any instanceof com.mivotro.vbroker.CORBA.Any) {
			otid_tHolder h1 = new otid_tHolder();
                        ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h1);
                        return h1.value;
                } else {
                        org.omg.CORBA.portable.InputStream is = any.create_input_stream();
                        return read(is);
                }
        }

        public static org.omg.CORBA.TypeCode type()
        {
            if (_type == null)
            {
              synchronized (org.omg.CORBA.TypeCode.class)
                {
                  if (_type == null)
                    {
                      // _initializing is set while the members are being built; a nested call on
                      // the same thread, which can re-enter the monitor, gets a recursive TypeCode
                      // by id instead of looping.
                      if (_initializing) return _orb().create_recursive_tc(id());
                      _initializing = true;
                      org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[3];
                      _members[0] = new org.omg.CORBA.StructMember(
                        "formatID",
                        _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
                        null);
                      _members[1] = new org.omg.CORBA.StructMember(
                        "bqual_length",
                        _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
                        null);
                      // The tid member uses bound 0, which makes it an unbounded octet sequence.
                      _members[2] = new org.omg.CORBA.StructMember(
                        "tid",
                        _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)),
                        null);
                      _type = _orb().create_struct_tc(id(),"otid_t",_members);
                      _initializing = false;
                    }
                }
            }
            return _type;
        }

        public static String id()
        {
            return "IDL:omg.org/CosTransactions/otid_t:1.0";
        }

}
