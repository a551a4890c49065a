/*
 * Server-side skeleton for ProxyPullConsumer that covers both its own operation and one inherited
 * from PullConsumer. The static table gives each operation name an interface index: 0 goes to this
 * class's static _invoke and 1 goes to PullConsumerPOA's static dispatcher, with this servant as
 * the target. connect_pull_supplier reads a supplier reference from the request and answers with
 * an empty reply, or with an exception reply for AlreadyConnected or TypeError.
 */
package org.omg.CosEventChannelAdmin;


public abstract class ProxyPullConsumerPOA extends org.omg.PortableServer.Servant
 implements org.omg.CosEventChannelAdmin.ProxyPullConsumerOperations, org.omg.CORBA.portable.InvokeHandler
{


  /**
   * Both ids are reported by _all_interfaces, so the servant answers as a ProxyPullConsumer and as
   * a PullConsumer.
   */
  private static java.lang.String[] __ids = {
    "IDL:omg.org/CosEventChannelAdmin/ProxyPullConsumer:1.0", 
    "IDL:omg.org/CosEventComm/PullConsumer:1.0"};

  // operation name -> {interface index, operation index}; index 1 is the inherited PullConsumer
  private static java.util.Dictionary<java.lang.String, Object> _methods = new java.util.Hashtable<> ();
  static
  {
    _methods.put ("connect_pull_supplier", new int[] {0, 0});
    // Operation 0 of the inherited interface, so the index means PullConsumerPOA's numbering, not
    // this class's.
    _methods.put ("disconnect_pull_consumer", new int[] {1, 0});
  }

  public org.omg.CosEventChannelAdmin.ProxyPullConsumer _this()
  {
    return ProxyPullConsumerHelper.narrow(super._this_object());
  }

  public org.omg.CosEventChannelAdmin.ProxyPullConsumer _this(org.omg.CORBA.ORB orb)
  {
    return ProxyPullConsumerHelper.narrow(super._this_object(orb));
  }

  public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids;
  }


  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    int[] _methodType = (int[]) _methods.get($method);
    if (_methodType == null)
      throw new org.omg.CORBA.BAD_OPERATION ();

    switch (_methodType[0])
    {
      case 0:
        return _invoke(this, _methodType[1], in, $rh);

      case 1:
        // Inherited operations are handled by PullConsumerPOA's static dispatcher, so their
        // marshaling lives there.
        return org.omg.CosEventComm.PullConsumerPOA._invoke(this, _methodType[1], in, $rh);

      default:
        throw new org.omg.CORBA.BAD_OPERATION (2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

  }


  public static org.omg.CORBA.portable.OutputStream _invoke (org.omg.CosEventChannelAdmin.ProxyPullConsumerOperations obj, int method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream $out = null;

    switch (method)
    {
      case 0:
        {
          // The supplier is read before the call; a failure reading it happens before any reply
          // exists.
          org.omg.CosEventComm.PullSupplier supplier = org.omg.CosEventComm.PullSupplierHelper.read (in);
          try
          {
            obj.connect_pull_supplier(supplier);
            $out = $rh.createReply();
          }
          catch (org.omg.CosEventChannelAdmin.AlreadyConnected $ex)
          {
            // AlreadyConnected becomes an exception reply carrying the marshaled exception.
            $out = $rh.createExceptionReply ();
            org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.write ($out, $ex);
          }
          catch (org.omg.CosEventChannelAdmin.TypeError $ex)
          {
            // TypeError is handled in the same way, with its own helper writing it into the
            // exception reply.
            $out = $rh.createExceptionReply ();
            org.omg.CosEventChannelAdmin.TypeErrorHelper.write ($out, $ex);
          }
          return $out;
        }

      default:
        throw new org.omg.CORBA.BAD_OPERATION (2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

  }

}
