/*
 * Tie servant that holds an AuditOperations delegate and an optional POA. The POA is returned by
 * _default_POA when set; otherwise the base class choice is used.
 */
package com.valrovio.VISAdmin;

import org.omg.PortableServer.POA;

public class AuditPOATie extends AuditPOA
{
	public AuditPOATie(AuditOperations delegate)
	{
		_delegate = delegate;
	}

	public AuditPOATie(AuditOperations delegate, POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}

	public AuditOperations _delegate()
	{
		return _delegate;
	}

	public void _delegate(AuditOperations delegate)
	{
		_delegate = delegate;
	}

	public POA _default_POA()
	{
		if (_poa != null)
			return _poa;
		else
			return super._default_POA();
	}

	private AuditOperations _delegate;

	private POA _poa;
}
