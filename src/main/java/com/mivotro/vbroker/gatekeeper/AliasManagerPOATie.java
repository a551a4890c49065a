/*
 * Implements AliasManager by delegation. The inherited DSI invoke unpacks each request and calls
 * one of these methods, which passes the same arguments to a separately supplied
 * AliasManagerOperations object and returns its result unchanged. Holders for out and inout values
 * are passed through, so the delegate fills the very objects that invoke later writes into the
 * reply. The delegate can be swapped after construction, and an optional POA replaces the
 * inherited default one.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory;

import org.omg.PortableServer.POA;

public class AliasManagerPOATie
    extends AliasManagerPOA
{
    /**
     * Target of every forwarded call; set by the constructors and replaceable through
     * _delegate(AliasManagerOperations).
     */
    private AliasManagerOperations _delegate;

    /**
     * POA returned by _default_POA when one is given; it stays null with the one-argument
     * constructor.
     */
    private POA _poa;
    public AliasManagerPOATie(AliasManagerOperations delegate) {
        this._delegate = delegate;
    }
    public AliasManagerPOATie(AliasManagerOperations delegate, POA poa) {
        this._delegate = delegate;
        this._poa = poa;
    }
    public AliasManagerOperations _delegate() {
        return _delegate;
    }
    public void _delegate(AliasManagerOperations delegate) {
        this._delegate = delegate;
    }
    /**
     * Falls back to the inherited default POA when none was supplied at construction.
     */
    public POA _default_POA() {
        if (_poa != null) {
            return _poa;
        }
        return super._default_POA();
    }
    /**
     * The IntHolder is forwarded as is, so the delegate's change to id is what invoke copies back
     * into the reply.
     */
    public org.omg.CORBA.Object new_target2(org.omg.CORBA.Object target, org.omg.Firewall.ProxyMode mode, org.omg.CORBA.IntHolder id)
    {
        return _delegate.new_target2(target, mode, id);
    }

    public void registerPassThruChannel(PassThruChannelFactory ptcf)
    {
        _delegate.registerPassThruChannel(ptcf);
    }

    public com.mivotro.vbroker.IOP.TaggedProfile getCallbackEndpoint()
    {
        return _delegate.getCallbackEndpoint();
    }

    public void getEndpoint(org.omg.CORBA.StringHolder host, org.omg.CORBA.IntHolder port)
    {
        _delegate.getEndpoint(host, port);
    }

    public void getEnv(org.omg.CORBA.StringHolder banner, org.omg.CORBA.StringHolder java, org.omg.CORBA.StringHolder platform)
    {
        _delegate.getEnv(banner, java, platform);
    }

    public void deactivateWebServer(org.omg.CORBA.Object webObject)
    {
        _delegate.deactivateWebServer(webObject);
    }

    public org.omg.CORBA.Object exportWebServerAs(org.omg.CORBA.Object webObject, java.lang.String []repIds, int streamId)
    {
        return _delegate.exportWebServerAs(webObject, repIds, streamId);
    }

    public org.omg.CORBA.Object importOrbProxyAs(org.omg.CORBA.Object orbObject, java.lang.String []repIds, boolean proxy)
    {
        return _delegate.importOrbProxyAs(orbObject, repIds, proxy);
    }

    public org.omg.CORBA.Object find(java.lang.String poaName, byte []id, java.lang.String hostName, short reserved)
    {
        return _delegate.find(poaName, id, hostName, reserved);
    }

    public org.omg.CORBA.Object locate(java.lang.String repId, java.lang.String objectName, java.lang.String hostName, boolean proxy)
    {
        return _delegate.locate(repId, objectName, hostName, proxy);
    }

    public org.omg.CORBA.Object new_callback(org.omg.CORBA.Object callback)
    {
        return _delegate.new_callback(callback);
    }

    public org.omg.CORBA.Object new_target(org.omg.CORBA.Object target, org.omg.Firewall.ProxyMode mode)
    {
        return _delegate.new_target(target, mode);
    }

}
