/*
 * Server-side skeleton for AdapterActivator. The ORB calls _invoke with an operation name, which
 * is looked up in a static table and dispatched to unknown_adapter on the servant. The arguments
 * are read from the request stream, and the boolean result is written to a reply obtained from the
 * ResponseHandler.
 */
package org.omg.PortableServer;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class AdapterActivatorPOA extends Servant
implements InvokeHandler, AdapterActivatorOperations
{
	private static String[] __ids = { "IDL:omg.org/PortableServer/AdapterActivator:1.0" };

	private static Dictionary _methods = new Hashtable();
	static
	{
		// operation name -> { interface index, method index }
		_methods.put("unknown_adapter", new int[] { 0, 0 });
	}

	public AdapterActivator _this()
	{
		return AdapterActivatorHelper.narrow(super._this_object());
	}

	public AdapterActivator _this(org.omg.CORBA.ORB orb)
	{
		return AdapterActivatorHelper.narrow(super._this_object(orb));
	}
	/**
	 * Returns the same static id array on every call, whatever POA or object id is passed.
	 */
	public String[] _all_interfaces(POA poa, byte[] objectId) { return __ids;
	}

	public OutputStream _invoke(String method, InputStream input, ResponseHandler handler)
	{
		// An operation name that is not in the table raises BAD_OPERATION before any argument is
		// read.
		int[] methodIndex = (int[])_methods.get(method);if (methodIndex == null) throw new BAD_OPERATION(); switch (methodIndex[0]) {
		case 0:
			return _invoke(this, methodIndex[1], 
					input, handler);
		}

		throw new BAD_OPERATION();
	}
	/**
	 * This method is static, so any AdapterActivatorOperations target can reuse the same decoding.
	 * The POA is read before the name string, and that order must match the argument order in the
	 * request.
	 */
	public static OutputStream _invoke(AdapterActivatorOperations target, int dispatchIndex, InputStream input, ResponseHandler handler) {
	boolean _result;
	OutputStream out;
	switch (dispatchIndex)
	{
	case 0:
		_result = target.unknown_adapter(POAHelper.read(input), input.read_string());
		out = handler.createReply();
		out.write_boolean(_result);
		return out;
	}

	// An unknown method index raises BAD_OPERATION.
	throw new BAD_OPERATION();
}
}
