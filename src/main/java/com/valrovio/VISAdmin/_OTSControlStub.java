/*
 * Client stub for OTSControl that inherits enable and disable from _ControlStub and reports both
 * repository ids, most derived first. The inherited methods still pass _ControlStub's own
 * _opsClass, because a static field reference binds to the class where it is written.
 */
package com.valrovio.VISAdmin;

public class _OTSControlStub extends _ControlStub implements OTSControl
{
  private static final long serialVersionUID = 1L;
  
  public static final Class _opsClass = com.valrovio.VISAdmin.OTSControlOperations.class;
  private static String[] __ids = 
  {
    "IDL:valrovio.com/VISAdmin/OTSControl:1.0",
    "IDL:valrovio.com/VISAdmin/Control:1.0"
  };
  
  public String[] _ids()
  {
    return __ids;
  }
  
}
