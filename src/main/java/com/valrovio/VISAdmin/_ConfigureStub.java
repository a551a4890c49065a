/*
 * Client stub for Configure. It defines no operations, reports only the Configure repository id,
 * and exposes the operations class through _opsClass.
 */
package com.valrovio.VISAdmin;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

public class _ConfigureStub extends ObjectImpl implements Configure
{
  private static final long serialVersionUID = 1L;
  
  public static final Class _opsClass = com.valrovio.VISAdmin.ConfigureOperations.class;
  private static String[] __ids = 
  {
    "IDL:valrovio.com/VISAdmin/Configure:1.0"
  };
  
  public String[] _ids()
  {
    return __ids;
  }
  
}
