/*
 * Server-side skeleton for Accessor. An incoming request name is looked up in the static _methods
 * table. Each entry holds two ints: an interface group and an operation number within it. Group 1
 * forwards to SecurityPOA's static dispatcher with this servant as target, and group 0 would use
 * the local dispatcher. An unknown name throws BAD_OPERATION, and the id list reports Accessor
 * first, then Security.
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

public abstract class AccessorPOA extends org.omg.PortableServer.Servant
	implements InvokeHandler, AccessorOperations
{
	public Accessor _this()
	{
		return AccessorHelper.narrow(super._this_object());
	}

	public Accessor _this(org.omg.CORBA.ORB orb)
	{
		return AccessorHelper.narrow(super._this_object(orb));
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objId)
	{
		return __ids;
	}

	public OutputStream _invoke(String method, InputStream in, ResponseHandler rh)
	{
		// Entry layout is {group, opNum}; for example "getAccess" maps to {1, 1}, which sends
		// opNum 1 to SecurityPOA.
		int[] methodEntry = (int[]) _methods.get(method);
		if (methodEntry == null)
			throw new BAD_OPERATION();
		switch (methodEntry[0]) {
			case 0:
				return _invoke(this, methodEntry[1], in, rh);
			case 1:
				return com.valrovio.VISAdmin.SecurityPOA._invoke(this,
					methodEntry[1],
					in,
					rh);
			// Only reached if a table entry has a group other than 0 or 1; the exception uses
			// minor code 2.
			default:
				throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
		}
	}

	/**
	 * Accessor declares no operations of its own and every table entry uses group 1, so the table
	 * never routes here.
	 */
	public static OutputStream _invoke(AccessorOperations target,
		int opNum,
		InputStream _is,
		ResponseHandler _rh)
	{
		return null;
	}

	private static String __ids[] = {
		"IDL:valrovio.com/VISAdmin/Accessor:1.0",
		"IDL:valrovio.com/VISAdmin/Security:1.0"
	};

	private static Dictionary _methods = new Hashtable();

	static {
		// Op numbers 0 to 2 must match the numbering that SecurityPOA._invoke switches on.
		_methods.put("listSecurityServices", new int[] {
			1, 0
		});

		_methods.put("getAccess", new int[] {
			1, 1
		});

		_methods.put("setPassword", new int[] {
			1, 2
		});

	}

}
