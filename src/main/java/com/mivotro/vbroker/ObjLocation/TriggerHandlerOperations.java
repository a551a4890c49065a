/*
 * Callback with two hooks, impl_is_ready and impl_is_down, each given a Desc.
 */
package com.mivotro.vbroker.ObjLocation;

public interface TriggerHandlerOperations
{
  public void impl_is_ready(Desc impl_desc);

  public void impl_is_down(Desc impl_desc);
}
