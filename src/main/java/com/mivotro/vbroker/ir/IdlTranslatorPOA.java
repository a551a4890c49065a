/*
 * CORBA skeleton for the IdlTranslator interface, which turns incoming requests into calls on an
 * IdlTranslatorOperations object. The static _methods table maps each operation name to a pair of
 * an interface index and a method index. The instance _invoke looks up the pair and throws
 * BAD_OPERATION for an unknown name. For index 0 it hands off to the static _invoke, which reads
 * the arguments, calls the operation and writes the reply.
 */
package com.mivotro.vbroker.ir;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class IdlTranslatorPOA extends org.omg.PortableServer.Servant
		implements org.omg.CORBA.portable.InvokeHandler, com.mivotro.vbroker.ir.IdlTranslatorOperations {

	private static String[] __ids = {
			"IDL:mivotro.com/ir/IdlTranslator:1.0"};

	/**
	 * Each entry is {interface index, method index}; only interface index 0 is used, with merge as
	 * method 0 and get_as_idl as method 1.
	 */
	private static java.util.Dictionary<String, Object> _methods =
			new java.util.Hashtable<String, Object>();

	static {
		_methods.put("merge", new int[]{0, 0});
		_methods.put("get_as_idl", new int[]{0, 1});
	}

	public com.mivotro.vbroker.ir.IdlTranslator _this() {
		return com.mivotro.vbroker.ir.IdlTranslatorHelper.narrow(super._this_object());
	}

	public com.mivotro.vbroker.ir.IdlTranslator _this(org.omg.CORBA.ORB orb) {
		return com.mivotro.vbroker.ir.IdlTranslatorHelper.narrow(super._this_object(orb));
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
		// Always returns the one repository id, whatever the POA and object id.
		return __ids;
	}

	public OutputStream _invoke(String methodName, InputStream s, ResponseHandler rh) {

		int[] ii = (int[]) _methods.get(methodName);
		if (ii == null)
			throw new org.omg.CORBA.BAD_OPERATION();

		switch (ii[0]) {
			case 0:
				return _invoke(this, ii[1], s, rh);
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
		}
	}


	public static OutputStream _invoke(IdlTranslatorOperations object,
	                                   int method, InputStream input,
	                                   ResponseHandler rh) {
		OutputStream output = null;

		switch (method) {
			case 0: // com/mivotro/vbroker/ir/IdlTranslator/merge
			{
				// Arguments are read in wire order, a string followed by a short, so this must
				// match the client's marshalling.
				String idl = input.read_string();
				short mode = input.read_short();

				object.merge(idl, mode);
				// The reply is created only after merge returns, so an exception from merge
				// propagates before any reply exists.
				output = rh.createReply();
			}


			break;
			case 1: // com/mivotro/vbroker/ir/IdlTranslator/get_as_idl
			{

				String $result = null;
				$result = object.get_as_idl();
				output = rh.createReply();
				// The reply body is just the IDL string.
				output.write_string($result);
			}


			break;
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
		}

		return output;
	} // _invoke

} // class IdlTranslatorPOA
