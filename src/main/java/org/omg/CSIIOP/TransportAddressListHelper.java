package org.omg.CSIIOP;

import org.omg.CORBA.ORB;

/**
 *	Generated from IDL definition of alias "TransportAddressList"
 */
public final class TransportAddressListHelper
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
	public static TransportAddress[] read (org.omg.CORBA.portable.InputStream _is)
	{
		TransportAddress _r[];
		int len;
		{
			len = _is.read_long();
			// The element count is checked against available bytes. This is a loose bound, since
			// each address takes more than one byte on the wire.
			checkLength(_is, len);
			if(len != 0)
			{
				int _len0 = len;
				_r = new TransportAddress[_len0];
				// Elements are decoded in order, each by TransportAddressHelper, so a bad element
				// aborts the whole read.
				for (int _o1 = 0; _o1 < (_r.length); _o1++) _r[_o1] = TransportAddressHelper.read(_is);
			}
			else
			{
				// Every empty list read returns this one shared zero-length array.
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
	public static void write (org.omg.CORBA.portable.OutputStream _os, final TransportAddress[] _s)
	{
		if(_s == null)
		{
			throw new org.omg.CORBA.BAD_PARAM("Null parameter");
		}
		{
			// The count is written before the elements. A null element found later throws with the
			// count and earlier elements already in the stream.
			_os.write_long(_s.length);
			for(int i = 0; i < _s.length; i++)
			{
				if(_s[i] == null)
				{
					throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
				}
				TransportAddressHelper.write(_os, _s[i]);
			}
		}
	} // write()

	/**
	 *	Insert instance into an {@link org.omg.CORBA.Any}
	 * @param _a {@link org.omg.CORBA.Any} to be inserted to
	 */
	public static void insert (org.omg.CORBA.Any _a, final TransportAddress[] _v)
	{
		// Set the alias TypeCode before storing the holder, as ServiceSpecificNameHelper does.
		_a.type(type());
		_a.insert_Streamable(new TransportAddressListHolder(_v));
	} // insert()

	/**
	 *	Extract instance from an {@link org.omg.CORBA.Any}
	 * @param _a {@link org.omg.CORBA.Any} to be extracted from
	 */
	public static TransportAddress[] extract (org.omg.CORBA.Any _a)
	{
		if ( _a instanceof com.mivotro.vbroker.CORBA.Any )
		{
			TransportAddressListHolder _h = new TransportAddressListHolder();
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
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					// The element TypeCode is built under the same reentrant lock held here. Bound
					// 0 makes the sequence unbounded.
					org.omg.CORBA.TypeCode _ts_tc = _orb().create_sequence_tc(0, TransportAddressHelper.type());
					_type = _orb().create_alias_tc(id(), "TransportAddressList", _ts_tc);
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
		return "IDL:omg.org/CSIIOP/TransportAddressList:1.0";
	} // id()

	public static final TransportAddress[] EMPTY_LIST = new TransportAddress[0];
}
