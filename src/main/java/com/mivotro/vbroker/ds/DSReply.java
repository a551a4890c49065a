/*
 * Represents a reply to a DSRequest, pairing a reply type and a status code with the number of the
 * message being answered and an optional result resource. A reply is built either from an explicit
 * type, message and result, or directly from an are-you-alive or close request. read and write
 * extend DSMessage's stream form with four fields in fixed order, and read rejects any reply type
 * outside the defined range.
 */
package com.mivotro.vbroker.ds;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;

class DSReply extends DSMessage
{
	/**
	// Message results
	**/
	static final int VERSION_MISMATCH   = -100;
	static final int UNAUTHORIZED_USER  = -99;
	static final int ALREADY_LOGGED_IN  = -98;
	static final int NOT_LOGGED_IN      = -97;
	static final int TIME_OUT	    = -96;
	static final int FAIL               = -95;
	/**
	 * SUCCESS is zero and every failure code is negative; ok() tests only for SUCCESS.
	 */
	static final int SUCCESS            = 0;

	/**
	// Types of Messages
	**/
	static final int REPLY_ACK               = 1;
	static final int REPLY_LOGIN             = 2;
	static final int REPLY_LOGOUT            = 3;
	static final int REPLY_ARE_YOU_ALIVE     = 4;
	static final int REPLY_GET_PROVIDER      = 5;
	static final int REPLY_TRIGGER_SERVICE   = 6;
	static final int REPLY_REGISTER_SERVICE  = 7;
	static final int REPLY_UNREGISTER_SERVICE= 8;
	static final int REPLY_REMOVE_TRIGGER    = 9;
	static final int REPLY_ALL_AGENT_ADDRESSES=10;
	static final int REPLY_ALL_PROVIDERS     =11;
	static final int REPLY_CLOSE		 =12;

	static final int REPLY_ALL_NAMES 	 =13;
	static final int REPLY_NO_MORE_LICENSES  =14;
	static final int REPLY_UNKNOWN_REQ       =15;

	/**
	 * Indexed directly by reply type; slot 0 is null because reply types start at 1, so a type of
	 * 12 shows as REPLY_CLOSE.
	 */
	private static final String _replyTypeString[] = {
		null,
		"REPLY_ACK",              		
		"REPLY_LOGIN",            		
		"REPLY_LOGOUT", 
		"REPLY_ARE_YOU_ALIVE",    		
		"REPLY_GET_PROVIDER",     		
		"REPLY_TRIGGER_SERVICE",  		
		"REPLY_REGISTER_SERVICE", 		
		"REPLY_UNREGISTER_SERVICE",		
		"REPLY_REMOVE_TRIGGER", 		
		"REPLY_ALL_AGENT_ADDRESSES",		
		"REPLY_ALL_PROVIDERS",			
		"REPLY_CLOSE",  
		"REPLY_ALL_NAMES",
		"REPLY_NO_MORE_LICENSES",
		"REPLY_UNKNOWN_REQ"};          		

	private int _replyType;
	private int _requestNumber;
	private int _status;
	private DSResource _reply;

	//Constructor
	DSReply( int replyType, DSMessage message, int status, DSResource reply )
	{
		super( 2 );

		_replyType = replyType;
		// Records which message this answers by copying its message number.
		_requestNumber = message.messageNumber();
		_status = status;
		_reply = reply;
	}

	DSReply( DSRequest request )
	{
		super( 2 );

		// Only REQ_ARE_YOU_ALIVE and REQ_CLOSE can be answered this way, and any other type throws
		// INTERNAL; the result resource stays null and the status is SUCCESS.
		switch (request.requestType())
		{
			case DSRequest.REQ_ARE_YOU_ALIVE:
				_replyType = REPLY_ARE_YOU_ALIVE;
				break;

			case DSRequest.REQ_CLOSE:
				_replyType = REPLY_CLOSE;
				break;

			default:
				throw new INTERNAL( "Could not handle request: " + request );
		}

		_requestNumber = request.messageNumber();
		_status = SUCCESS;
	}

	//  Constructor
	DSReply()
	{
	}

	//  Reads the reply from the IStream
	public void read( IStream in )
	{
		super.read( in );
		_replyType = in.read_int();
		// The check runs before anything else is read, so a bad type throws MARSHAL without
		// consuming the request number, status or result, and a type that passes keeps toString's
		// table index in range.
		if (_replyType < REPLY_ACK || _replyType > REPLY_UNKNOWN_REQ)
			throw new MARSHAL( "Illegal reply type: "+_replyType );
		_requestNumber = in.read_int();
		_status = in.read_int();
		_reply = in.read_Resource();
	}

	//Write the OStream 
	public void write( OStream out )
	{
		super.write( out );
		out.write_int( _replyType );
		out.write_int( _requestNumber );
		out.write_int( _status );
		out.write_Resource( _reply );
	}

	//  True when the status is SUCCESS
	boolean ok()
	{
		return ( _status == SUCCESS );
	}

	//  Return the reply type 
	int replyType()
	{ return _replyType; }

	//  Return the request number 
	int requestNumber()
	{ return _requestNumber; }

	//  Return the reply 
	DSResource reply()
	{ return _reply; }

	int status()
	{ return _status; }

	public boolean equals( Object obj )
	{
		if ( !super.equals( obj ) )
			return false;

		if (!(obj instanceof DSReply))
			return false;

		DSReply reply = (DSReply) obj;

		if ( _replyType != reply._replyType )
			return false;

		if ( _requestNumber != reply._requestNumber )
			return false;

		if ( _status != reply._status )
			return false;

		// A null result on either side makes the replies unequal, including when both are null.
		if ( _reply == null || reply._reply == null )
			return false;

		return ( _reply.equals( reply._reply ) );
	}

	/**
	 * Uses only the DSMessage hash; replies equal under equals have already passed super.equals,
	 * so their hashes match.
	 */
	public int hashCode()
	{
		int hashCode = super.hashCode();

		return hashCode;
	}

	public String toString()
	{
		String result = "DSReply[super="+super.toString()+", replyType="+_replyTypeString[_replyType]+", requestNumber="+_requestNumber+", status=";

		// Unknown status codes are shown with their number rather than rejected.
		switch( _status )
		{
			case VERSION_MISMATCH:
				result += "VERSION_MISMATCH";
				break;
			case UNAUTHORIZED_USER:
				result += "UNAUTHORIZED_USER";
				break;
			case ALREADY_LOGGED_IN:
				result += "ALREADY_LOGGED_IN";
				break;
			case NOT_LOGGED_IN:
				result += "NOT_LOGGED_IN";
				break;
			case TIME_OUT:
				result += "TIME_OUT";
				break;
			case SUCCESS:
				result += "SUCCESS";
				break;
			case FAIL:
				result += "FAIL";
				break;
			default:
				result += "<invalid status: "+_status+">";
				break;
		}
		result += ", reply="+_reply+"]";
		return result;
	}
}
