/*
 * Builds QoS policy objects from Any values for a fixed set of policy type codes, the same codes
 * it reports as supported. Each case extracts the Any as the kind that type expects and wraps it
 * in the matching policy class. The two relative timeout types accept either ulonglong or long and
 * throw BAD_OPERATION for other kinds. An unlisted type throws PolicyError.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.interceptor.PolicyCreationInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.TCKind;

public class QoSPolicyCreator implements PolicyCreationInterceptor {

    /**
     * Lists the 11 codes, each of which has a case in create_policy; the list and the switch must
     * stay in step.
     */
    final static int _types[] = {
            1447645969,
            1447645968,
            1447645970,
            1447645957,
            23,
            1447645956,
            31,
            32,
            24,
            1447645984,
            1447645972
    };

    public int[] supported_policy_types() {
        // Returns the shared static array itself, not a copy.
        return _types;
    }

    /**
     * Under standard CORBA, an extract_* call on an Any of another kind throws BAD_OPERATION,
     * which propagates from here.
     */
    public Policy create_policy(int type, Any value) throws PolicyError {
        switch (type) {
            case 1447645969:
                return new ProxyPolicyImpl(value.extract_short());
            case 1447645968:
                return new TunnelPolicyImpl(value.extract_short());
            case 1447645970:
                return new SecurityPolicyImpl(value.extract_short());
            case 1447645957:
                return new DeferBindPolicyImpl(value.extract_boolean());
            case 23:
                return new RebindPolicyImpl(value.extract_short());
            case 1447645984:
                return new ExclusiveConnectionPolicyImpl(value.extract_boolean());
            case 1447645972:
                return new RebindForwardPolicyImpl(value.extract_short());
            case 1447645956:
                return new RelativeConnectionTimeoutPolicyImpl(value.
                        extract_ulonglong());
            case 31:
                // Dispatches on the TypeCode kind. For example, an Any holding the long 5 takes
                // the _tk_long branch and becomes a 5L timeout.
                switch (value.type().kind().value()) {
                    case TCKind._tk_ulonglong:
                        return new RelativeRequestTimeoutPolicyImpl(
                                value.extract_ulonglong());
                    case TCKind._tk_long:
                        return new RelativeRequestTimeoutPolicyImpl(
                                value.extract_long());
                }
                // Reached only when the Any is neither ulonglong nor long.
                throw new BAD_OPERATION(
                        "unable to extract long value: unsuitable kind #"
                                + value.type().kind().value());
            case 32:
                switch (value.type().kind().value()) {
                    case TCKind._tk_ulonglong:
                        return new RelativeRoundtripTimeoutPolicyImpl(
                                value.extract_ulonglong());
                    case TCKind._tk_long:
                        return new RelativeRoundtripTimeoutPolicyImpl(
                                value.extract_long());
                }
                throw new BAD_OPERATION(
                        "unable to extract long value: unsuitable kind #"
                                + value.type().kind().value());
            case 24:
                return new SyncScopePolicyImpl(value.extract_short());
        }
        // Reached for any type not listed in _types.
        throw new PolicyError();
    }
}
