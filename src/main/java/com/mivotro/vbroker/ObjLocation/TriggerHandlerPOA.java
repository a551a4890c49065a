/*
 * Server-side skeleton. Each incoming request reaches _invoke with its operation name, which is
 * looked up in a static table. The static _invoke then reads a Desc argument and calls the
 * matching TriggerHandlerOperations method. Subclasses supply the two operations, and the static
 * dispatcher takes its target as a parameter so that other servants can reuse it.
 */
package com.mivotro.vbroker.ObjLocation;

abstract public class TriggerHandlerPOA extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, TriggerHandlerOperations
{
  public com.mivotro.vbroker.ObjLocation.TriggerHandler _this()
  {
    return com.mivotro.vbroker.ObjLocation.TriggerHandlerHelper.narrow(super._this_object());
  }

  public com.mivotro.vbroker.ObjLocation.TriggerHandler _this(final org.omg.CORBA.ORB orb)
  {
    return com.mivotro.vbroker.ObjLocation.TriggerHandlerHelper.narrow(super._this_object(orb));
  }

  private static String[] __ids =
  { "IDL:valrovio.com/ObjLocation/TriggerHandler:1.0" };

  public String[] _ids()
  {
    return __ids;
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] oid)
  {
    return __ids;
  }

  /**
   * Maps each operation name to a pair. The first number selects the interface group (only 0 here)
   * and the second picks the case in the static _invoke; for example, "impl_is_down" maps to {0,
   * 1}.
   */
  private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
  static
  {
    _methods.put("impl_is_ready", new int[]
    { 0, 0 });
    _methods.put("impl_is_down", new int[]
    { 0, 1 });
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _is,
      org.omg.CORBA.portable.ResponseHandler rh)
  {
    int[] info = (int[]) _methods.get(method);
    // Names missing from the table raise BAD_OPERATION before anything is read from the stream.
    if (info == null)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    switch (info[0])
    {
    case 0: // TriggerHandlerOperations operation
    {
      return _invoke(this, info[1], _is, rh);
    }
    default:
      throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(TriggerHandlerOperations dlg, int method,
      org.omg.CORBA.portable.InputStream _is, org.omg.CORBA.portable.ResponseHandler rh)
  {
    Object has_ret;
    switch (method)
    {
    case 0: // impl_is_ready
    {
      com.mivotro.vbroker.ObjLocation.Desc desc = com.mivotro.vbroker.ObjLocation.DescHelper.read(_is);
      dlg.impl_is_ready(desc);
      // Neither operation returns a value, so the reply is created with nothing written to it.
      return rh.createReply();
    }
    case 1: // impl_is_down
    {
      com.mivotro.vbroker.ObjLocation.Desc desc = com.mivotro.vbroker.ObjLocation.DescHelper.read(_is);
      dlg.impl_is_down(desc);
      return rh.createReply();
    }
    default:
      throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
  }

}
