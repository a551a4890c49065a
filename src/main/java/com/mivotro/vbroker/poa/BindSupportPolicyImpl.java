/*
 * Holds one BindSupportPolicyValue, fixed at construction, and hands PolicyImpl its repository ids
 * and policy type.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicy;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;

/**
 * The POA's BindSupportPolicy, policy type 1447645953.
 */
public class BindSupportPolicyImpl extends PolicyImpl implements BindSupportPolicy {

    /**
     * Final, so the policy's value never changes once it is made.
     */
    private final BindSupportPolicyValue _value;

    public BindSupportPolicyImpl(BindSupportPolicyValue value) {
        // This policy's own interface comes first in the list, then CORBA::Policy.
        super(new String[] { "IDL:mivotro.com/PortableServerExt/BindSupportPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" },
              1447645953);
        _value = value;
    }

    public BindSupportPolicyValue value() {
        return _value;
    }
}
