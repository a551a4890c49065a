/*
 * Lets unknown_adapter be forwarded to any AdapterActivatorOperations object instead of
 * subclassing the skeleton, and can optionally fix the POA the servant defaults to.
 */
package org.omg.PortableServer;

public class AdapterActivatorPOATie extends AdapterActivatorPOA
{
	private AdapterActivatorOperations _delegate;
	private POA _poa;

	public AdapterActivatorPOATie(AdapterActivatorOperations delegate)
	{
		this._delegate = delegate;
	}

	public AdapterActivatorPOATie(AdapterActivatorOperations delegate, POA poa)
	{
		this._delegate = delegate;
		this._poa = poa;
	}

	public AdapterActivatorOperations _delegate()
	{
		return this._delegate;
	}

	public void _delegate(AdapterActivatorOperations delegate)
	{
		this._delegate = delegate;
	}
	/**
	 * Falls back to the inherited default when no POA was supplied, as happens with the
	 * one-argument constructor.
	 */
	public POA _default_POA() {
		if (this._poa != null) {
			return this._poa;
		}
		return super._default_POA();
	}

	public boolean unknown_adapter(POA parent, String name)
	{
		// Each call goes straight to the current delegate, which can be swapped with the setter.
		return this._delegate.unknown_adapter(parent, name);
	}
}
