/*
 * A client policy that carries the TargetMechInfo used to authenticate to a target; setAuthInfo
 * replaces it in place and getAuthInfo returns the current one.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.orb.PseudoObject;

import org.omg.CORBA.Policy;

public class AuthenticationInfo extends PseudoObject implements Policy {
    private String __ids[] = { "IDL:borland.com/csiv2/AuthenticationInfo:1.0" };
    private int _type = 0x56495394 ;
    private TargetMechInfo _target_authentication_info; 

    public AuthenticationInfo(TargetMechInfo target_authentication_info) {
        super();
        _target_authentication_info = target_authentication_info;
    }

    public void destroy() {
        // nothing to destroy
    }

    public Policy copy() {
        // copy hands back this same instance, so every copy shares one TargetMechInfo and a later
        // setAuthInfo is seen through all of them.
        return this;
    }

    public String[] _ids() { 
        return __ids;
    }

    public int policy_type() {
        return _type;
    }

    public int hashCode() {
        // Every instance hashes to the policy type constant, so all instances share one hash
        // value.
        return _type;
    }

    public TargetMechInfo getAuthInfo() {
        return _target_authentication_info;
    }

    public void setAuthInfo(TargetMechInfo authinfo) {
        _target_authentication_info = authinfo;
    }
}
