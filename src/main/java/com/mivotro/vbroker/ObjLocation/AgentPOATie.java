/*
 * Lets an object that does not extend the servant class serve Agent calls. Dispatch inherited from
 * AgentPOA ends in these overrides, and each one forwards its arguments and result unchanged to
 * the held AgentOperations delegate. The delegate can be replaced at any time through
 * _delegate(AgentOperations), and later calls go to the new object. A call made while the delegate
 * is null ends in NullPointerException. _default_POA prefers the POA given at construction.
 */
package com.mivotro.vbroker.ObjLocation;

public class AgentPOATie extends AgentPOA {
    private AgentOperations _delegate;
    private org.omg.PortableServer.POA _poa;
    public AgentPOATie(AgentOperations delegate) {
        this._delegate = delegate;
    }
    public AgentPOATie(AgentOperations delegate, org.omg.PortableServer.POA poa) {
        this._delegate = delegate;
        this._poa = poa;
    }
    public AgentOperations _delegate() {
        return this._delegate;
    }
    public void _delegate(AgentOperations delegate) {
        this._delegate = delegate;
    }
    public org.omg.PortableServer.POA _default_POA() {
        // A null POA, as left by the one-argument constructor, falls back to the servant's
        // inherited default POA.
        if (_poa != null) {
            return _poa;
        }
        return super._default_POA();
    }
    public boolean willRefreshOADs() {
        return _delegate.willRefreshOADs();
    }
    public void willRefreshOADs(boolean arg) {
        _delegate.willRefreshOADs(arg);
    }
    public void unreg_trigger(TriggerDesc desc, TriggerHandler handler) throws Fail {
        _delegate.unreg_trigger(desc, handler);
    }
    public void reg_trigger(TriggerDesc desc, TriggerHandler handler) throws Fail {
        _delegate.reg_trigger(desc, handler);
    }
    public String[] all_repository_ids() throws Fail {
        return _delegate.all_repository_ids();
    }
    public Desc[] all_replica_descs(String repository_id, String instance_name) throws Fail {
        return _delegate.all_replica_descs(repository_id, instance_name);
    }
    public org.omg.CORBA.Object[] all_replica(String repository_id, String instance_name) throws Fail {
        return _delegate.all_replica(repository_id, instance_name);
    }
    public Desc[] all_instances_descs(String instance_name) throws Fail {
        return _delegate.all_instances_descs(instance_name);
    }
    public org.omg.CORBA.Object[] all_instances(String instance_name) throws Fail {
        return _delegate.all_instances(instance_name);
    }
    public Desc[][] all_available_descs() throws Fail {
        return _delegate.all_available_descs();
    }
    public org.omg.CORBA.Object[][] all_available() throws Fail {
        return _delegate.all_available();
    }
    public String[] all_agent_locations() throws Fail {
        return _delegate.all_agent_locations();
    }
}
