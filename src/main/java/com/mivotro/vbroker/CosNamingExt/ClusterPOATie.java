/*
 * Tie-style servant for Cluster: the inherited skeleton dispatches each incoming request to the
 * methods here. Each one forwards unchanged to the ClusterOperations delegate, returning its
 * result or letting its exceptions pass through. The delegate can be replaced at run time through
 * _delegate(ClusterOperations), and later requests go to the new one. An optional POA passed at
 * construction overrides the default POA the servant reports.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.PortableServer.POA;

public class ClusterPOATie extends ClusterPOA
{

	/**
	 * Receives every forwarded call; set by either constructor or by the setter.
	 */
	private ClusterOperations _delegate;
	/**
	 * Null when the single-argument constructor is used, which makes _default_POA fall back to the
	 * inherited choice.
	 */
	private POA _poa;

	public ClusterPOATie(ClusterOperations delegate)
	{
		_delegate = delegate;
	}

	public ClusterPOATie(ClusterOperations delegate, POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}
	public ClusterOperations _delegate()
	{
		return _delegate;
	}

	public void _delegate(ClusterOperations delegate)
	{
		_delegate = delegate;
	}

	/**
	 * Returns the POA given at construction if any; otherwise returns whatever the Servant base
	 * class supplies.
	 */
	public POA _default_POA()
	{
		if (_poa != null)
		{
			return _poa;
		}
		else
		{
			return super._default_POA();
		}
	}

	public void markSuspect(org.omg.CosNaming.NameComponent n)
	{
		_delegate.markSuspect(n);
		return;
	}

	public void list(int how_many, org.omg.CosNaming.BindingListHolder bindinglist, org.omg.CosNaming.BindingIteratorHolder bindingiteratorholder)
	{
		_delegate.list(how_many, bindinglist, bindingiteratorholder);
		return;
	}

	public void destroy() throws NotEmpty
	{
		_delegate.destroy();
		return;
	}

	public void unbind(org.omg.CosNaming.NameComponent n) throws org.omg.CosNaming.NamingContextPackage.NotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName
	{
		_delegate.unbind(n);
		return;
	}

	public org.omg.CORBA.Object resolve(org.omg.CosNaming.NameComponent n) throws org.omg.CosNaming.NamingContextPackage.NotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName
	{
		return _delegate.resolve(n);
	}

	public void rebind(org.omg.CosNaming.NameComponent n, org.omg.CORBA.Object obj) throws org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName
	{
		_delegate.rebind(n, obj);
		return;
	}

	public void bind(org.omg.CosNaming.NameComponent n, org.omg.CORBA.Object obj) throws org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName, org.omg.CosNaming.NamingContextPackage.AlreadyBound
	{
		_delegate.bind(n, obj);
		return;
	}

	public org.omg.CORBA.Object select() throws com.mivotro.vbroker.CosNamingExt.Empty
	{
		return _delegate.select();
	}
}
