/*
 * Keeps the server engine names given at construction; value() returns that same array, not a
 * copy, so changes to it show through.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.PortableServerExt.ServerEnginePolicy;

/**
 * The POA's ServerEnginePolicy, policy type 1447645954: the names of its server engines.
 */
public class ServerEnginePolicyImpl extends PolicyImpl implements ServerEnginePolicy {

    private final String[] _value;

    public ServerEnginePolicyImpl(String[] value) {
        // The policy's own repository id comes first and the base Policy id second.
        super(new String[] { "IDL:mivotro.com/PortableServerExt/ServerEnginePolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" },
              1447645954);
        _value = value;
    }

    public String[] value() {
        return _value;
    }
}
