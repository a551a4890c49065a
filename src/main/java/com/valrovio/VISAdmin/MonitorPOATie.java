/*
 * Wraps a MonitorOperations object as a Monitor servant, keeping it as a delegate that can be
 * replaced and, if given, fixing which POA is reported as default.
 */
package com.valrovio.VISAdmin;

public class MonitorPOATie extends MonitorPOA
{
    private MonitorOperations _delegate;

    private org.omg.PortableServer.POA _poa;
    public MonitorPOATie(MonitorOperations delegate)
    {
        this._delegate = delegate;
    }
    public MonitorPOATie(MonitorOperations delegate, org.omg.PortableServer.POA poa)
    {
        this._delegate = delegate;
        this._poa = poa;
    }
    public MonitorOperations _delegate()
    {
        return this._delegate;
    }
    public void _delegate(MonitorOperations delegate)
    {
        this._delegate = delegate;
    }
    /**
     * Falls back to the inherited default POA when _poa was never set.
     */
    public org.omg.PortableServer.POA _default_POA()
    {
        if (_poa != null)
        {
            return _poa;
        }
        else
        {
            return super._default_POA();
        }
    }
}
