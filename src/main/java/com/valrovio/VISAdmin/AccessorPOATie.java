/*
 * Delegation servant that implements Accessor by forwarding each call to a separate
 * AccessorOperations object. A servant built this way need not inherit from AccessorPOA. The
 * delegate can be swapped after construction. An optional POA given to the constructor overrides
 * the default POA.
 */
package com.valrovio.VISAdmin;

import com.valrovio.VISAdmin.SecurityPackage.InvalidPassword;
import com.valrovio.VISAdmin.SecurityPackage.UnknownObjectType;

import org.omg.PortableServer.POA;

public class AccessorPOATie extends AccessorPOA
{
	public AccessorPOATie(AccessorOperations delegate)
	{
		_delegate = delegate;
	}

	public AccessorPOATie(AccessorOperations delegate, POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}

	public AccessorOperations _delegate()
	{
		return _delegate;
	}

	public void _delegate(AccessorOperations delegate)
	{
		_delegate = delegate;
	}

	/**
	 * The POA from the two-argument constructor wins; otherwise the servant base class picks the
	 * default.
	 */
	public POA _default_POA()
	{
		if (_poa != null)
			return _poa;
		else
			return super._default_POA();
	}

	/**
	 * Passes exceptions from the delegate straight through; a null delegate fails here at call
	 * time, not at construction.
	 */
	public void setPassword(String qualobjnam, String oldpwd, String newpwd)
		throws InvalidPassword, UnknownObjectType
	{
		_delegate.setPassword(qualobjnam, oldpwd, newpwd);
	}

	public org.omg.CORBA.Object getAccess(String qualobjnam, String pwd)
		throws InvalidPassword, UnknownObjectType
	{
		return _delegate.getAccess(qualobjnam, pwd);
	}

	public Security[] listSecurityServices(String qualobjnam)
	{
		return _delegate.listSecurityServices(qualobjnam);
	}

	private AccessorOperations _delegate;

	private POA _poa;
}
