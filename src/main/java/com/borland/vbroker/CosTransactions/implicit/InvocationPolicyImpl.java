/*
 * Holds a CosTransactions invocation policy value as a POA policy, registered under the
 * InvocationPolicy repository ID and INVOCATION_POLICY_TYPE; ipv returns the value unchanged.
 */
package com.borland.vbroker.CosTransactions.implicit;

import com.mivotro.vbroker.poa.PolicyImpl;

import org.omg.CosTransactions.INVOCATION_POLICY_TYPE;
import org.omg.CosTransactions.InvocationPolicy;
import org.omg.CosTransactions.InvocationPolicyHelper;

public class InvocationPolicyImpl extends PolicyImpl implements InvocationPolicy
{
	public InvocationPolicyImpl(short ipv)
	{
		super(new String[] { InvocationPolicyHelper.id()},
			INVOCATION_POLICY_TYPE.value);
		_ipv = ipv;
	}

	public short ipv()
	{
		return _ipv;
	}

	private short _ipv;
}
