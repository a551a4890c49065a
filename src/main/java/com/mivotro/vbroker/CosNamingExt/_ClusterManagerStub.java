/*
 * Client proxy for ClusterManager. Every operation loops: it builds a request, marshals its
 * arguments, invokes it and unmarshals the reply. A RemarshalException restarts the loop with a
 * fresh request, and the finally block releases each reply, even when _invoke failed and it is
 * still null. The two find operations rebuild their declared user exceptions through
 * _userException; the others turn any user exception into UNKNOWN.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CosNaming.NamingContextPackage.CannotProceedHelper;
import org.omg.CosNaming.NamingContextPackage.InvalidNameHelper;

/**
 * Client stub for ClusterManager.
 */
public class _ClusterManagerStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements ClusterManager
{
	private static final long serialVersionUID = 1L;

	/**
	 * The single repository id this stub reports through _ids.
	 */
	private static String[] __ids = { "IDL:omg.org/CosNamingExt/ClusterManager:1.0" };
	public String[] _ids() { return __ids; }

	public Cluster create_cluster(String cluster_name)
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("create_cluster", true);
				_os.write_string(cluster_name);
				_is = _invoke(_os);
				return ClusterHelper.read(_is);
			} catch (ApplicationException _ex) {
				// create_cluster declares no user exception, so any one the server reports becomes
				// UNKNOWN carrying the exception's id.
				throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _ex.getId());
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}

	public Cluster find_cluster(org.omg.CosNaming.NamingContext context, org.omg.CosNaming.NameComponent[] n) throws org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName, ClusterNotFound
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("find_cluster", true);
				// Arguments go in declaration order: the context reference, then the Name
				// sequence.
				org.omg.CosNaming.NamingContextHelper.write(_os, context);
				org.omg.CosNaming.NameHelper.write(_os, n);
				_is = _invoke(_os);
				return ClusterHelper.read(_is);
			} catch (ApplicationException _ex) {
				// _userException always throws, so the loop never repeats after a user exception.
				_userException(_ex);
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}

	public Cluster find_cluster_str(org.omg.CosNaming.NamingContext context, String n_str) throws org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName, ClusterNotFound
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("find_cluster_str", true);
				org.omg.CosNaming.NamingContextHelper.write(_os, context);
				// Same as find_cluster, but the name is sent as one string instead of a sequence
				// of components.
				_os.write_string(n_str);
				_is = _invoke(_os);
				return ClusterHelper.read(_is);
			} catch (ApplicationException _ex) {
				_userException(_ex);
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}

	public Cluster[] clusters()
	{
		while (true) {
			InputStream _is = null;
			try {
				OutputStream _os = _request("clusters", true);
				_is = _invoke(_os);
				return ClusterListHelper.read(_is);
			} catch (ApplicationException _ex) {
				throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _ex.getId());
			} catch (RemarshalException _rm) {
			} finally {
				_releaseReply(_is);
			}
		}
	}

	/**
	 * Rebuilds the user exceptions the two find operations declare; any other id becomes UNKNOWN.
	 */
	private static void _userException(ApplicationException _ex)
		throws org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName, ClusterNotFound
	{
		// Example: a ClusterNotFound reply fails the first two id tests, matches the third, and is
		// thrown after its body is read from the reply stream.
		String _id = _ex.getId();
		if (_id.equals(CannotProceedHelper.id()))
			throw CannotProceedHelper.read(_ex.getInputStream());
		if (_id.equals(InvalidNameHelper.id()))
			throw InvalidNameHelper.read(_ex.getInputStream());
		if (_id.equals(ClusterNotFoundHelper.id()))
			throw ClusterNotFoundHelper.read(_ex.getInputStream());
		throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
	}
}
