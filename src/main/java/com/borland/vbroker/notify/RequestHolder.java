/*
 * Acts as a delegate that captures one request instead of sending it. request records the
 * operation and oneway flag and returns the output stream given at construction, so a stub
 * marshals its arguments into that stream. invoke marks the holder as used and returns null for a
 * oneway call; otherwise it returns an input stream over a shared eight-byte buffer as the reply.
 * A request after invoke is rejected with BAD_INV_ORDER.
 */
package com.borland.vbroker.notify;

import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class RequestHolder extends DelegateImpl
{
	/** Encoded request */
	private CDROutputStream _output;
	/** Repository id */
	private String _rep_id;
	/** Invoked operation */
	private String _operation;
	/** invoked? */
	private boolean _invoked;
	/** True if request was made as a oneway request */
	private boolean _oneway;
	private ORB _orb;

	/**
	 * Shared by all holders and never written here; each non-oneway invoke opens a new input
	 * stream over it.
	 */
	private static byte[] _buf = new byte[4+4];


	RequestHolder(ORB orb, String rep_id, CDROutputStream output)
	{
		super(true);
		_rep_id = rep_id;
		_output = output;
		_orb = orb;
		_invoked = false;
	}


	boolean invoked() { return _invoked; }


	String operation() { return _operation; }


	public OutputStream request(org.omg.CORBA.Object target, String operation,
																		boolean response_expected)
	{
		if (_invoked)
			throw new BAD_INV_ORDER();
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug("request(" + operation + ", " + response_expected +	") on request holder");

		_operation = operation;
		_oneway = !response_expected;
		return _output;
	}


	public InputStream invoke(org.omg.CORBA.Object target, OutputStream output)
	{
		_invoked = true;
		if (_oneway)
			return null;

		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug("invoke on request holder");

		return _orb.create_input_stream(_buf);
	}


	public boolean is_a(org.omg.CORBA.Object target, String rep_id)
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug("is_a(" + rep_id + ") on request holder");

		// Matches only the exact repository id given at construction, with no check of base
		// interfaces.
		return rep_id.equals(_rep_id);
	}


	public boolean is_local(org.omg.CORBA.Object target)
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			LOG._logger.debug("is_local() on request holder");

		return false;
	}
}
