/*
 * Wraps a transaction policy value as a POA policy of the OTS policy type; tpv() hands back the
 * short given at construction.
 */
package com.borland.vbroker.CosTransactions.implicit;

import com.mivotro.vbroker.poa.PolicyImpl;

import org.omg.CosTransactions.OTSPolicy;
import org.omg.CosTransactions.OTSPolicyHelper;
import org.omg.CosTransactions.OTS_POLICY_TYPE;

public class OTSPolicyImpl extends PolicyImpl implements OTSPolicy{

    //Transaction Policy Value
    private short _tpv;

    //Constructor.
    public OTSPolicyImpl(short tpv)
    {
        // The OTSPolicy repository id and type number go to PolicyImpl, while the value itself is
        // kept only here.
        super(new String[]{OTSPolicyHelper.id()}, OTS_POLICY_TYPE.value);
        _tpv = tpv;
    }

    //Returns _tpv
    public short tpv()
    {
        return _tpv;
    }
} //End of class OTSPolicyImpl
