/*
 * Server-side skeleton that dispatches EventChannelFactory requests to a servant. The instance
 * _invoke looks the operation name up in the static table, rejects unknown names, and passes the
 * operation index to the static _invoke. That method reads any string argument from the request,
 * calls the servant, and writes either the returned channel into a normal reply or a declared user
 * exception into an exception reply. Subclasses implement EventChannelFactoryOperations; _this
 * narrows the activated servant's reference to EventChannelFactory.
 */
package org.omg.CosEventChannelAdmin;


public abstract class EventChannelFactoryPOA extends org.omg.PortableServer.Servant
 implements org.omg.CosEventChannelAdmin.EventChannelFactoryOperations, org.omg.CORBA.portable.InvokeHandler
{


  private static java.lang.String[] __ids = {
    "IDL:omg.org/CosEventChannelAdmin/EventChannelFactory:1.0"};

  // operation name -> {interface index, operation index}
  private static java.util.Dictionary<java.lang.String, Object> _methods = new java.util.Hashtable<> ();
  /**
   * Four operations, all on interface index 0; the second number picks the case in the static
   * _invoke, for example lookup_by_name selects case 2.
   */
  static
  {
    _methods.put ("create", new int[] {0, 0});
    _methods.put ("create_by_name", new int[] {0, 1});
    _methods.put ("lookup_by_name", new int[] {0, 2});
    _methods.put ("destroy", new int[] {0, 3});
  }

  public org.omg.CosEventChannelAdmin.EventChannelFactory _this()
  {
    return EventChannelFactoryHelper.narrow(super._this_object());
  }

  public org.omg.CosEventChannelAdmin.EventChannelFactory _this(org.omg.CORBA.ORB orb)
  {
    return EventChannelFactoryHelper.narrow(super._this_object(orb));
  }

  public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids;
  }


  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    // An unknown name gives null and becomes BAD_OPERATION before anything is read from in.
    int[] _methodType = (int[]) _methods.get($method);
    if (_methodType == null)
      throw new org.omg.CORBA.BAD_OPERATION ();

    switch (_methodType[0])
    {
      case 0:
        return _invoke(this, _methodType[1], in, $rh);

      default:
        throw new org.omg.CORBA.BAD_OPERATION (2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

  }


  /**
   * Each case reads its arguments in declaration order before calling obj, so a mismatch with the
   * client's marshaling would misread the stream.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke (org.omg.CosEventChannelAdmin.EventChannelFactoryOperations obj, int method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream $out = null;

    switch (method)
    {
      case 0:
        {
          org.omg.CosEventChannelAdmin.EventChannel $result = null;
          $result = obj.create();
          $out = $rh.createReply();
          org.omg.CosEventChannelAdmin.EventChannelHelper.write ($out, $result);
          return $out;
        }

      case 1:
        {
          org.omg.CosEventChannelAdmin.EventChannel $result = null;
          // The name argument must be read before the call, since the servant receives it as a
          // plain string.
          java.lang.String name = in.read_string();
          try
          {
            $result = obj.create_by_name(name);
            $out = $rh.createReply();
            org.omg.CosEventChannelAdmin.EventChannelHelper.write ($out, $result);
          }
          catch (org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists $ex)
          {
            // AlreadyExists is turned into an exception reply holding the marshaled exception, so
            // the client gets a typed error rather than a result.
            $out = $rh.createExceptionReply ();
            org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExistsHelper.write ($out, $ex);
          }
          return $out;
        }

      case 2:
        {
          org.omg.CosEventChannelAdmin.EventChannel $result = null;
          java.lang.String name = in.read_string();
          // No user exception is caught here, so anything obj throws leaves this method without a
          // reply being created.
          $result = obj.lookup_by_name(name);
          $out = $rh.createReply();
          org.omg.CosEventChannelAdmin.EventChannelHelper.write ($out, $result);
          return $out;
        }

      case 3:
        {
          try
          {
            // destroy returns nothing, so success sends an empty normal reply.
            obj.destroy();
            $out = $rh.createReply();
          }
          catch (org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExist $ex)
          {
            // ChannelsExist is marshaled into an exception reply in place of the empty success
            // reply.
            $out = $rh.createExceptionReply ();
            org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExistHelper.write ($out, $ex);
          }
          return $out;
        }

      default:
        throw new org.omg.CORBA.BAD_OPERATION (2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

  }

}
