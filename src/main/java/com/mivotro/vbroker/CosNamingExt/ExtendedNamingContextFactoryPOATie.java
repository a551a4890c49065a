/*
 * Tie servant for ExtendedNamingContextFactory: each operation forwards directly to the
 * ExtendedNamingContextFactoryOperations delegate, which can be swapped through the setter. None
 * of the methods catches exceptions. A POA supplied to the constructor overrides the default POA;
 * with the one-argument constructor it stays null and the base class choice is used.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.PortableServer.POA;

public class ExtendedNamingContextFactoryPOATie extends ExtendedNamingContextFactoryPOA
{

	private ExtendedNamingContextFactoryOperations _delegate;
	private POA _poa;

	public ExtendedNamingContextFactoryPOATie(ExtendedNamingContextFactoryOperations delegate)
	{
		_delegate = delegate;
	}

	public ExtendedNamingContextFactoryPOATie(ExtendedNamingContextFactoryOperations delegate, POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}
	public ExtendedNamingContextFactoryOperations _delegate()
	{
		return _delegate;
	}

	public void _delegate(ExtendedNamingContextFactoryOperations delegate)
	{
		_delegate = delegate;
	}

	/**
	 * Falls back to the Servant base class when no POA was given at construction.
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

	public org.omg.CosNaming.NamingContextExt root_context()
	{
		return _delegate.root_context();
	}
	public org.omg.CosNaming.NamingContext[] list_all_roots(String s) {
		return _delegate.list_all_roots(s);
	}
	public void remove_stale_contexts(String s) {
		_delegate.remove_stale_contexts(s);
		return;
	}
	public com.mivotro.vbroker.CosNamingExt.ClusterManager get_cluster_manager() {
		return _delegate.get_cluster_manager();
	}

        public void shutdown() {
                _delegate.shutdown();
        }

        public org.omg.CosNaming.NamingContextExt create_context() {
                return _delegate.create_context();
        }

}
