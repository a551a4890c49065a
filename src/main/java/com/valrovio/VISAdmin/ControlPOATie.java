/*
 * Turns any ControlOperations object into a Control servant: enable and disable forward straight
 * to a delegate that can be replaced at runtime, and an optional POA overrides the default one.
 */
package com.valrovio.VISAdmin;

public class ControlPOATie extends ControlPOA
{
    private ControlOperations _delegate;

    private org.omg.PortableServer.POA _poa;
    public ControlPOATie(ControlOperations delegate)
    {
        this._delegate = delegate;
    }
    public ControlPOATie(ControlOperations delegate, org.omg.PortableServer.POA poa)
    {
        this._delegate = delegate;
        this._poa = poa;
    }
    public ControlOperations _delegate()
    {
        return this._delegate;
    }
    public void _delegate(ControlOperations delegate)
    {
        this._delegate = delegate;
    }
    /**
     * Returns the POA given to the two-argument constructor, or the inherited default when none
     * was given.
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
    public void enable()
    {
        _delegate.enable();
    }
    public void disable(com.valrovio.VISAdmin.ControlPackage.ShutdownMode s)
    {
        _delegate.disable(s);
    }
}
