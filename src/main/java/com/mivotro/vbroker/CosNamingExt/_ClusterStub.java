/*
 * Client proxy for Cluster, whose operations address entries by a single NameComponent instead of
 * a full Name. Each operation marshals its arguments, invokes the request and reads any result. It
 * starts again from scratch whenever a RemarshalException says the request must be resent. Every
 * pass of the loop releases its reply in finally, including when an exception was thrown. Each
 * operation accepts different exceptions, so each builds its own chain of id tests.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NameComponentHelper;
import org.omg.CosNaming.NamingContextPackage.*;

/**
 * Client stub for Cluster: each call is marshalled into a request; a user exception in the reply
 * is matched by repository id and rebuilt, any other id becomes UNKNOWN.
 */
public class _ClusterStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements Cluster
{
	private static final long serialVersionUID = 1L;

	/**
	 * Repository id reported by _ids; each call returns this same array instance.
	 */
	private static String[] __ids = { "IDL:omg.org/CosNamingExt/Cluster:1.0" };
	public String[] _ids() { return __ids; }

	/**
	 * Returns a reference the server picks; the only declared failure is Empty, which is rebuilt
	 * from the reply.
	 */
	public org.omg.CORBA.Object select() throws Empty
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("select", true);
				_is = _invoke(_os);
				// read_Object without a class gives a generic reference; callers must narrow it
				// themselves.
				return _is.read_Object();
			} catch (ApplicationException _ex) {
				String _id = _ex.getId();
				if (_id.equals(EmptyHelper.id()))
					throw EmptyHelper.read(_ex.getInputStream());
				throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}

	/**
	 * Sends the component, then the reference; unlike rebind, it also rebuilds AlreadyBound from
	 * the reply.
	 */
	public void bind(NameComponent n, org.omg.CORBA.Object obj) throws CannotProceed, InvalidName, AlreadyBound
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("bind", true);
				NameComponentHelper.write(_os, n);
				_os.write_Object(obj);
				_is = _invoke(_os);
				// A void operation: the reply is invoked only for its status, and its body is not
				// read.
				return;
			} catch (ApplicationException _ex) {
				String _id = _ex.getId();
				if (_id.equals(CannotProceedHelper.id()))
					throw CannotProceedHelper.read(_ex.getInputStream());
				if (_id.equals(InvalidNameHelper.id()))
					throw InvalidNameHelper.read(_ex.getInputStream());
				if (_id.equals(AlreadyBoundHelper.id()))
					throw AlreadyBoundHelper.read(_ex.getInputStream());
				throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}

	/**
	 * Same wire format as bind, but only CannotProceed and InvalidName are rebuilt, so an
	 * AlreadyBound reply would come out as UNKNOWN.
	 */
	public void rebind(NameComponent n, org.omg.CORBA.Object obj) throws CannotProceed, InvalidName
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("rebind", true);
				NameComponentHelper.write(_os, n);
				_os.write_Object(obj);
				_is = _invoke(_os);
				return;
			} catch (ApplicationException _ex) {
				String _id = _ex.getId();
				if (_id.equals(CannotProceedHelper.id()))
					throw CannotProceedHelper.read(_ex.getInputStream());
				if (_id.equals(InvalidNameHelper.id()))
					throw InvalidNameHelper.read(_ex.getInputStream());
				throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}

	/**
	 * Resolves one component to an untyped reference; NotFound is tested first, then
	 * CannotProceed, then InvalidName.
	 */
	public org.omg.CORBA.Object resolve(NameComponent n) throws NotFound, CannotProceed, InvalidName
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("resolve", true);
				NameComponentHelper.write(_os, n);
				_is = _invoke(_os);
				return _is.read_Object();
			} catch (ApplicationException _ex) {
				String _id = _ex.getId();
				if (_id.equals(NotFoundHelper.id()))
					throw NotFoundHelper.read(_ex.getInputStream());
				if (_id.equals(CannotProceedHelper.id()))
					throw CannotProceedHelper.read(_ex.getInputStream());
				if (_id.equals(InvalidNameHelper.id()))
					throw InvalidNameHelper.read(_ex.getInputStream());
				throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}

	/**
	 * Sends one component and rebuilds the same three exceptions as resolve.
	 */
	public void unbind(NameComponent n) throws NotFound, CannotProceed, InvalidName
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("unbind", true);
				NameComponentHelper.write(_os, n);
				_is = _invoke(_os);
				return;
			} catch (ApplicationException _ex) {
				String _id = _ex.getId();
				if (_id.equals(NotFoundHelper.id()))
					throw NotFoundHelper.read(_ex.getInputStream());
				if (_id.equals(CannotProceedHelper.id()))
					throw CannotProceedHelper.read(_ex.getInputStream());
				if (_id.equals(InvalidNameHelper.id()))
					throw InvalidNameHelper.read(_ex.getInputStream());
				throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}

	/**
	 * Takes no arguments; NotEmpty is the only exception rebuilt, and any other user exception
	 * becomes UNKNOWN.
	 */
	public void destroy() throws NotEmpty
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("destroy", true);
				_is = _invoke(_os);
				return;
			} catch (ApplicationException _ex) {
				String _id = _ex.getId();
				if (_id.equals(NotEmptyHelper.id()))
					throw NotEmptyHelper.read(_ex.getInputStream());
				throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}

	public void list(int how_many, org.omg.CosNaming.BindingListHolder bl, org.omg.CosNaming.BindingIteratorHolder bi)
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("list", true);
				// how_many goes out as an unsigned long taken from the int's bits, so -1 is sent
				// as 4294967295.
				_os.write_ulong(how_many);
				_is = _invoke(_os);
				// Read in the skeleton's write order: the list, then the iterator.
				bl.value = org.omg.CosNaming.BindingListHelper.read(_is);
				// The holders are written only after the reply arrives, list first; if reading the
				// list throws, bi keeps its old value.
				bi.value = org.omg.CosNaming.BindingIteratorHelper.read(_is);
				return;
			} catch (ApplicationException _ex) {
				throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _ex.getId());
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}

	/**
	 * Declares no user exception, so anything the server reports becomes UNKNOWN with its id.
	 */
	public void markSuspect(NameComponent n)
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("markSuspect", true);
				NameComponentHelper.write(_os, n);
				_is = _invoke(_os);
				return;
			} catch (ApplicationException _ex) {
				throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _ex.getId());
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}
}
