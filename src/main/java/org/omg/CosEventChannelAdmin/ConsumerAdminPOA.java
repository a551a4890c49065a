/*
 * Server-side skeleton that turns an incoming ConsumerAdmin request into a call on a servant. The
 * ORB calls the instance _invoke with an operation name, which the static table maps to an
 * interface index and an operation index. Index 0 entries go to the static _invoke, which calls
 * the matching obtain method and writes the returned proxy into a normal reply. Subclasses supply
 * the ConsumerAdminOperations methods, and _this narrows the activated servant's reference to
 * ConsumerAdmin.
 */
package org.omg.CosEventChannelAdmin;


public abstract class ConsumerAdminPOA extends org.omg.PortableServer.Servant
 implements org.omg.CosEventChannelAdmin.ConsumerAdminOperations, org.omg.CORBA.portable.InvokeHandler
{


  /**
   * Returned as-is by _all_interfaces whatever POA or object id is passed.
   */
  private static java.lang.String[] __ids = {
    "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"};

  // operation name -> {interface index, operation index}
  private static java.util.Dictionary<java.lang.String, Object> _methods = new java.util.Hashtable<> ();
  static
  {
    _methods.put ("obtain_push_supplier", new int[] {0, 0});
    _methods.put ("obtain_pull_supplier", new int[] {0, 1});
  }

  public org.omg.CosEventChannelAdmin.ConsumerAdmin _this()
  {
    return ConsumerAdminHelper.narrow(super._this_object());
  }

  public org.omg.CosEventChannelAdmin.ConsumerAdmin _this(org.omg.CORBA.ORB orb)
  {
    return ConsumerAdminHelper.narrow(super._this_object(orb));
  }

  public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids;
  }


  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    // An unknown operation name gives null here and becomes BAD_OPERATION with the default minor
    // code.
    int[] _methodType = (int[]) _methods.get($method);
    if (_methodType == null)
      throw new org.omg.CORBA.BAD_OPERATION ();

    // Every table entry uses interface index 0, so the default branch is reached only if an entry
    // with another index is added without a matching case.
    switch (_methodType[0])
    {
      case 0:
        return _invoke(this, _methodType[1], in, $rh);

      default:
        throw new org.omg.CORBA.BAD_OPERATION (2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

  }


  /**
   * Static, so it can be called with any ConsumerAdminOperations object; neither operation reads
   * arguments from in, and no user exception is caught, so anything thrown by obj leaves this
   * method unhandled.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke (org.omg.CosEventChannelAdmin.ConsumerAdminOperations obj, int method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream $out = null;

    switch (method)
    {
      case 0:
        {
          org.omg.CosEventChannelAdmin.ProxyPushSupplier $result = null;
          $result = obj.obtain_push_supplier();
          // The reply stream is created only after obj returns, so a throwing call never leaves a
          // half-written reply.
          $out = $rh.createReply();
          org.omg.CosEventChannelAdmin.ProxyPushSupplierHelper.write ($out, $result);
          return $out;
        }

      case 1:
        {
          org.omg.CosEventChannelAdmin.ProxyPullSupplier $result = null;
          $result = obj.obtain_pull_supplier();
          $out = $rh.createReply();
          org.omg.CosEventChannelAdmin.ProxyPullSupplierHelper.write ($out, $result);
          return $out;
        }

      default:
        throw new org.omg.CORBA.BAD_OPERATION (2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

  }

}
