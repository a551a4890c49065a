/*
 * Holds a ThreadPolicyValue set once by the constructor and returns it from value().
 */
package com.mivotro.vbroker.poa;

import org.omg.PortableServer.ThreadPolicy;
import org.omg.PortableServer.ThreadPolicyValue;

/**
 * The POA's ThreadPolicy, policy type 16.
 */
public class ThreadPolicyImpl extends PolicyImpl implements ThreadPolicy {

    private final ThreadPolicyValue _value;

    public ThreadPolicyImpl(ThreadPolicyValue value) {
        // Passes PolicyImpl the ThreadPolicy id, the base Policy id and type 16.
        super(new String[] { "IDL:omg.org/PortableServer/ThreadPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" }, 16);
        _value = value;
    }

    public ThreadPolicyValue value() {
        return _value;
    }
}
