/*
 * Server-side skeleton for the completion Control object. The ORB passes each incoming request to
 * _invoke, which looks up the operation name and hands it to the static dispatcher of the
 * interface that declares it. Subclasses supply the operations, and _this narrows the servant's
 * object reference to a Control. This interface's own two operations are unmarshalled here: their
 * arguments are read before the call, and any declared user exception is written into an exception
 * reply.
 */
package com.valrovio.VISTransactionsSupport.completion;

import com.valrovio.VISAdmin.OTSControlPOA;
import com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPrepared;
import com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPreparedHelper;

import org.omg.CosTransactions.NoTransaction;
import org.omg.CosTransactions.NoTransactionHelper;
import org.omg.CosTransactions.otid_t;
import org.omg.CosTransactions.otid_tHelper;

public abstract class ControlPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler,
		ControlOperations
{

	/**
	 * The default constructor
	 */
	public  ControlPOA()
	{

	}


	/**
	 * Returns this object
	 * @return Control object
	 */
	public Control _this()
	{
		return ControlHelper.narrow(super._this_object());
	}


	/**
	 * Returns this object for a particular ORB.
	 * @param orb, the ORB for which the appropriate Object is returned.
	 * @return Control object
	 */
	public Control _this(org.omg.CORBA.ORB orb)
	{
		return ControlHelper.narrow(super._this_object(orb));
	}


	/**
	 * Repository ids the servant reports as supported, with this interface first; the ORB uses
	 * them for is_a checks.
	 */
	private static String [] __ids =
	{
		"IDL:valrovio.com/VISTransactionsSupport/completion/Control:1.0",
		"IDL:valrovio.com/VISAdmin/OTSControl:1.0",
		"IDL:valrovio.com/VISAdmin/Control:1.0",
		"IDL:valrovio.com/VISTransactionsSupport/completion/Monitor:1.0",
		"IDL:valrovio.com/VISAdmin/Monitor:1.0"
	};

	/**
	 * Returns the repository identifiers, supported by the implementation.
	 * @param poa
	 * @param objectID
	 * @return String [] containing the identifiers
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectID)
	{
		return __ids;
	}


	// operation name -> {interface index, operation index within that interface}
	private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<>();
	/**
	 * Each entry maps an operation name to a pair: the skeleton whose dispatcher handles it (the
	 * case in _invoke) and the operation's index there. For example "listHeuristics" maps to {3,
	 * 2}, so MonitorPOA's dispatcher handles it as its operation 2.
	 */
	static
	{
		_methods.put("forceRollback",new int[] {0, 0});
		_methods.put("stopCompletion",new int[] {0, 1});
		_methods.put("disable",new int[] {2, 0});
		_methods.put("enable",new int[] {2, 1});
		_methods.put("listTransactions",new int[] {3, 0});
		_methods.put("getTransactionInfo",new int[] {3, 1});
		_methods.put("listHeuristics",new int[] {3, 2});
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		int[] __method = (int[])_methods.get(method);
		if(__method == null)
		{
			// A name not in the table is not an operation of this servant, so the request fails
			// with BAD_OPERATION.
			throw new org.omg.CORBA.BAD_OPERATION();
		}

		switch(__method[0])
		{
		case 0: // Control
			return _invoke(this, __method[1], _input, handler);
		case 1: // OTSControl
			return OTSControlPOA._invoke(this, __method[1], _input, handler);
		case 2: // VISAdmin Control
			return com.valrovio.VISAdmin.ControlPOA._invoke(this, __method[1], _input, handler);
		case 3: // Monitor
			return MonitorPOA._invoke(this, __method[1], _input, handler);
		case 4: // VISAdmin Monitor
			return com.valrovio.VISAdmin.MonitorPOA._invoke(this, __method[1], _input, handler);
		default: 
		{
			// should not happen
			throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}

		}
	}


	public static org.omg.CORBA.portable.OutputStream _invoke(
		ControlOperations _self,
		int method,
		org.omg.CORBA.portable.InputStream _input,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;

		switch(method)
		{
		case 0: // forceRollback
		{
			// The otid_t argument is read before the try, so a decoding failure propagates as a
			// system exception rather than an exception reply.
			otid_t tid = otid_tHelper.read(_input);
			try
			{
				_self.forceRollback(tid);
				_out = handler.createReply();
			}
			catch (TransactionPrepared tp)
			{
				// Declared user exceptions become an exception reply holding the marshalled
				// exception; other exceptions from _self propagate to the ORB.
				_out = handler.createExceptionReply();
				TransactionPreparedHelper.write(_out,tp);
			}
			catch (NoTransaction trn)
			{
				_out = handler.createExceptionReply();
				NoTransactionHelper.write(_out,trn);
			}
		}
		break;
		case 1: // stopCompletion
		{
			otid_t tid = otid_tHelper.read(_input);
			try
			{
				_self.stopCompletion(tid);
				_out = handler.createReply();
			}
			catch (NoTransaction trn)
			{
				_out = handler.createExceptionReply();
				NoTransactionHelper.write(_out,trn);
			}
		}
		break;

		default:
			// impossible
			throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		// Each handled case has set _out to a normal or exception reply before reaching here.
		return _out;
	}


} // class ControlPOA
