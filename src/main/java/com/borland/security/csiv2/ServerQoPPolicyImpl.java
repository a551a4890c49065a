/*
 * Wraps a ServerQoPConfig taken from an Any as a POA policy and checks it at construction,
 * rejecting bad settings with PolicyError. config() returns the stored value.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.poa.PolicyImpl;

import org.omg.CORBA.Any;
import org.omg.CORBA.PolicyError;

/**
 * Server QoP policy. 
 */
public class ServerQoPPolicyImpl extends PolicyImpl implements ServerQoPPolicy {
	ServerQoPConfig _config;

    /**
     * Server Quality of Protection (QoP) Policy for authentication
     *
     * @param any contain the ServerQoPConfig value type.
     * @throws PolicyError
     */
    public ServerQoPPolicyImpl(Any any) throws PolicyError {
        // Registers the policy under the ServerQoPPolicy repository id before the Any is read.
        super(new String[]{ServerQoPPolicyHelper.id()}, 0x56495392);
        _config = ServerQoPConfigHelper.extract(any);

        // Only transport 0, 1 or 3 is accepted; for example transport 2 ends in PolicyError with
        // code 4.
        switch (_config.transport) {
            case 0:
            case 1:
            case 3:
                // A disabled configuration may not trust the client: disable=true with
                // trustInClient=true fails with code 3.
                if (_config.disable == true && _config.trustInClient == true)
                    throw new PolicyError("Fail to support trustInClient, with disable=true", (short) 3);
                break;

            default:
                throw new PolicyError("Transport type not recognized", (short) 4);
        }
    }

    public ServerQoPConfig config() {
        return _config;
    }

    public String toString() {
        // _config is never null here, since extract either returns an instance or throws.
        return "Server QOP policy = " + _config.toString();
    }
}
