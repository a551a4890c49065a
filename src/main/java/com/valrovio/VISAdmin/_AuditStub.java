/*
 * Client stub for Audit. It defines no operations, reports only the Audit repository id, and
 * exposes the operations class through _opsClass.
 */
package com.valrovio.VISAdmin;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

public class _AuditStub extends ObjectImpl implements Audit
{
  private static final long serialVersionUID = 1L;
  
  public static final Class _opsClass = com.valrovio.VISAdmin.AuditOperations.class;
  private static String[] __ids = 
  {
    "IDL:valrovio.com/VISAdmin/Audit:1.0"
  };
  
  public String[] _ids()
  {
    return __ids;
  }
  
}
