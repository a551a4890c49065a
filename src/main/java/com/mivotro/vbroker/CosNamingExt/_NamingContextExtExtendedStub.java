/*
 * Client proxy that adds two cluster-related calls. Both retry on RemarshalException and release
 * each reply in finally. Both map user exceptions through _userException, which rebuilds NotFound,
 * CannotProceed and InvalidName and turns any other id into UNKNOWN.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CosNaming.NamingContextPackage.*;

/**
 * Client stub for NamingContextExtExtended: the NamingContextExt operations come from the standard
 * stub, the two cluster operations are marshalled here.
 */
public class _NamingContextExtExtendedStub extends org.omg.CosNaming._NamingContextExtStub implements NamingContextExtExtended
{
	private static final long serialVersionUID = 1L;

	private static String[] __ids = {
		"IDL:omg.org/CosNamingExt/NamingContextExtExtended:1.0",
		"IDL:omg.org/CosNaming/NamingContextExt:1.0",
		"IDL:omg.org/CosNaming/NamingContext:1.0"
	};
	/**
	 * Returns a copy, so a caller that changes the array does not change the ids other callers
	 * see.
	 */
	public String[] _ids() { return __ids.clone(); }

	public void unbind_from_cluster(org.omg.CosNaming.NameComponent[] n, org.omg.CORBA.Object obj) throws NotFound, CannotProceed, InvalidName
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("unbind_from_cluster", true);
				org.omg.CosNaming.NameHelper.write(_os, n);
				// Sends the Name, then the object reference.
				_os.write_Object(obj);
				_is = _invoke(_os);
				return;
			} catch (ApplicationException _ex) {
				_userException(_ex);
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}

	public boolean is_ncluster_type(org.omg.CosNaming.NameComponent[] n, org.omg.CORBA.ObjectHolder obj) throws NotFound, CannotProceed, InvalidName
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("is_ncluster_type", true);
				org.omg.CosNaming.NameHelper.write(_os, n);
				_is = _invoke(_os);
				// The reply order is fixed: the boolean result comes first, then the out
				// reference; obj.value is set only after the boolean has been read.
				boolean _result = _is.read_boolean();
				obj.value = _is.read_Object();
				return _result;
			} catch (ApplicationException _ex) {
				_userException(_ex);
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}

	private static void _userException(ApplicationException _ex) throws NotFound, CannotProceed, InvalidName
	{
		String _id = _ex.getId();
		// Ids are tested in the order NotFound, CannotProceed, InvalidName; this method never
		// returns normally.
		if (_id.equals(NotFoundHelper.id()))
			throw NotFoundHelper.read(_ex.getInputStream());
		if (_id.equals(CannotProceedHelper.id()))
			throw CannotProceedHelper.read(_ex.getInputStream());
		if (_id.equals(InvalidNameHelper.id()))
			throw InvalidNameHelper.read(_ex.getInputStream());
		throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
	}
}
