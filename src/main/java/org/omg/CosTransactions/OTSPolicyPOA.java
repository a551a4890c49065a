/*
 * Server-side skeleton for the OTSPolicy interface. A POA servant subclass looks up each incoming
 * operation name in a table of index pairs. It answers the tpv attribute itself and passes
 * policy_type, copy and destroy to PolicyPOA's static dispatcher. Subclasses such as
 * OTSPolicyPOATie supply the operations.
 */
package org.omg.CosTransactions;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.PolicyPOA;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class OTSPolicyPOA extends Servant
		implements InvokeHandler, OTSPolicyOperations {
	private static java.lang.String[] __ids = {
			"IDL:omg.org/CosTransactions/OTSPolicy:1.0",
			"IDL:omg.org/CORBA/Policy:1.0" };

	/**
	 * Each entry holds {handler, index}: handler 0 is this class's static _invoke and handler 1 is
	 * PolicyPOA._invoke. For example, "copy" maps to {1, 1}, so PolicyPOA receives index 1.
	 */
	private static Dictionary<String, Object> _methods = new Hashtable<String, Object>();
	static {
		_methods.put("_get_tpv", new int[] { 0, 0 });
		_methods.put("_get_policy_type", new int[] { 1, 0 });
		_methods.put("copy", new int[] { 1, 1 });
		_methods.put("destroy", new int[] { 1, 2 });
	}

	public OTSPolicy _this() {
		return OTSPolicyHelper.narrow(super._this_object());
	}

	public OTSPolicy _this(ORB orb) {
		return OTSPolicyHelper.narrow(super._this_object(orb));
	}

	/**
	 * The same two repository ids are returned whatever POA or object id is passed.
	 */
	public java.lang.String[] _all_interfaces(POA poa, byte[] objectId) {
		return __ids;
	}

	public OutputStream _invoke(String opName, InputStream _in,
			ResponseHandler handler) {
		// An operation name absent from the table yields BAD_OPERATION with no minor code.
		int[] args = (int[]) _methods.get(opName);

		if (args == null)
			throw new BAD_OPERATION();

		switch (args[0]) {
		case 0:
			return _invoke(this, args[1], _in, handler);
		case 1:
			return PolicyPOA._invoke(this, args[1], _in, handler);
		}

		throw new BAD_OPERATION(2,
				CompletionStatus.COMPLETED_NO);
	}

	/**
	 * Static so that any OTSPolicyOperations implementation can be dispatched. Index 0 reads no
	 * arguments and replies with tpv as an IDL unsigned short.
	 */
	public static OutputStream _invoke(OTSPolicyOperations _self, int _method,
			InputStream _input, ResponseHandler _handler) {
		OutputStream _output = (OutputStream) null;
		switch (_method) {
		case 0:
			short _result = _self.tpv();
			_output = _handler.createReply();
			_output.write_ushort(_result);
			break;
		default:
			throw new BAD_OPERATION(2,
					CompletionStatus.COMPLETED_NO);
		}

		return (_output);
	}
}
