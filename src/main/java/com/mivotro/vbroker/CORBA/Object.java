/*
 * Adds to the standard reference the operations this ORB uses on its own references: reading or
 * replacing BindOptions, binding and rebinding, exposing the IOR, reporting locality, binding and
 * persistence, swapping the delegate, and querying or overriding client policies.
 */
package com.mivotro.vbroker.CORBA;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;

import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.SetOverrideType;

/**
 * An object reference of this ORB: the standard one plus binding, its IOR and its policy
 * overrides (com.mivotro.vbroker.CORBA.portable.ObjectImpl implements it).
 */
public interface Object extends org.omg.CORBA.Object {
    BindOptions _bind_options();

    void _bind_options(BindOptions options);

    BOA _boa();

    void _bind();

    void _vis_rebind(boolean need_activation);

    IOR _ior();

    IORValue _ior_value();

    org.omg.CORBA.Object _resolve_reference(String id);

    String _object_name();

    String _repository_id();

    boolean _is_remote();

    boolean _is_local();

    boolean _is_bound();

    boolean _is_persistent();

    boolean _vis_is_local();

    org.omg.CORBA.portable.Delegate _get_delegate();

    void _set_delegate(org.omg.CORBA.portable.Delegate delegate);

    Policy _get_client_policy(int type);

    Policy[] _get_policy_overrides(int[] types);

    /**
     * As in the standard API, set_add selects whether the given policies replace or extend the
     * current overrides, and the overridden reference is returned.
     */
    org.omg.CORBA.Object _set_policy_overrides(Policy[] policies, SetOverrideType set_add) throws InvalidPolicies;

    boolean _validate_connection(PolicyListHolder inconsistent);
}
