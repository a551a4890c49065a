/*
 * Server-side skeleton for the record iterator, with two operations, `get` and `destroy`. The
 * ORB's `_invoke` call looks up the operation name in `_methods` and hands the operation index to
 * the static `_invoke`. That method unmarshals the arguments, calls the target and builds the
 * reply.
 */
package org.omg.DsTypedEventLogAdmin;

public abstract class TypedRecordIteratorPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, TypedRecordIteratorOperations
{
	static private final String[] __ids = {
		"IDL:omg.org/DsTypedEventLogAdmin/TypedRecordIterator:1.0"};

	public TypedRecordIterator _this()
	{
		return TypedRecordIteratorHelper.narrow(super._this_object());
	}

	public TypedRecordIterator _this(org.omg.CORBA.ORB orb)
	{
		return TypedRecordIteratorHelper.narrow(super._this_object(orb));
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa,byte[] objectId)
	{
		return __ids;
	}

	// operation name -> {interface index, operation index}
	private final static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
	static
	{
		// No inherited interfaces, so every entry uses interface index 0; the second element must
		// match the case labels below.
		_methods.put("get", new int[]{0, 0});
		_methods.put("destroy", new int[]{0, 1});
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String method,org.omg.CORBA.portable.InputStream in,org.omg.CORBA.portable.ResponseHandler rh)
	{
		int[] methodInfo = (int[])_methods.get(method);
		if (methodInfo == null)
			throw new org.omg.CORBA.BAD_OPERATION();
		switch (methodInfo[0])
		{
			case 0:
				return _invoke(this, methodInfo[1], in, rh);
		}
		throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(final TypedRecordIteratorOperations target, int method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		switch (method)
		{
			case 0: // get
				try
				{
					// Java evaluates the arguments left to right, so the two unsigned longs are
					// read in wire order. Values above `Integer.MAX_VALUE` arrive as negative
					// ints.
					org.omg.DsTypedEventLogAdmin.TypedLogRecord[] _result = target.get(in.read_ulong(),in.read_ulong());
					out = rh.createReply();
					org.omg.DsTypedEventLogAdmin.TypedRecordListHelper.write(out,_result);
				}
				catch (org.omg.DsLogAdmin.InvalidParam ex)
				{
					// `InvalidParam` from the target is sent back as a user exception reply
					// instead of a normal result.
					out = rh.createExceptionReply();
					org.omg.DsLogAdmin.InvalidParamHelper.write(out,ex);

				}
				break;

			case 1: // destroy
				target.destroy();
				// `destroy` returns nothing, so the reply is created empty, and only after the
				// target has finished.
				out = rh.createReply();
				break;

			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}

		return out;
	}

}
