/*
 * Lets any ServantActivatorOperations object act as a ServantActivatorPOA servant by holding it as
 * a delegate and forwarding incarnate and etherealize to it with the arguments unchanged. A POA
 * passed to the two-argument constructor overrides the default POA the skeleton would report. The
 * delegate can be replaced later through the setter.
 */
package org.omg.PortableServer;

public class ServantActivatorPOATie extends ServantActivatorPOA {
    private ServantActivatorOperations _delegate;

    private POA _poa;

    public ServantActivatorPOATie(ServantActivatorOperations delegate) {
        _delegate = delegate;
    }

    public ServantActivatorPOATie(ServantActivatorOperations delegate,
            POA poa) {
        _delegate = delegate;
        _poa = poa;
    }

    public ServantActivatorOperations _delegate() {
        return _delegate;
    }

    public void _delegate(ServantActivatorOperations delegate) {
        _delegate = delegate;
    }

    /**
     * When no POA was supplied, as with the one-argument constructor, this falls back to the
     * inherited default.
     */
    @Override
    public POA _default_POA() {
        if (_poa != null) {
            return _poa;
        } else {
            return super._default_POA();
        }
    }

    /**
     * A ForwardRequest thrown by the delegate reaches the caller untouched. A null delegate causes
     * a NullPointerException here.
     */
    public org.omg.PortableServer.Servant incarnate(byte[] oid,
            org.omg.PortableServer.POA adapter) throws org.omg.PortableServer.ForwardRequest {
        return _delegate.incarnate(oid, adapter);
    }

    public void etherealize(byte[] oid, org.omg.PortableServer.POA adapter,
            org.omg.PortableServer.Servant serv, boolean cleanup_in_progress, boolean remaining_activations)
    {
        _delegate.etherealize(oid, adapter, serv, cleanup_in_progress, remaining_activations);
    }
}
