/*
 * Adapts any ServantLocatorOperations object to the ServantLocatorPOA skeleton by forwarding
 * preinvoke and postinvoke to a replaceable delegate. An optional POA fixed at construction takes
 * precedence over the inherited default POA.
 */
package org.omg.PortableServer;

import org.omg.PortableServer.ServantLocatorPackage.CookieHolder;

public class ServantLocatorPOATie extends ServantLocatorPOA {
    private ServantLocatorOperations _delegate;

    private POA _poa;

    public ServantLocatorPOATie(ServantLocatorOperations delegate) {
        _delegate = delegate;
    }

    public ServantLocatorPOATie(ServantLocatorOperations delegate,
            POA poa) {
        _delegate = delegate;
        _poa = poa;
    }

    public ServantLocatorOperations _delegate() {
        return _delegate;
    }

    public void _delegate(ServantLocatorOperations delegate) {
        _delegate = delegate;
    }

    /**
     * Uses the stored POA when it is non-null; otherwise the servant's ordinary default applies.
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
     * the_cookie is a holder passed by reference, so any value the delegate stores in it is
     * visible to the caller after return. A ForwardRequest from the delegate propagates as is.
     */
    public Servant preinvoke(byte[] oid, POA adapter, String operation,
            CookieHolder the_cookie) throws ForwardRequest {
        return _delegate.preinvoke(oid, adapter, operation, the_cookie);
    }

    public void postinvoke(byte[] oid, POA adapter, String operation,
            java.lang.Object the_cookie, Servant the_servant) {
        _delegate.postinvoke(oid, adapter, operation, the_cookie, the_servant);
    }
}
