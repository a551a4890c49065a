/*
 * Reads, writes and wraps ObjectId, an octet sequence aliased under its own repository id. On the
 * wire it is a long count followed by that many octets. The read method validates the count, fills
 * the buffer in growing chunks and returns the shared EMPTY_LIST when the count is zero. The
 * type() method builds the alias TypeCode once and reuses it.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import java.util.Arrays;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ObjectIdHelper
{
	private static TypeCode _type = null;

	public static final byte[] EMPTY_LIST = new byte[0];

	/**
	 * This is the first allocation size, so a large declared length does not allocate its full
	 * size up front.
	 */
	private static final int READ_CHUNK = 8192;

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static byte[] read(InputStream istream)
	{
		int length = istream.read_long();
		// A negative count raises MARSHAL before any allocation.
		if (length < 0) {
			throw new MARSHAL("Invalid sequence length: " + length);
		}
		byte[] value;
		if (length != 0) {
			// grow the buffer as data actually arrives, so a truncated stream fails early
			value = new byte[Math.min(length, READ_CHUNK)];
			int offset = 0;
			while (offset < length) {
				if (offset == value.length) {
					// Each step doubles the buffer but caps it at length. For example, with length
					// 20000 the buffer grows 8192, 16384, 20000, and the reads take 8192, 8192 and
					// 3616 bytes.
					value = Arrays.copyOf(value, (int)Math.min((long)length, 2L * value.length));
				}
				int count = value.length - offset;
				istream.read_octet_array(value, offset, count);
				offset += count;
			}
		} else {
			// Every empty id returns the same shared array instead of a new one.
			value = EMPTY_LIST;
		}
		return value;
	}

	public static void write(OutputStream ostream, byte[] value)
	{
		// A null array is rejected, while an empty array writes a zero count and no octets.
		if (value == null) {
			throw new BAD_PARAM("Null parameter");
		}

		ostream.write_long(value.length);
		ostream.write_octet_array(value, 0, value.length);
	}

	public static void insert(Any a, byte[] that)
	{
		a.type(type());
		// The Any's TypeCode is set first, and the holder then supplies the bytes.
		a.insert_Streamable(new ObjectIdHolder(that));
	}

	public static byte[] extract(Any a)
	{
		return read(a.create_input_stream());
	}

	public static TypeCode type() {
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
				{
					// A bound of 0 makes the octet sequence unbounded.
					TypeCode _seqType = _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_octet));

					_type = _orb().create_alias_tc(id(), "ObjectId", _seqType);
				}
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/PortableServer/ObjectId:1.0"; }

}
