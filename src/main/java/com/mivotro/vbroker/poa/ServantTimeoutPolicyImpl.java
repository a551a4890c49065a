/*
 * Stores a servant timeout as an int fixed at construction, and value() returns it;
 * POAPolicyCreator builds it from an IDL long.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.PortableServerExt.ServantTimeoutPolicy;

/**
 * The POA's ServantTimeoutPolicy, policy type 1447645955, in seconds.
 */
public class ServantTimeoutPolicyImpl extends PolicyImpl implements ServantTimeoutPolicy {

    private final int _value;

    public ServantTimeoutPolicyImpl(int value) {
        // Lists the extension interface's id, then the base Policy id.
        super(new String[] { "IDL:mivotro.com/PortableServerExt/ServantTimeoutPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" },
              1447645955);
        _value = value;
    }

    public int value() {
        return _value;
    }
}
