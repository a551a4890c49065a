/*
 * Client proxy for NamingContextFactory. Each operation sends its request through _call, which
 * writes at most one string argument. It then reads the result from the returned reply and
 * releases it in finally, or releases it at once when the operation returns nothing.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * Client stub for NamingContextFactory. None of its operations declares a user exception, so any
 * user exception in a reply becomes UNKNOWN.
 */
public class _NamingContextFactoryStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements NamingContextFactory
{
	private static final long serialVersionUID = 1L;

	private static String[] __ids = { "IDL:omg.org/CosNaming/NamingContextFactory:1.0" };
	public String[] _ids() { return __ids; }

	/**
	 * Sends the request, retrying on RemarshalException, and hands the reply to the caller, which
	 * must release it.
	 */
	protected InputStream _call(String operation, String argument)
	{
		// On a RemarshalException the loop builds a fresh request; no reply exists yet, so there
		// is nothing to release.
		while (true) {
			try {
				OutputStream _os = _request(operation, true);
				// A null argument writes nothing, so operations without parameters pass null.
				if (argument != null)
					_os.write_string(argument);
				return _invoke(_os);
			} catch (ApplicationException _ex) {
				throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _ex.getId());
			} catch (RemarshalException _rm) {
			}
		}
	}

	public org.omg.CosNaming.NamingContextExt create_context()
	{
		InputStream _is = _call("create_context", null);
		try {
			return org.omg.CosNaming.NamingContextExtHelper.read(_is);
		} finally {
			_releaseReply(_is);
		}
	}

	public void shutdown()
	{
		// A void operation's reply has no body, so it is released straight away.
		_releaseReply(_call("shutdown", null));
	}

	public ClusterManager get_cluster_manager()
	{
		InputStream _is = _call("get_cluster_manager", null);
		try {
			return ClusterManagerHelper.read(_is);
		} finally {
			_releaseReply(_is);
		}
	}

	public void remove_stale_contexts(String ctx_path)
	{
		_releaseReply(_call("remove_stale_contexts", ctx_path));
	}

	public org.omg.CosNaming.NamingContext[] list_all_roots(String ctx_id)
	{
		InputStream _is = _call("list_all_roots", ctx_id);
		try {
			return com.mivotro.vbroker.CosNamingExt.NamingContextFactoryPackage.NamingContextListHelper.read(_is);
		} finally {
			_releaseReply(_is);
		}
	}
}
