package com.mivotro.vbroker.CORBA.portable;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;

public abstract class ObjectImpl extends org.omg.CORBA_2_3.portable.ObjectImpl implements com.mivotro.vbroker.CORBA.Object {
    /* constructor */
    public ObjectImpl() { }

    /**
     * <code>toString</code> returns a <code>String</code> corresponding
     * to this <code>Object</code>.
     */
    public java.lang.String toString()
    {
        // With no delegate set, _get_delegate throws BAD_OPERATION. The class name is printed
        // then, so toString never fails for that reason.
        try {
            return _get_delegate().toString( this );
        } catch (org.omg.CORBA.BAD_OPERATION badop) {
            return getClass().getName() + ": no delegate set";
        }
    }

    /**
     * Does nothing. No per-reference resource is freed here.
     */
    public void _release() {
        // intentionally empty
    }

    public int hashCode()
    {
        // Falls back to the identity hash when there is no delegate. This matches the identity
        // comparison in equals, so equal objects still hash alike.
        try {
            return _get_delegate().hashCode( this );
        } catch (org.omg.CORBA.BAD_OPERATION badop) {
            return System.identityHashCode(this);
        }
    }

    public boolean equals(java.lang.Object obj)
    {
        try {
            return _get_delegate().equals( this, obj );
        } catch (org.omg.CORBA.BAD_OPERATION badop) {
            // Without a delegate only the same instance is equal.
            return this == obj;
        }
    }

    /**
     * <code>_bind_options</code> returns the <code>BindOptions</code>
     * for this <code>Object</code>.
     *
     */
    public BindOptions _bind_options() {
        // Unlike toString, hashCode and equals, the extension methods do not catch BAD_OPERATION.
        // They throw if no delegate is set, and ClassCastException if the delegate is not the
        // VisiBroker Delegate.
        return ((Delegate)_get_delegate()).bind_options(this);
    }

    /**
     * <code>_bind_options</code> sets the  <code>BindOptions</code>
     * for this <code>Object</code>.
     *
     */
    public void _bind_options(BindOptions options) {
        ((Delegate)_get_delegate()).bind_options(this,options);
    }

    /**
     * <code>_boa</code> returns the current BOA used by this
     * object.
     */
    public BOA _boa() {
        return ((Delegate)_get_delegate()).boa(this);
    }

    /**
     * <code>_bind</code> binds the calling process to this object.
     *
     */
    public void _bind() {
        ((Delegate)_get_delegate()).bind(this);
    }

    // VisiBroker-specific extension
    public void _vis_rebind(boolean need_activation)
    {
        ((Delegate)_get_delegate())._vis_rebind(this,need_activation);
    }

    /**
     * <code>_ior</code> returns the <code>IOR</code> for this object.
     *
     */
    public com.mivotro.vbroker.IOP.IOR _ior() {
        return ((Delegate)_get_delegate()).ior(this);
    }

    /**
     * <code>_ior_value</code> returns the <code>IORValue</code> for this object.
     *
     */
    public com.mivotro.vbroker.IOP.IORValue _ior_value() {
        return ((Delegate)_get_delegate()).ior_value(this);
    }

    /**
     * <code>_resolve_reference</code> resolves the object reference
     *
     */
    public org.omg.CORBA.Object _resolve_reference(java.lang.String sId) {
        return ((Delegate)_get_delegate()).resolve_reference(this,sId);
    }

    /**
     * <code>_object_name</code> returns the object name.
     *
     */
    public java.lang.String _object_name() {
        return ((Delegate)_get_delegate()).object_name(this);
    }

    /**
     * <code>_repository_id</code> returns the repository id.
     *
     */
    public java.lang.String _repository_id() {
        return ((Delegate)_get_delegate()).repository_id(this);
    }

    /**
     * <code>_is_remote</code> returns true if the object is remote.
     *
     */
    public boolean _is_remote() {
        // The negation of the delegate's is_local for this reference.
        return ! ((Delegate)_get_delegate()).is_local(this);
    }

    /**
     * <code>_is_bound</code> checks whether the calling process
     * is bound to this object.
     *
     */
    public boolean _is_bound() {
        return ((Delegate)_get_delegate()).is_bound(this);
    }

    /**
     * <code>_is_persistent</code> checks whether this object
     * is persistent.
     *
     */
    public boolean _is_persistent() {
        return ((Delegate)_get_delegate()).is_persistent(this);
    }

     /** 
      * returns the current policy in effect at the client for this object
      * for the given policy type.
      *  
      * @param type the policy type.
      * @return a Policy object. 
      */

    public Policy _get_client_policy(int type) {
        return ((Delegate)_get_delegate()).get_client_policy(this,type);
    }  

    public Policy[] _get_policy_overrides(int[] types) { 
        return ((Delegate)_get_delegate()).get_policy_overrides(this,types);
    }

    public org.omg.CORBA.Object _set_policy_overrides (Policy policies[], 
                                                       SetOverrideType set_add) 
        throws InvalidPolicies {
        return ((Delegate)_get_delegate()).set_policy_overrides(this, 
                                                                policies, 
                                                                set_add);
    }

    /** 
     * Validate the list of <CODE>Policy</CODE> objects contained in <CODE>inconsistent</CODE> which are in conflict 
     * with the current policy overrides on this <CODE>CORBA::Object</CODE> reference. 
     * If there are at least one, then remove all conflicting <CODE>Policy</CODE>s 
     * from the list, and return false.  Otherwise, return true to indicate 
     * that all policy overrides on this <CODE>CORBA::Object</CODE> 
     * reference are consistent. 
     * 
     * @param inconsistent List of inconsistent Policies.
     */
     public boolean _validate_connection (org.omg.CORBA.PolicyListHolder inconsistent) { 
        return ((Delegate)_get_delegate()).validate_connection(this,inconsistent);
    }

    public boolean _vis_is_local() {
        // Asks the delegate without passing this reference.
        return ((Delegate)_get_delegate())._vis_is_local();
    }

}
