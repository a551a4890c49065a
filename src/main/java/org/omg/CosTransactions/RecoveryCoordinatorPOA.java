/*
 * Server-side skeleton for RecoveryCoordinator. Its only operation, replay_completion, is looked
 * up by name and its Resource argument is unmarshalled. The servant is then called, and either a
 * Status reply or a NotPrepared exception reply is written.
 */
package org.omg.CosTransactions;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class RecoveryCoordinatorPOA extends Servant implements
		InvokeHandler, RecoveryCoordinatorOperations {
	private static java.lang.String[] __ids = { "IDL:omg.org/CosTransactions/RecoveryCoordinator:1.0" };

	private static Dictionary<String, Object> _methods = new Hashtable<String, Object>();
	static {
		// The entry's first index selects this class's static _invoke, and the second selects the
		// case within it.
		_methods.put("replay_completion", new int[] { 0, 0 });
	}

	public org.omg.CosTransactions.RecoveryCoordinator _this() {
		return org.omg.CosTransactions.RecoveryCoordinatorHelper
				.narrow(super._this_object());
	}

	public org.omg.CosTransactions.RecoveryCoordinator _this(
			org.omg.CORBA.ORB orb) {
		return org.omg.CosTransactions.RecoveryCoordinatorHelper
				.narrow(super._this_object(orb));
	}

	public java.lang.String[] _all_interfaces(POA poa, byte[] objectId) {
		return __ids;
	}

	public OutputStream _invoke(String opName, InputStream _in,
			ResponseHandler handler) {
		// An unknown operation name raises BAD_OPERATION with no minor code.
		int[] args = (int[]) _methods.get(opName);

		if (args == null)
			throw new BAD_OPERATION();

		switch (args[0]) {
		case 0:
			return _invoke(this, args[1], _in, handler);
		}

		throw new BAD_OPERATION(2,
				CompletionStatus.COMPLETED_NO);
	}

	public static OutputStream _invoke(
			RecoveryCoordinatorOperations _self, int _method,
			InputStream _input, ResponseHandler _handler) {

		OutputStream _output = (OutputStream) null;
		switch (_method) {
		case 0:
			// The reply is created only after replay_completion returns, so a NotPrepared thrown
			// by the servant can still become an exception reply. Other exceptions propagate to
			// the caller of _invoke.
			try {
				org.omg.CosTransactions.Resource _arg0 = org.omg.CosTransactions.ResourceHelper
						.read(_input);
				org.omg.CosTransactions.Status _result = _self
						.replay_completion(_arg0);
				_output = _handler.createReply();
				org.omg.CosTransactions.StatusHelper.write(_output, _result);
			} catch (org.omg.CosTransactions.NotPrepared ex) {
				_output = _handler.createExceptionReply();
				org.omg.CosTransactions.NotPreparedHelper.write(_output, ex);
			}

			break;
		default:
			throw new BAD_OPERATION(2,
					CompletionStatus.COMPLETED_NO);
		}

		return (_output);
	}
}
