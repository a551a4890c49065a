/*
 * Abstract delegate that extends LocalDelegate with bind, reference and policy operations.
 * ObjectImpl forwards its underscore methods here by casting its delegate to this type and passing
 * itself as self. Subclasses supply every method declared here except getPOAObjectId, whose
 * default gives null.
 */
package com.mivotro.vbroker.CORBA.portable;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.BindOptions;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.poa.ActivationRecordHolder;

import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;

public abstract class Delegate extends LocalDelegate{

    // VisiBroker extensions

    public abstract BindOptions bind_options (org.omg.CORBA.Object self);

    /**
     * Setter overload; the one-argument form above reads the current options.
     */
    public abstract void bind_options ( org.omg.CORBA.Object self, BindOptions bind_options);

    public abstract ActivationRecordHolder getARH() ;

    public abstract BOA boa(org.omg.CORBA.Object self);

    public abstract void bind(org.omg.CORBA.Object self);

    /**
     * need_activation is passed unchanged from ObjectImpl._vis_rebind.
     */
    public abstract void _vis_rebind(org.omg.CORBA.Object self, boolean need_activation);
    public abstract org.omg.CORBA.Object resolve_reference(org.omg.CORBA.Object self, String smart_id);

    public abstract String object_name(org.omg.CORBA.Object self);

    public abstract String repository_id(org.omg.CORBA.Object self);

    public abstract boolean is_bound(org.omg.CORBA.Object self);

    public abstract boolean is_persistent(org.omg.CORBA.Object self);

    public abstract ObjectId object_id ( org.omg.CORBA.Object self );

    public abstract IOR ior(org.omg.CORBA.Object self);

    public abstract IORValue ior_value(org.omg.CORBA.Object self);

    public abstract Connection connection(org.omg.CORBA.Object self);

    /**
     * Starts a request for the named operation on self, and the returned stream receives the
     * arguments. A responseExpected of false means no reply is awaited.
     */
    public abstract org.omg.CORBA.portable.OutputStream request(org.omg.CORBA.Object self, String operation, boolean responseExpected);

    public abstract ProtocolConnector connector(org.omg.CORBA.Object self);

    public abstract Policy get_client_policy(org.omg.CORBA.Object self, int policy_type);

    public abstract Policy[] get_policy_overrides(org.omg.CORBA.Object self,
                                                  int[] ts);

    /**
     * Returns a reference carrying the given overrides, which set_add either replaces or adds to;
     * InvalidPolicies signals a policy that cannot be applied.
     */
    public abstract org.omg.CORBA.Object set_policy_overrides(org.omg.CORBA.Object self,
                                                              Policy [] policies,
                                                              SetOverrideType set_add)
        throws InvalidPolicies;
    /**
     * The holder carries the inconsistent policies back to the caller, and the boolean reports
     * whether the overrides are consistent.
     */
    public abstract boolean validate_connection(org.omg.CORBA.Object self, org.omg.CORBA.PolicyListHolder inc);

    public abstract void set_codebase ( String codebase);

    /**
     * Unlike most methods here, this one and set_codebase take no self argument.
     */
    public abstract boolean _vis_is_local();

    public byte[] getPOAObjectId(org.omg.CORBA.Object self){
        return null;
    }
    
    /**
     * Getter and setter pair for a single-byte reference type value.
     */
    public abstract byte refType();

    public abstract void refType(byte refType);
}
