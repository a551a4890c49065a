/*
 * Client stub for Accessor. It adds no operations of its own and inherits everything from
 * _SecurityStub. It reports the Accessor and Security repository ids, most derived first.
 */
package com.valrovio.VISAdmin;

public class _AccessorStub extends _SecurityStub implements Accessor
{
  private static final long serialVersionUID = 1L;
  
  public static final Class _opsClass = com.valrovio.VISAdmin.AccessorOperations.class;
  private static String[] __ids = 
  {
    "IDL:valrovio.com/VISAdmin/Accessor:1.0",
    "IDL:valrovio.com/VISAdmin/Security:1.0"
  };
  
  public String[] _ids()
  {
    return __ids;
  }
  
}
