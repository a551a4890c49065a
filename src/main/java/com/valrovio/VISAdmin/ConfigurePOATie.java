/*
 * Lets a ConfigureOperations object that does not extend ConfigurePOA act as a servant: the tie
 * keeps it as a delegate that can be replaced later, and can fix the POA it reports as default.
 */
package com.valrovio.VISAdmin;

public class ConfigurePOATie extends ConfigurePOA
{
    private ConfigureOperations _delegate;

    private org.omg.PortableServer.POA _poa;
    public ConfigurePOATie(ConfigureOperations delegate)
    {
        this._delegate = delegate;
    }
    public ConfigurePOATie(ConfigureOperations delegate, org.omg.PortableServer.POA poa)
    {
        this._delegate = delegate;
        this._poa = poa;
    }
    public ConfigureOperations _delegate()
    {
        return this._delegate;
    }
    public void _delegate(ConfigureOperations delegate)
    {
        this._delegate = delegate;
    }
    /**
     * Falls back to the inherited default POA when the one-argument constructor left _poa null.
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
