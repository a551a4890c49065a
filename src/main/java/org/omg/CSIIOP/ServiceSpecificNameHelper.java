package org.omg.CSIIOP;

import org.omg.CORBA.ORB;

/**
 *	Generated from IDL definition of alias "ServiceSpecificName"
 */
public final class ServiceSpecificNameHelper
{

	/**
	 * Reference to the ORB.
	 */
	private static ORB _orb()
	{
		return ORB.init();
	}

	/**
	 *	Read instance from a stream
	 * @param _is CDR input stream
	 * @return mapped primitive/sequence
	 */
	public static byte[] read (org.omg.CORBA.portable.InputStream _is)
	{
		byte _r[];
		int len;
		{
			len = _is.read_long();
			// Check the length before allocating, so a negative or oversized count from the stream
			// raises MARSHAL instead of allocating a large array.
			checkLength(_is, len);
			if(len != 0)
			{
				_r = new byte[len];
				_is.read_octet_array(_r, 0, len);
			}
			else
			{
				// Every empty sequence read returns this one shared zero-length array.
				_r = EMPTY_LIST;
			}
		}
		return _r;
	} // read()

	private static void checkLength(org.omg.CORBA.portable.InputStream _is, int len)
	{
		if (len < 0)
		{
			throw new org.omg.CORBA.MARSHAL("Sequence length incorrect: " + len);
		}
		try
		{
			int _avail = _is.available();
			// A count of 0 from available() is treated as unknown and skips the bound. An
			// IOException also skips it. With 10 bytes available, a length of 11 raises MARSHAL.
			if (_avail > 0 && len > _avail)
			{
				throw new org.omg.CORBA.MARSHAL("Sequence length too large: " + len);
			}
		}
		catch (java.io.IOException e)
		{
		}
	}

	/**
	 *	Write instance to a stream
	 * @param _os CDR output stream
	 * @param _s mapped primitive/sequence
	 */
	public static void write (org.omg.CORBA.portable.OutputStream _os, final byte[] _s)
	{
		if(_s == null)
		{
			throw new org.omg.CORBA.BAD_PARAM("Null parameter");
		}
		{
			// The length prefix goes before the octets, the same order that read() consumes.
			_os.write_long(_s.length);
			_os.write_octet_array(_s, 0, _s.length);
		}
	} // write()

	/**
	 *	Insert instance into an {@link org.omg.CORBA.Any}
	 * @param _a {@link org.omg.CORBA.Any} to be inserted to
	 */
	public static void insert (org.omg.CORBA.Any _a, final byte[] _v)
	{
		// Set the alias TypeCode on the Any before storing the holder.
		_a.type(type());
		_a.insert_Streamable(new ServiceSpecificNameHolder(_v));
	} // insert()

	/**
	 *	Extract instance from an {@link org.omg.CORBA.Any}
	 * @param _a {@link org.omg.CORBA.Any} to be extracted from
	 */
	public static byte[] extract (org.omg.CORBA.Any _a)
	{
		if ( _a instanceof com.mivotro.vbroker.CORBA.Any )
		{
			ServiceSpecificNameHolder _h = new ServiceSpecificNameHolder();
			((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable( _h );
			return _h.value;
		}
		else
		{
			return read( _a.create_input_stream() );
		}
	} // extract()

	/**
	 *	Return the type code
	 */
	private static org.omg.CORBA.TypeCode _type = null;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null) {
			// This lock on TypeCode.class is the same one every helper here uses to build its
			// TypeCode once.
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					// A bound of 0 makes the octet sequence unbounded.
					org.omg.CORBA.TypeCode _ts_tc = _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet));
					_type = _orb().create_alias_tc(id(), "ServiceSpecificName", _ts_tc);
				}
			}
		}
		return _type;
	} // type()

	/**
	 *	Return the TypeCode id
	 */
	public static String id ()
	{
		return "IDL:omg.org/CSIIOP/ServiceSpecificName:1.0";
	} // id()

	public static final byte[] EMPTY_LIST = new byte[0];
}
