/*
 * Server-side skeleton for Audit. The request name is looked up in _methods, but that table is
 * private, is never filled and so stays empty. Every incoming request therefore throws
 * BAD_OPERATION before any dispatch. The interface list names Audit only.
 */
package com.valrovio.VISAdmin;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class AuditPOA extends org.omg.PortableServer.Servant
	implements InvokeHandler, AuditOperations
{
	public Audit _this()
	{
		return AuditHelper.narrow(super._this_object());
	}

	public Audit _this(org.omg.CORBA.ORB orb)
	{
		return AuditHelper.narrow(super._this_object(orb));
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objId)
	{
		return __ids;
	}

	public OutputStream _invoke(String method, InputStream in, ResponseHandler rh)
	{
		int[] methodEntry = (int[]) _methods.get(method);
		if (methodEntry == null)
			throw new BAD_OPERATION();
		switch (methodEntry[0]) {
			case 0:
				return _invoke(this, methodEntry[1], in, rh);
			default:
				throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
		}
	}

	/**
	 * Receives no calls, since the dispatch above never finds an entry.
	 */
	public static OutputStream _invoke(AuditOperations target,
		int opNum,
		InputStream _is,
		ResponseHandler _rh)
	{
		return null;
	}

	/**
	 * Only Audit is listed because Audit extends no other IDL interface here.
	 */
	private static String __ids[] = {"IDL:valrovio.com/VISAdmin/Audit:1.0"};

	private static Dictionary _methods = new Hashtable();

}
