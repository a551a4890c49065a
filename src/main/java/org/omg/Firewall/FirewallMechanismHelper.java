/*
 * Marshals the FirewallMechanism struct (a profile tag followed by an octet sequence) to and from
 * CDR streams and Any values, and builds its TypeCode. read decodes the tag through
 * FirewallProfileIdHelper, then a length prefix and the bytes, and write emits the same fields in
 * the same order. extract uses the ORB-specific Any's streamable path when it can and otherwise
 * re-reads the Any's stream with read. type() builds the struct TypeCode once and caches it in a
 * static field under the TypeCode class lock.
 */
package org.omg.Firewall;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;

/** 
 *	Generated from IDL definition of struct "FirewallMechanism"
 */

public final class FirewallMechanismHelper
{

	/**
	 * Set while type() is building the struct TypeCode so that a re-entrant call on the same
	 * thread gets a recursive TypeCode instead of recursing forever.
	 */
	private static boolean _initializing = false;
	
	/**
	 * The no-argument ORB.init() returns the singleton ORB, which is used here only as a TypeCode
	 * factory.
	 */
	private static ORB _orb()
	{
		return ORB.init();
	}

    public static FirewallMechanism read(InputStream in)
    {
        FirewallMechanism result = new FirewallMechanism();
        result.tag = org.omg.Firewall.FirewallProfileIdHelper.read(in);
        int len = in.read_long();
        // A negative prefix cannot be a sequence length, so it is rejected before any allocation.
        if (len < 0)
        {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length: " + len);
        }
        if (len != 0)
        {
            // Bytes are read in chunks so memory grows with the data actually read rather than
            // with the claimed length.
            result.profile_data = readOctets(in, len);
        }
        else
        {
            result.profile_data = org.omg.CORBA.ReferenceDataHelper.EMPTY_LIST;
        }
        return result;
    }

    /**
     * Example: with len 20000 the buffer starts at 8192, grows to 16384 before the second chunk
     * and to 20000 before the last chunk of 3616.
     */
    private static byte[] readOctets(InputStream in, int len)
    {
        final int chunk = 8192;
        byte[] data = new byte[Math.min(len, chunk)];
        int off = 0;
        while (off < len)
        {
            int n = Math.min(len - off, chunk);
            // Growth at least doubles the buffer but is capped at len, so the returned array is
            // exactly len bytes long.
            if (off + n > data.length)
            {
                data = java.util.Arrays.copyOf(data, Math.min(len, Math.max(off + n, data.length * 2)));
            }
            in.read_octet_array(data, off, n);
            off += n;
        }
        return data;
    }

	public static void write(org.omg.CORBA.portable.OutputStream out, FirewallMechanism s)
    {
        // The tag is written before profile_data is checked, so on BAD_PARAM the stream already
        // holds the tag.
        FirewallProfileIdHelper.write(out, s.tag);
        if (s.profile_data == null)
        {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }
        out.write_long(s.profile_data.length);
        out.write_octet_array(s.profile_data, 0, s.profile_data.length);
    }

    public static void insert(org.omg.CORBA.Any any, FirewallMechanism s)
    {
        any.insert_Streamable( new org.omg.Firewall.FirewallMechanismHolder( s ) );
    }

    public static FirewallMechanism extract(org.omg.CORBA.Any any)
    {
        // The ORB-specific Any can hand its value straight to a holder without going through a
        // separate input stream.
        if ( any instanceof com.mivotro.vbroker.CORBA.Any )
        {
            com.mivotro.vbroker.CORBA.Any vbAny = ( com.mivotro.vbroker.CORBA.Any )any;
            org.omg.Firewall.FirewallMechanismHolder holder = new org.omg.Firewall.FirewallMechanismHolder();
            vbAny.extract_Streamable( holder );
            return holder.value;
        }
        return read( any.create_input_stream() );
    }

	private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
        synchronized ( org.omg.CORBA.TypeCode.class )
        {
            if (_type == null)
            {
				// Only reached when building the struct TypeCode calls type() again on the same
				// thread; the lock is reentrant, so that call lands here.
				if (_initializing)
					return _orb().create_recursive_tc(id());
				_initializing = true;
                org.omg.CORBA.StructMember[] m = new org.omg.CORBA.StructMember[2];
                m[0] = new org.omg.CORBA.StructMember("tag", org.omg.Firewall.FirewallProfileIdHelper.type(), null);
                {
                    // A bound of 0 means an unbounded octet sequence.
                    org.omg.CORBA.TypeCode seqCode = 	_orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet));
                    m[1] = new org.omg.CORBA.StructMember("profile_data", seqCode, null);
                }
                _type = _orb().create_struct_tc(id(), "FirewallMechanism", m);
				// Reset only after _type is set, so later calls take the cached value and skip
				// this branch.
				_initializing = false;
            }
            return _type;
        }
    }

    public static String id()
    {
    	String _id = "IDL:org.omg/Firewall/FirewallMechanism:1.0";
    	return _id;
    }
}
