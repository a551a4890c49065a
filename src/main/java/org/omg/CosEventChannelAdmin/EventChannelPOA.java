/*
 * Server-side skeleton that dispatches EventChannel requests to a servant. The instance _invoke
 * maps the operation name through the static table and forwards index 0 entries to the static
 * _invoke, which calls the matching servant method. for_consumers and for_suppliers return admin
 * references that are written into normal replies, and destroy sends an empty reply. Subclasses
 * implement EventChannelOperations, and _this narrows the activated servant's reference to
 * EventChannel.
 */
package org.omg.CosEventChannelAdmin;


public abstract class EventChannelPOA extends org.omg.PortableServer.Servant
 implements org.omg.CosEventChannelAdmin.EventChannelOperations, org.omg.CORBA.portable.InvokeHandler
{


  private static java.lang.String[] __ids = {
    "IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0"};

  // operation name -> {interface index, operation index}
  private static java.util.Dictionary<java.lang.String, Object> _methods = new java.util.Hashtable<> ();
  /**
   * Three operations on interface index 0; the second number selects the case below, for example
   * destroy is case 2.
   */
  static
  {
    _methods.put ("for_consumers", new int[] {0, 0});
    _methods.put ("for_suppliers", new int[] {0, 1});
    _methods.put ("destroy", new int[] {0, 2});
  }

  public org.omg.CosEventChannelAdmin.EventChannel _this()
  {
    return EventChannelHelper.narrow(super._this_object());
  }

  public org.omg.CosEventChannelAdmin.EventChannel _this(org.omg.CORBA.ORB orb)
  {
    return EventChannelHelper.narrow(super._this_object(orb));
  }

  public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids;
  }


  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    // A name missing from the table gives null and becomes BAD_OPERATION with the default minor
    // code.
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
   * None of the three operations takes arguments, so in is never read; user exceptions are not
   * caught, so a throwing servant produces no reply here.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke (org.omg.CosEventChannelAdmin.EventChannelOperations obj, int method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream $out = null;

    switch (method)
    {
      case 0:
        {
          org.omg.CosEventChannelAdmin.ConsumerAdmin $result = null;
          $result = obj.for_consumers();
          $out = $rh.createReply();
          org.omg.CosEventChannelAdmin.ConsumerAdminHelper.write ($out, $result);
          return $out;
        }

      case 1:
        {
          org.omg.CosEventChannelAdmin.SupplierAdmin $result = null;
          $result = obj.for_suppliers();
          $out = $rh.createReply();
          org.omg.CosEventChannelAdmin.SupplierAdminHelper.write ($out, $result);
          return $out;
        }

      case 2:
        {
          // The reply is created only after destroy returns, so a failed destroy never sends an
          // empty success reply.
          obj.destroy();
          $out = $rh.createReply();
          return $out;
        }

      default:
        throw new org.omg.CORBA.BAD_OPERATION (2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

  }

}
