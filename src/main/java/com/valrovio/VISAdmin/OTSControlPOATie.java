/*
 * Tie servant that lets an OTSControlOperations object that does not extend the skeleton be
 * exported. Skeleton dispatch lands on enable or disable here, and both forward to the delegate.
 * The delegate can be swapped at run time with _delegate(x). A POA given at construction replaces
 * the inherited default POA.
 */
package com.valrovio.VISAdmin;

import com.valrovio.VISAdmin.ControlPackage.ShutdownMode;

public class OTSControlPOATie extends OTSControlPOA
{
  private OTSControlOperations _delegate;
  private org.omg.PortableServer.POA _poa;
  
  public OTSControlPOATie(OTSControlOperations implementation)
  {
    _delegate = implementation;
  }
  
  public OTSControlPOATie(OTSControlOperations implementation,org.omg.PortableServer.POA poa)
  {
    _delegate = implementation;
    _poa = poa;
  }
  
  public OTSControlOperations _delegate()
  {
    return _delegate;
  }
  
  public void _delegate(OTSControlOperations delegate)
  {
    _delegate = delegate;
  }
  
  public org.omg.PortableServer.POA _default_POA()
  {
    if(_poa != null)
      return _poa;
    else
      return super._default_POA();
  }
  
  public void enable()
  {
    _delegate.enable();
  }
  
  public void disable(ShutdownMode mode)
  {
    _delegate.disable(mode);
  }
  
}
