package org.omg.CSIIOP;

import org.omg.CORBA.ORB;

/**
 *	Generated from IDL definition of struct "TLS_SEC_TRANS"
 */

public final class TLS_SEC_TRANSHelper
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
	public static TLS_SEC_TRANS read (org.omg.CORBA.portable.InputStream _is)
	{
		TLS_SEC_TRANS _st = new TLS_SEC_TRANS();
		// The wire type is unsigned short held in a Java short, so 65535 arrives as -1. Read order
		// must match write() and the member order in type().
		_st.target_supports = _is.read_ushort();
		_st.target_requires = _is.read_ushort();
		_st.addresses = TransportAddressListHelper.read(_is);
		return _st;
	} // read()

	/**
	 *	Write instance to a stream
	 * @param _os CDR output stream
	 * @param _s mapped struct
	 */
	public static void write (org.omg.CORBA.portable.OutputStream _os, TLS_SEC_TRANS _s)
	{
		_os.write_ushort(_s.target_supports);
		_os.write_ushort(_s.target_requires);
		TransportAddressListHelper.write(_os, _s.addresses);
	} // write()

	/**
	 *	Insert instance into an {@link org.omg.CORBA.Any}
	 * @param _a {@link org.omg.CORBA.Any} to be inserted to
	 */
	public static void insert (org.omg.CORBA.Any _a, TLS_SEC_TRANS _v)
	{
		_a.insert_Streamable(new TLS_SEC_TRANSHolder(_v));
	} // insert()

	/**
	 *	Extract instance from an {@link org.omg.CORBA.Any}
	 * @param _a {@link org.omg.CORBA.Any} to be extracted from
	 */
	public static TLS_SEC_TRANS extract (org.omg.CORBA.Any _a)
	{
		// A vbroker Any is extracted through a holder. Any other Any is decoded from its input
		// stream.
		if ( _a instanceof com.mivotro.vbroker.CORBA.Any )
		{
			TLS_SEC_TRANSHolder _h = new TLS_SEC_TRANSHolder();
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
					// The lock is reentrant, so a nested call on the same thread arrives here
					// while this TypeCode is being built. That call returns a recursive TypeCode
					// by id instead of looping.
					if(_initializing) {
						// we are recursively called, so
						// return recursive TypeCode.
						return _orb().create_recursive_tc ( id() );
					}
					_initializing = true;
					org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[3];
					org.omg.CORBA.TypeCode _tcOf_members = null;
					// Both option fields use the AssociationOptions TypeCode. Member order must
					// match the stream order in read() and write().
					_tcOf_members = AssociationOptionsHelper.type();
					_members[0] = new org.omg.CORBA.StructMember(
													"target_supports",
													_tcOf_members,
													null);
					_tcOf_members = AssociationOptionsHelper.type();
					_members[1] = new org.omg.CORBA.StructMember(
													"target_requires",
													_tcOf_members,
													null);
					_tcOf_members = TransportAddressListHelper.type();
					_members[2] = new org.omg.CORBA.StructMember(
													"addresses",
													_tcOf_members,
													null);
					_type = _orb().create_struct_tc(TLS_SEC_TRANSHelper.id(), "TLS_SEC_TRANS", _members);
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
		return "IDL:omg.org/CSIIOP/TLS_SEC_TRANS:1.0";
	} // id()

}
