/*
 * Marshals the Identity struct (an IdTag short followed by an octet sequence) to and from CDR
 * streams and Any values, and builds its TypeCode. read decodes the tag through IdTagHelper, then
 * a length prefix and the bytes in bounded chunks, and write emits the same order. extract uses
 * the ORB-specific Any's streamable path and otherwise re-reads the Any's stream. type() builds
 * the struct TypeCode once under the TypeCode class lock, with _initializing catching re-entrant
 * builds.
 */
package org.omg.Firewall;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;

/** 
 *	Generated from IDL definition of struct "Identity"
 */

public final class IdentityHelper
{

	private static boolean _initializing = false;
	
	private static ORB _orb()
	{
		return ORB.init();
	}

    /**
     * Reads the fields in declaration order, tag then data, matching write.
     */
    public static Identity read(InputStream in)
    {
        Identity result = new Identity();
        result.tag = org.omg.Firewall.IdTagHelper.read(in);
        int len = in.read_long();
        // A negative length prefix gives MARSHAL before any allocation.
        if (len < 0)
        {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length: " + len);
        }
        if (len != 0)
        {
            result.data = readOctets(in, len);
        }
        else
        {
            // A zero length takes the shared EMPTY_LIST constant instead of calling readOctets.
            result.data = org.omg.CORBA.ReferenceDataHelper.EMPTY_LIST;
        }
        return result;
    }

    /**
     * Allocation follows the bytes actually read: for len 10000 the buffer starts at 8192 and
     * grows to 10000 before the second chunk of 1808.
     */
    private static byte[] readOctets(InputStream in, int len)
    {
        final int chunk = 8192;
        byte[] data = new byte[Math.min(len, chunk)];
        int off = 0;
        while (off < len)
        {
            int n = Math.min(len - off, chunk);
            if (off + n > data.length)
            {
                // Doubling is capped at len, so the final array has exactly len bytes.
                data = java.util.Arrays.copyOf(data, Math.min(len, Math.max(off + n, data.length * 2)));
            }
            in.read_octet_array(data, off, n);
            off += n;
        }
        return data;
    }

	public static void write(org.omg.CORBA.portable.OutputStream out, Identity s)
    {
        IdTagHelper.write(out, s.tag);
        // The tag is already on the stream when a null data array gives BAD_PARAM.
        if (s.data == null)
        {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }
        out.write_long(s.data.length);
        // Writes the length prefix and then the raw bytes, which is the layout read expects.
        out.write_octet_array(s.data, 0, s.data.length);
    }

    public static void insert(org.omg.CORBA.Any any, Identity s)
    {
        any.insert_Streamable( new org.omg.Firewall.IdentityHolder( s ) );
    }

    public static Identity extract(org.omg.CORBA.Any any)
    {
        // The ORB-specific Any can fill an IdentityHolder directly; any other Any is decoded with
        // read.
        if ( any instanceof com.mivotro.vbroker.CORBA.Any )
        {
            com.mivotro.vbroker.CORBA.Any vbAny = ( com.mivotro.vbroker.CORBA.Any )any;
            org.omg.Firewall.IdentityHolder holder = new org.omg.Firewall.IdentityHolder();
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
				// Reached only when building this TypeCode calls type() again on the same thread;
				// it returns a recursive placeholder by id.
				if (_initializing)
					return _orb().create_recursive_tc(id());
				_initializing = true;
                org.omg.CORBA.StructMember[] m = new org.omg.CORBA.StructMember[2];
                m[0] = new org.omg.CORBA.StructMember("tag", org.omg.Firewall.IdTagHelper.type(), null);
                {
                    // Bound 0 makes the data member an unbounded octet sequence.
                    org.omg.CORBA.TypeCode seqCode = 	_orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet));
                    m[1] = new org.omg.CORBA.StructMember("data", seqCode, null);
                }
                _type = _orb().create_struct_tc(id(), "Identity", m);
				_initializing = false;
            }
            return _type;
        }
    }

    public static String id()
    {
    	String _id = "IDL:org.omg/Firewall/Identity:1.0";
    	return _id;
    }
}
