package org.omg.CSIIOP;

import org.omg.CORBA.ORB;

/**
 *	Generated from IDL definition of struct "TransportAddress"
 */

public final class TransportAddressHelper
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
	 * @return mapped struct
	 */
	public static TransportAddress read (org.omg.CORBA.portable.InputStream _is)
	{
		TransportAddress _st = new TransportAddress();
		// The host name is read before the port. This order must match write() and the member
		// order in type().
		_st.host_name = _is.read_string();
		// The wire value is unsigned, so port 65535 is stored as (short) -1.
		_st.port = _is.read_ushort();
		return _st;
	} // read()

	/**
	 *	Write instance to a stream
	 * @param _os CDR output stream
	 * @param _s mapped struct
	 */
	public static void write (org.omg.CORBA.portable.OutputStream _os, TransportAddress _s)
	{
		_os.write_string(_s.host_name);
		_os.write_ushort(_s.port);
	} // write()

	/**
	 *	Insert instance into an {@link org.omg.CORBA.Any}
	 * @param _a {@link org.omg.CORBA.Any} to be inserted to
	 */
	public static void insert (org.omg.CORBA.Any _a, TransportAddress _v)
	{
		_a.insert_Streamable(new TransportAddressHolder(_v));
	} // insert()

	/**
	 *	Extract instance from an {@link org.omg.CORBA.Any}
	 * @param _a {@link org.omg.CORBA.Any} to be extracted from
	 */
	public static TransportAddress extract (org.omg.CORBA.Any _a)
	{
		// A vbroker Any yields its value through a holder. Any other Any is decoded from its input
		// stream.
		if ( _a instanceof com.mivotro.vbroker.CORBA.Any )
		{
			TransportAddressHolder _h = new TransportAddressHolder();
			((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable( _h );
			return _h.value;
		}
		else
		{
			return read( _a.create_input_stream() );
		}
	} // extract()

	/**
	 *	initialization flag
	 */
	private static boolean _initializing = false;

	/**
	 *	Return the type code
	 */
	private static org.omg.CORBA.TypeCode _type = null;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					// A nested call on the same thread, possible because the lock is reentrant,
					// gets a recursive TypeCode by id instead of looping.
					if(_initializing) {
						// we are recursively called, so
						// return recursive TypeCode.
						return _orb().create_recursive_tc ( id() );
					}
					_initializing = true;
					org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
					org.omg.CORBA.TypeCode _tcOf_members = null;
					// A primitive string TypeCode, so host_name has no length bound.
					_tcOf_members = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
					_members[0] = new org.omg.CORBA.StructMember(
													"host_name",
													_tcOf_members,
													null);
					// Declared as unsigned short, matching read_ushort and write_ushort.
					_tcOf_members = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort);
					_members[1] = new org.omg.CORBA.StructMember(
													"port",
													_tcOf_members,
													null);
					_type = _orb().create_struct_tc(TransportAddressHelper.id(), "TransportAddress", _members);
					_initializing  = false;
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
		return "IDL:omg.org/CSIIOP/TransportAddress:1.0";
	} // id()

}
