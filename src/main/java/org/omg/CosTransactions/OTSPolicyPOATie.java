/*
 * Tie servant that forwards every OTSPolicy operation to a replaceable OTSPolicyOperations
 * delegate, so an object that does not extend the skeleton can still be served.
 */
package org.omg.CosTransactions;

import org.omg.PortableServer.POA;

public class OTSPolicyPOATie extends OTSPolicyPOA {
	private OTSPolicyOperations _delegate;

	private POA _poa;

	public OTSPolicyPOATie(OTSPolicyOperations delegate) {
		_delegate = delegate;
	}

	public OTSPolicyPOATie(OTSPolicyOperations delegate, POA poa) {
		_delegate = delegate;
		_poa = poa;
	}

	public OTSPolicyOperations _delegate() {
		return _delegate;
	}

	public void _delegate(OTSPolicyOperations delegate) {
		_delegate = delegate;
	}

	/**
	 * When no POA was given at construction, the servant's inherited default POA is used.
	 */
	public POA _default_POA() {
		if (_poa != null) {
			return _poa;
		} else {
			return super._default_POA();
		}
	}

	public short tpv() {
		return _delegate.tpv();
	}

	public void destroy() {
		_delegate.destroy();
	}

	public org.omg.CORBA.Policy copy() {
		return _delegate.copy();
	}

	public int policy_type() {
		return _delegate.policy_type();
	}
}
