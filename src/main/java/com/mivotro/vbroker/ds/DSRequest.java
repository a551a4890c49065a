/*
 * Carries one request: a type code from the REQ_ constants plus an optional resource argument,
 * written after DSMessage's own stream fields. read checks the type against the full range 0 to 13
 * and throws MARSHAL otherwise, which also keeps the index used by toString within the name table.
 */
package com.mivotro.vbroker.ds;

import org.omg.CORBA.MARSHAL;

class DSRequest extends DSMessage
{
	/**
	// Types of initial messages
	**/
	static final int REQ_LOGIN                = 0;
	static final int REQ_LOGOUT               = 1;
	static final int REQ_ARE_YOU_ALIVE        = 2;
	static final int REQ_GET_PROVIDER         = 3;
	static final int REQ_TRIGGER_SERVICE      = 4;
	static final int REQ_REGISTER_SERVICE     = 5;
	static final int REQ_UNREGISTER_SERVICE   = 6;
	static final int REQ_REMOVE_TRIGGER       = 7;
	static final int REQ_ALL_AGENT_ADDRESSES  = 8;
	static final int REQ_ALL_PROVIDERS        = 9;
	static final int REQ_CLOSE                =10;
	static final int REQ_ALL_NAMES		  =11;

	static final int REQ_VERBOSE_ON           =12;
	static final int REQ_VERBOSE_OFF          =13;

	/**
	 * Indexed directly by request type starting at REQ_LOGIN = 0, so type 10 shows as REQ_CLOSE.
	 */
	private static final String _requestTypeString[] = {
		"REQ_LOGIN",
		"REQ_LOGOUT",
		"REQ_ARE_YOU_ALIVE",
		"REQ_GET_PROVIDER",
		"REQ_TRIGGER_SERVICE",
		"REQ_REGISTER_SERVICE",
		"REQ_UNREGISTER_SERVICE",
		"REQ_REMOVE_TRIGGER",
		"REQ_ALL_AGENT_ADDRESSES",
		"REQ_ALL_PROVIDERS",
		"REQ_CLOSE",               
		"REQ_ALL_NAMES",

		"REQ_VERBOSE_ON",
		"REQ_VERBOSE_OFF"};

	private int _requestType;
	private DSResource _request;

	//Constructor
	DSRequest( int requestType, DSResource request )
	{
		super( 1 );
		_requestType = requestType;
		_request = request;
	}

	// Constructor
	DSRequest()
	{
	}

	//Reads a byte stream for an existing IStream
	// 
	public void read( IStream in )
	{
		super.read( in );
		_requestType = in.read_int();

		if (_requestType < REQ_LOGIN || _requestType > REQ_VERBOSE_OFF)
			throw new MARSHAL();

		// The argument is read only after the type passes the range check.
		_request = in.read_Resource();
	}

	//Writes a byte stream to an existing OStream
	// 
	public void write( OStream out )
	{
		super.write( out );
		out.write_int( _requestType );
		out.write_Resource( _request );
	}

	//
	// 	Return the request type
	// 
	int requestType() { return _requestType; }

	public String toString()
	{
		String result = "DSRequest[super="+super.toString()+", requestType="+_requestTypeString[_requestType]+", request="+_request+"]";
		return result;
	}

	public boolean equals( Object obj )
	{
		if ( !super.equals( obj ) )
			return false;

		if (!(obj instanceof DSRequest))
			return false;

		DSRequest req = (DSRequest) obj;

		if ( _requestType != req._requestType )
			return false;

		// A null argument on either side makes the requests unequal, including when both are null.
		if ( _request == null || req._request == null )
			return false;

		return ( _request.equals( req._request ) );
	}

	public int hashCode()
	{
		// Starts from the DSMessage hash and mixes in the argument's hash only when there is one.
		int hashCode = super.hashCode();

		if (_request != null)
			hashCode ^= _request.hashCode();

		return hashCode;
	}
}
