package org.omg.PortableServer;

import org.omg.PortableServer.ServantLocatorPackage.CookieHolder;

/**
 * Tie servant that forwards ServantLocator calls to a delegate that need not extend the skeleton.
 */
public class ServantLocatorPOATie extends ServantLocatorPOA {
    private ServantLocatorOperations _delegate;

    private POA _poa;

    public ServantLocatorPOATie(ServantLocatorOperations paramServantLocatorOperations) {
        _delegate = paramServantLocatorOperations;
    }

    /**
     * The POA given here overrides the inherited _default_POA; when it is null, the default is
     * used.
     */
    public ServantLocatorPOATie(ServantLocatorOperations paramServantLocatorOperations,
            POA paramPOA) {
        _delegate = paramServantLocatorOperations;
        _poa = paramPOA;
    }

    public ServantLocatorOperations _delegate() {
        return _delegate;
    }

    public void _delegate(ServantLocatorOperations paramServantLocatorOperations) {
        _delegate = paramServantLocatorOperations;
    }

    @Override
    public POA _default_POA() {
        if (_poa != null) {
            return _poa;
        } else {
            return super._default_POA();
        }
    }

    /**
     * The cookie set by the delegate in the holder is handed back later in postinvoke.
     */
    public Servant preinvoke(byte[] paramArrayOfByte, POA paramPOA, String paramString,
            CookieHolder paramCookieHolder) throws ForwardRequest {
        return _delegate.preinvoke(paramArrayOfByte, paramPOA, paramString, paramCookieHolder);
    }

    public void postinvoke(byte[] paramArrayOfByte, POA paramPOA, String paramString,
            java.lang.Object paramObject, Servant paramServant) {
        _delegate.postinvoke(paramArrayOfByte, paramPOA, paramString, paramObject, paramServant);
    }
}
