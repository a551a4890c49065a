/*
 * Client stub for ReplyRecipient, whose single operation reply_available either marshals a request
 * to a remote object or calls a colocated servant directly. The loop retries after a
 * RemarshalException or when no local servant object is obtained. It chooses the remote or local
 * path afresh on each pass.
 */
package com.borland.vbroker.NativeMessaging;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _ReplyRecipientStub extends ObjectImpl implements ReplyRecipient {
	private static final long serialVersionUID = 1L;

	private static String[] __ids = { "IDL:borland.com/NativeMessaging/ReplyRecipient:1.0" };
	public static final Class<?> _opsClass = ReplyRecipientOperations.class;
	
	public String[] _ids() {
		return __ids;
	}
	
	public void reply_available(org.omg.CORBA.Object source, String name, byte[] data) {
		while (true) {
			if (!_is_local()) {
				OutputStream outputStream = null;
				InputStream inputStream = null;
				try {
					// Arguments go out as an object reference, a string and then an octet
					// sequence. The response flag is true, so _invoke returns a reply stream, and
					// finally releases that stream even though nothing is read from it.
					outputStream = _request("reply_available", true);
					outputStream.write_Object(source);
					outputStream.write_string(name);
					OctetSequenceHelper.write(outputStream, data);
					inputStream = _invoke(outputStream);
					return;
				} catch (ApplicationException applicationException) {
					String exceptionId = applicationException.getId();
					// The operation declares no user exceptions, so any user exception in the
					// reply is reported as UNKNOWN with its id.
					throw new UNKNOWN("Unexpected User Exception: " + exceptionId);
				} catch (RemarshalException remarshalException) {
				} finally {
					_releaseReply(inputStream);
				} 
				continue;
			} else {
				ServantObject servantObject = _servant_preinvoke("reply_available", _opsClass);
				// A null ServantObject sends control back to the top of the loop, where _is_local
				// is tested again.
				if (servantObject == null)
					continue;
				ReplyRecipientOperations replyRecipientOperations = (ReplyRecipientOperations) servantObject.servant;
				try {
					replyRecipientOperations.reply_available(source, name, data);
					// When the servant object is a ServantObjectExt, it is told how the call ended
					// before _servant_postinvoke runs in finally.
					if (servantObject instanceof ServantObjectExt)
						((ServantObjectExt) servantObject).normalCompletion(); 
					return;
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
}
