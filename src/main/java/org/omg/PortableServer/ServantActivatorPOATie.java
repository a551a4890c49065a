package org.omg.PortableServer;

/**
 * Tie servant that forwards ServantActivator calls to a delegate, so the implementation need not
 * extend the skeleton.
 */
public class ServantActivatorPOATie extends ServantActivatorPOA {
    private ServantActivatorOperations _delegate;

    private POA _poa;

    /**
     * When no POA is given here, _default_POA falls back to the inherited default.
     */
    public ServantActivatorPOATie(ServantActivatorOperations paramServantActivatorOperations) {
        _delegate = paramServantActivatorOperations;
    }

    public ServantActivatorPOATie(ServantActivatorOperations paramServantActivatorOperations,
            POA paramPOA) {
        _delegate = paramServantActivatorOperations;
        _poa = paramPOA;
    }

    public ServantActivatorOperations _delegate() {
        return _delegate;
    }

    /**
     * This replaces the target of all later calls; a null delegate makes them throw
     * NullPointerException.
     */
    public void _delegate(ServantActivatorOperations paramServantActivatorOperations) {
        _delegate = paramServantActivatorOperations;
    }

    @Override
    public POA _default_POA() {
        if (_poa != null) {
            return _poa;
        } else {
            return super._default_POA();
        }
    }

    public org.omg.PortableServer.Servant incarnate(byte[] paramArrayOfByte,
            org.omg.PortableServer.POA paramPOA) throws org.omg.PortableServer.ForwardRequest {
        // This forwards unchanged, so a ForwardRequest from the delegate reaches the POA.
        return _delegate.incarnate(paramArrayOfByte, paramPOA);
    }

    public void etherealize(byte[] paramArrayOfByte, org.omg.PortableServer.POA paramPOA,
            org.omg.PortableServer.Servant paramServant, boolean paramBoolean1, boolean paramBoolean2)
    {
        _delegate.etherealize(paramArrayOfByte, paramPOA, paramServant, paramBoolean1, paramBoolean2);
    }
}
