/*
 * Client proxy for the Storage interface. For a remote target, each operation marshals a request,
 * invokes it, and decodes either the reply or a mapped user exception. For a colocated target, it
 * calls the servant directly inside the ORB's preinvoke/postinvoke bracket. Both paths retry by
 * calling the same method again: remotely on RemarshalException, locally when preinvoke yields no
 * servant object. A user exception the operation does not declare becomes UNKNOWN.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHelper;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObjectExt;

public class _StorageStub extends ObjectImpl implements Storage {
	private static final long serialVersionUID = 1L;

	public String[] _ids() {
		return __ids;
	}

	/**
	 * This is the single repository id the stub reports as its type; _ids returns this same array.
	 */
	private static String[] __ids = { "IDL:mivotro.com/ServerManager/Storage:1.0" };

	/**
	 * Passed to _servant_preinvoke as the operations type expected of a colocated servant.
	 */
	public static final Class<?> _opsClass = StorageOperations.class;

	public void write_property(Property p) throws StorageException {
		if (!_is_local()) {
			InputStream _in = null;
			try {
				// The true argument asks for a reply, so _invoke waits for the server's answer or
				// exception.
				OutputStream _out = _request("write_property", true);
				// The check runs after the request is created but before the argument is
				// marshalled, so a null property fails locally with BAD_PARAM.
				if (p == null)
					throw new BAD_PARAM("Invalid array length");
				PropertyHelper.write(_out, p);
				_in = _invoke(_out);
				return;
			} catch (ApplicationException _ex) {
				// A user exception arrives as its repository id plus a stream holding its body.
				// Only StorageException is declared here, so any other id becomes UNKNOWN.
				String _id = _ex.getId();

				if (_id.equals(StorageExceptionHelper.id()))
					throw StorageExceptionHelper.read(_ex.getInputStream());
				throw new UNKNOWN("Unexpected User Exception: " + _id);
			} catch (RemarshalException _ex) {
				// RemarshalException means the ORB wants the request sent again, so the method
				// calls itself with the same argument and builds a fresh request.
				write_property(p);
				return;
			} finally {
				// This runs on success and on every exception; _in is still null if _invoke never
				// returned.
				_releaseReply(_in);
			}
		} else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
					"write_property", _opsClass);
			// With no servant object, the call starts over so that _is_local() is asked again and
			// the remote path can be taken.
			if (_so == null) {
				write_property(p);
				return;
			}
			StorageOperations _self = (StorageOperations) _so.servant;
			try {
				_self.write_property(p);
				// The extended servant object is told whether the call completed normally or with
				// which exception, before postinvoke in the finally block ends the colocated call.
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).normalCompletion();
				return;
			} catch (StorageException ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} catch (RuntimeException ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} catch (Error ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} finally {
				// Postinvoke pairs with the successful preinvoke, including when the servant
				// throws.
				_servant_postinvoke(_so);
			}
		}
	}

	public void write_properties(Property[] p) throws StorageException {
		if (!_is_local()) {
			InputStream _in = null;
			try {
				OutputStream _out = _request("write_properties", true);
				// The array goes straight to PropertySequenceHelper with no null check in the
				// stub, unlike the single-property call.
				PropertySequenceHelper.write(_out, p);
				_in = _invoke(_out);
				return;
			} catch (ApplicationException _ex) {
				String _id = _ex.getId();

				if (_id.equals(StorageExceptionHelper.id()))
					throw StorageExceptionHelper.read(_ex.getInputStream());
				throw new UNKNOWN("Unexpected User Exception: " + _id);
			} catch (RemarshalException _ex) {
				write_properties(p);
				return;
			} finally {
				_releaseReply(_in);
			}
		} else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
					"write_properties", _opsClass);
			if (_so == null) {
				write_properties(p);
				return;
			}
			StorageOperations _self = (StorageOperations) _so.servant;
			try {
				_self.write_properties(p);
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).normalCompletion();
				return;
			} catch (StorageException ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} catch (RuntimeException ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} catch (Error ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	public Property read_property(String name) throws StorageException,
			NameInvalid {
		if (!_is_local()) {
			InputStream _in = null;
			try {
				OutputStream _out = _request("read_property", true);
				// The name is the only argument, and the reply body is one Property.
				_out.write_string(name);
				_in = _invoke(_out);
				// The return value is decoded inside the try, so the finally block releases the
				// reply even if decoding throws.
				Property _retval = PropertyHelper.read(_in);
				return _retval;
			} catch (ApplicationException _ex) {
				String _id = _ex.getId();

				if (_id.equals(StorageExceptionHelper.id()))
					throw StorageExceptionHelper.read(_ex.getInputStream());
				// read_property declares two user exceptions, so both ids are checked before
				// falling back to UNKNOWN.
				if (_id.equals(NameInvalidHelper.id()))
					throw NameInvalidHelper.read(_ex.getInputStream());
				throw new UNKNOWN("Unexpected User Exception: " + _id);
			} catch (RemarshalException _ex) {
				return read_property(name);
			} finally {
				_releaseReply(_in);
			}
		} else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
					"read_property", _opsClass);
			// As with the other operations, a null servant object restarts read_property, which
			// then returns whatever that call yields.
			if (_so == null)
				return read_property(name);
			StorageOperations _self = (StorageOperations) _so.servant;
			try {
				Property _result = _self.read_property(name);
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).normalCompletion();
				return _result;
			} catch (StorageException ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} catch (NameInvalid ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} catch (RuntimeException ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} catch (Error ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	public Property[] read_properties() throws StorageException {
		if (!_is_local()) {
			InputStream _in = null;
			try {
				// No arguments are marshalled; the reply body is a Property sequence that
				// PropertySequenceHelper decodes.
				OutputStream _out = _request("read_properties", true);
				_in = _invoke(_out);
				Property _retval[] = PropertySequenceHelper.read(_in);
				return _retval;
			} catch (ApplicationException _ex) {
				String _id = _ex.getId();

				if (_id.equals(StorageExceptionHelper.id()))
					throw StorageExceptionHelper.read(_ex.getInputStream());
				throw new UNKNOWN("Unexpected User Exception: " + _id);
			} catch (RemarshalException _ex) {
				// The retry returns the result of the new request directly.
				return read_properties();
			} finally {
				_releaseReply(_in);
			}
		} else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
					"read_properties", _opsClass);
			if (_so == null)
				return read_properties();
			StorageOperations _self = (StorageOperations) _so.servant;
			try {
				Property _result[] = _self.read_properties();
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).normalCompletion();
				return _result;
			} catch (StorageException ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} catch (RuntimeException ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} catch (Error ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	public void close() throws StorageException {
		if (!_is_local()) {
			InputStream _in = null;
			try {
				// close and open send no arguments and expect an empty reply, so success simply
				// means _invoke returns without an exception.
				OutputStream _out = _request("close", true);
				_in = _invoke(_out);
				return;
			} catch (ApplicationException _ex) {
				String _id = _ex.getId();

				if (_id.equals(StorageExceptionHelper.id()))
					throw StorageExceptionHelper.read(_ex.getInputStream());
				throw new UNKNOWN("Unexpected User Exception: " + _id);
			} catch (RemarshalException _ex) {
				close();
				return;
			} finally {
				_releaseReply(_in);
			}
		} else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
					"close", _opsClass);
			if (_so == null) {
				close();
				return;
			}
			StorageOperations _self = (StorageOperations) _so.servant;
			try {
				// The only checked exception close declares is StorageException, so together with
				// RuntimeException and Error these handlers cover every throwable; each one is
				// passed to exceptionalCompletion and rethrown.
				_self.close();
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).normalCompletion();
				return;
			} catch (StorageException ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} catch (RuntimeException ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} catch (Error ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} finally {
				_servant_postinvoke(_so);
			}
		}
	}

	public void open() throws StorageException {
		if (!_is_local()) {
			InputStream _in = null;
			try {
				// This follows the same protocol as close: only StorageException is mapped back
				// from the reply.
				OutputStream _out = _request("open", true);
				_in = _invoke(_out);
				return;
			} catch (ApplicationException _ex) {
				String _id = _ex.getId();

				if (_id.equals(StorageExceptionHelper.id()))
					throw StorageExceptionHelper.read(_ex.getInputStream());
				throw new UNKNOWN("Unexpected User Exception: " + _id);
			} catch (RemarshalException _ex) {
				open();
				return;
			} finally {
				_releaseReply(_in);
			}
		} else {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(
					"open", _opsClass);
			if (_so == null) {
				open();
				return;
			}
			StorageOperations _self = (StorageOperations) _so.servant;
			try {
				// The colocated servant's open runs directly in the caller's thread, bracketed by
				// preinvoke and postinvoke.
				_self.open();
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).normalCompletion();
				return;
			} catch (StorageException ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} catch (RuntimeException ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} catch (Error ex) {
				if (_so instanceof ServantObjectExt)
					((ServantObjectExt) _so).exceptionalCompletion(ex);
				throw ex;
			} finally {
				_servant_postinvoke(_so);
			}
		}
	}
}
