/*
 * Server-side skeleton base for RequestProxy. The ORB calls _invoke with an operation name, which
 * is looked up in a static table. The name is then routed to the static _invoke, which unmarshals
 * the arguments, calls the RequestProxyOperations method a subclass implements and marshals the
 * reply. Declared user exceptions become exception replies, and anything else propagates to the
 * ORB.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmptyHelper;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExistHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.NameValuePairSeqHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class RequestProxyPOA extends Servant implements InvokeHandler, RequestProxyOperations {
	private static String[] __ids = { RequestProxyHelper.id() };
	
	/**
	 * Maps each wire operation name to {dispatch group, case index}, and attribute reads arrive as
	 * _get_ plus the attribute name. Only group 0 is used, so each case index must match a case in
	 * the static _invoke.
	 */
	private static Dictionary<String, Object> _methods = new Hashtable<String, Object>();
	static {
		_methods.put("_get_properties", new int[] { 0, 0 });
		_methods.put("_get_the_receiver", new int[] { 0, 1 });
		_methods.put("poll", new int[] { 0, 2 });
		_methods.put("destroy_request", new int[] { 0, 3 });
		_methods.put("destroy", new int[] { 0, 4 });
	}
	
	public RequestProxy _this() {
		return RequestProxyHelper.narrow(super._this_object());
	}
	
	public RequestProxy _this(ORB orb) {
		return RequestProxyHelper.narrow(super._this_object(orb));
	}
	
	public String[] _all_interfaces(POA poa, byte[] objectId) {
		return __ids;
	}
	
	public OutputStream _invoke(String method, InputStream input, ResponseHandler handler) {
		int[] methodIndex = (int[]) _methods.get(method);
		if (methodIndex == null)
			throw new BAD_OPERATION();
		switch (methodIndex[0]) {
		case 0:
			return _invoke(this, methodIndex[1], input, handler);
		} 
		// Reached only if a table entry names a group other than 0, since unknown names fail
		// earlier.
		throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
	}
	
	/**
	 * Takes the operations object as a parameter, so any RequestProxyOperations implementation can
	 * be dispatched through it.
	 */
	public static OutputStream _invoke(RequestProxyOperations operations, int method, InputStream input, ResponseHandler handler) {
		OutputStream outputStream = null;
		switch (method) {
		case 0:
			NameValuePair[] nameValuePair = operations.properties();
			outputStream = handler.createReply();
			NameValuePairSeqHelper.write(outputStream, nameValuePair);
			return outputStream;
			
		case 1:
			org.omg.CORBA.Object object = operations.the_receiver();
			outputStream = handler.createReply();
			outputStream.write_Object(object);
			return outputStream;
			
		case 2:
			try {
				// Arguments are read in the order the client marshalled them: an unsigned long,
				// which arrives as a Java int, and then a boolean.
				byte[][] tags = operations.poll(input.read_ulong(), input.read_boolean());
				outputStream = handler.createReply();
				RequestTagSeqHelper.write(outputStream, tags);
			} catch (PollingGroupIsEmpty pollingGroupIsEmpty) {
				// PollingGroupIsEmpty is marshalled into a user-exception reply instead of
				// propagating.
				outputStream = handler.createExceptionReply();
				PollingGroupIsEmptyHelper.write(outputStream, pollingGroupIsEmpty);
			} 
			return outputStream;
			
		case 3:
			try {
				byte[] tag = OctetSequenceHelper.read(input);
				operations.destroy_request(tag);
				outputStream = handler.createReply();
			} catch (RequestNotExist requestNotExist) {
				outputStream = handler.createExceptionReply();
				RequestNotExistHelper.write(outputStream, requestNotExist);
			} 
			return outputStream;
			
		case 4:
			boolean flag = input.read_boolean();
			operations.destroy(flag);
			// The reply carries no result, only normal completion.
			outputStream = handler.createReply();
			return outputStream;
		} 
		// An index with no case, such as 5, ends here with minor code 2 and COMPLETED_NO, because
		// no servant method ran.
		throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
	}
}
