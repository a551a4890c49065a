/*
 * Servant that forwards both operations to a replaceable TriggerHandlerOperations delegate, so an
 * implementation can serve requests without extending the skeleton. An optional POA given at
 * construction overrides the default one.
 */
package com.mivotro.vbroker.ObjLocation;

public class TriggerHandlerPOATie extends TriggerHandlerPOA
{
  private org.omg.PortableServer.POA _poa;
  private TriggerHandlerOperations _delegate;

  public TriggerHandlerPOATie(TriggerHandlerOperations delegate)
  {
    _delegate = delegate;
  }

  public TriggerHandlerPOATie(TriggerHandlerOperations delegate, org.omg.PortableServer.POA poa)
  {
    _delegate = delegate;
    _poa = poa;
  }

  public TriggerHandlerOperations _delegate()
  {
    return _delegate;
  }

  public void _delegate(TriggerHandlerOperations delegate)
  {
    _delegate = delegate;
  }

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

  public void impl_is_down(com.mivotro.vbroker.ObjLocation.Desc impl_desc)
  {
    // Calls go to whichever delegate is current, so one must be set before requests arrive.
    _delegate.impl_is_down(impl_desc);
  }

  public void impl_is_ready(com.mivotro.vbroker.ObjLocation.Desc impl_desc)
  {
    _delegate.impl_is_ready(impl_desc);
  }

}
