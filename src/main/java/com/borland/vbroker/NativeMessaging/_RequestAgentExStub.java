/*
 * Client stub for RequestAgentEx that adds create_request_proxy and a properties read to the
 * operations inherited from _RequestAgentStub. Each method loops. For a remote reference it
 * marshals a request and decodes the reply, retrying after a RemarshalException. For a colocated
 * reference it calls the servant between _servant_preinvoke and _servant_postinvoke, retrying when
 * no servant object comes back. Remote replies that carry undeclared user exceptions become
 * UNKNOWN.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty;
import com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidPropertyHelper;

import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.NameValuePairSeqHelper;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _RequestAgentExStub extends _RequestAgentStub implements RequestAgentEx {
	private static final long serialVersionUID = 1L;

	/**
	 * The most derived id comes first, followed by the base RequestAgent id, so _ids reports both
	 * interfaces.
	 */
	private static String[] __ids = { "IDL:borland.com/NativeMessaging/RequestAgentEx:1.0", "IDL:borland.com/NativeMessaging/RequestAgent:1.0" };
	/**
	 * Passed to _servant_preinvoke as the interface the colocated servant is expected to
	 * implement.
	 */
	public static final Class<?> _opsClass = RequestAgentExOperations.class;
	
	public String[] _ids() {
		return __ids;
	}
	
	public RequestProxy create_request_proxy(org.omg.CORBA.Object target, String name, ReplyRecipient recipient, NameValuePair[] properties) throws InvalidProperty {
		while (true) {
			if (!_is_local()) {
				OutputStream outputStream = null;
				InputStream inputStream = null;
				try {
					outputStream = _request("create_request_proxy", true);
					// The request body order is target reference, name, recipient and then the
					// property sequence, and the receiving side must read them in this same order.
					outputStream.write_Object(target);
					outputStream.write_string(name);
					ReplyRecipientHelper.write(outputStream, recipient);
					NameValuePairSeqHelper.write(outputStream, properties);
					inputStream = _invoke(outputStream);
					// RequestProxyHelper.read narrows the returned reference unchecked, so no
					// _is_a round trip is made.
					RequestProxy requestProxy = RequestProxyHelper.read(inputStream);
					return requestProxy;
				} catch (ApplicationException applicationException) {
					String exceptionId = applicationException.getId();
					// Only InvalidProperty is declared. A matching id makes the stub decode the
					// exception body from the reply stream and throw it, and any other id becomes
					// UNKNOWN.
					if (exceptionId.equals(InvalidPropertyHelper.id()))
						throw InvalidPropertyHelper.read(applicationException.getInputStream()); 
					throw new UNKNOWN("Unexpected User Exception: " + exceptionId);
				} catch (RemarshalException remarshalException) {
				} finally {
					_releaseReply(inputStream);
				} 
				continue;
			} 
			ServantObject servantObject = _servant_preinvoke("create_request_proxy", _opsClass);
			// With no servant object, the loop runs again and tests _is_local once more.
			if (servantObject == null)
				continue;
			RequestAgentExOperations requestAgentExOperations = (RequestAgentExOperations) servantObject.servant;
			try {
				RequestProxy requestProxy = requestAgentExOperations.create_request_proxy(target, name, recipient, properties);
				if (servantObject instanceof ServantObjectExt)
					((ServantObjectExt) servantObject).normalCompletion(); 
				return requestProxy;
			} catch (InvalidProperty invalidProperty) {
				if (servantObject instanceof ServantObjectExt)
					((ServantObjectExt) servantObject).exceptionalCompletion(invalidProperty); 
				throw invalidProperty;
			} catch (RuntimeException runtimeException) {
				if (servantObject instanceof ServantObjectExt)
					((ServantObjectExt) servantObject).exceptionalCompletion(runtimeException); 
				throw runtimeException;
			} catch (Error error) {
				if (servantObject instanceof ServantObjectExt)
					((ServantObjectExt) servantObject).exceptionalCompletion(error); 
				throw error;
			} finally {
				// Runs on every local outcome, including thrown errors, so each successful
				// preinvoke is paired with a postinvoke.
				_servant_postinvoke(servantObject);
			} 
		} 
	}
	
	/**
	 * Reads the properties attribute. The operation name follows the _get_ naming used for
	 * attribute reads, and the request carries no arguments.
	 */
	public NameValuePair[] properties() {
		while (true) {
			if (!_is_local()) {
				OutputStream outputStream = null;
				InputStream inputStream = null;
				try {
					outputStream = _request("_get_properties", true);
					inputStream = _invoke(outputStream);
					NameValuePair[] nameValuePairs = NameValuePairSeqHelper.read(inputStream);
					return nameValuePairs;
				} catch (ApplicationException applicationException) {
					String exceptionId = applicationException.getId();
					// No user exceptions are declared for this getter, so any that arrive are
					// reported as UNKNOWN.
					throw new UNKNOWN("Unexpected User Exception: " + exceptionId);
				} catch (RemarshalException remarshalException) {
				} finally {
					_releaseReply(inputStream);
				} 
				continue;
			} 
			ServantObject servantObject = _servant_preinvoke("_get_properties", _opsClass);
			if (servantObject == null)
				continue;
			RequestAgentExOperations requestAgentExOperations = (RequestAgentExOperations) servantObject.servant;
			try {
				NameValuePair[] nameValuePairs = requestAgentExOperations.properties();
				if (servantObject instanceof ServantObjectExt)
					((ServantObjectExt) servantObject).normalCompletion(); 
				return nameValuePairs;
			} catch (RuntimeException runtimeException) {
				if (servantObject instanceof ServantObjectExt)
					((ServantObjectExt) servantObject).exceptionalCompletion(runtimeException); 
				throw runtimeException;
			} catch (Error error) {
				if (servantObject instanceof ServantObjectExt)
					((ServantObjectExt) servantObject).exceptionalCompletion(error); 
				throw error;
			} finally {
				_servant_postinvoke(servantObject);
			} 
		} 
	}
}
