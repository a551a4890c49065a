/*
 * Holds a CosTransactions non-transactional-target policy value as a POA policy, typed
 * NON_TX_TARGET_POLICY_TYPE under the NonTxTargetPolicy repository ID; tpv returns the stored
 * short unchanged.
 */
package com.borland.vbroker.CosTransactions.implicit;

import com.mivotro.vbroker.poa.PolicyImpl;

import org.omg.CosTransactions.NON_TX_TARGET_POLICY_TYPE;
import org.omg.CosTransactions.NonTxTargetPolicy;
import org.omg.CosTransactions.NonTxTargetPolicyHelper;

public class NonTxTargetPolicyImpl extends PolicyImpl
	implements NonTxTargetPolicy
{

	public NonTxTargetPolicyImpl(short tpv)
	{
		super(new String[]{
		NonTxTargetPolicyHelper.id()},
			NON_TX_TARGET_POLICY_TYPE.value);
		_tpv = tpv;
	}

	public short tpv()
	{
		return _tpv;
	}

	private short _tpv = 0;
}
