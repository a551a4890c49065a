/*
 * Client-side proxy for a typed push consumer proxy: connect_typed_push_supplier is sent to the
 * remote object or run on a local servant inside a retry loop, while get_typed_consumer, push,
 * disconnect_push_consumer and offer_change are forwarded to helper stubs. _set_delegate creates
 * those helpers on this stub's own delegate, so all calls reach the same object, and it must run
 * before any forwarded call because the helper fields start as null. push and
 * disconnect_push_consumer share the CosEventComm PushConsumer helper.
 */
package org.omg.CosTypedNotifyChannelAdmin;

import org.omg.CosNotifyComm.NotifyPublish;

public class _TypedProxyPushConsumerStub extends org.omg.CosNotifyChannelAdmin._ProxyConsumerStub implements org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushConsumer
{
  private static final long serialVersionUID = 1L;
  /**
   * Type handed to _servant_preinvoke; the local servant is cast to this operations interface.
   */
  public static final java.lang.Class<?> _opsClass = org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushConsumerOperations.class;

    @Override
    public String[] _ids ()
    { return __ids; }

    /**
     * Repository ids for _ids, this interface first and then each inherited one, which ObjectImpl
     * uses to answer type checks.
     */
    private static String[] __ids = {
        "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPushConsumer:1.0", 
        "IDL:omg.org/CosNotifyChannelAdmin/ProxyConsumer:1.0", 
        "IDL:omg.org/CosNotification/QoSAdmin:1.0", 
        "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0", 
        "IDL:omg.org/CosTypedNotifyComm/TypedPushConsumer:1.0", 
        "IDL:omg.org/CosTypedEventComm/TypedPushConsumer:1.0", 
        "IDL:omg.org/CosEventComm/PushConsumer:1.0", 
        "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0"};

  /**
   * Connects a push supplier; the loop restarts on RemarshalException or a null ServantObject and
   * ends at the break after a call that completes.
   */
  public void connect_typed_push_supplier (final org.omg.CosEventComm.PushSupplier push_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected
  {
  while (true) {
    if(!this._is_local()) {
        org.omg.CORBA.portable.InputStream input = null;
        try {
            org.omg.CORBA.portable.OutputStream output =
                this._request ("connect_typed_push_supplier", true);
            // The supplier reference is marshalled into the request before _invoke sends it.
            org.omg.CosEventComm.PushSupplierHelper.write (output, push_supplier);
            input = this._invoke (output);
        } catch (final org.omg.CORBA.portable.ApplicationException ex) {
            final String id = ex.getId ();
            if (id.equals (org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.id())) {
                throw org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.read(ex.getInputStream());
            } else {
                // Only AlreadyConnected is declared, so every other user exception id comes back
                // as UNKNOWN.
                throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + id);
            }
        } catch (final org.omg.CORBA.portable.RemarshalException rx) {
            continue;
        } finally {
            this._releaseReply(input);
        }
    } else {
        org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("connect_typed_push_supplier", _opsClass);
        // No usable local servant: restart and test _is_local again.
        if (so == null) continue;
        final org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushConsumerOperations target = (org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushConsumerOperations)so.servant;
        try {
            target.connect_typed_push_supplier(push_supplier);
            if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
        } catch (final org.omg.CosEventChannelAdmin.AlreadyConnected uex) {
            // Reported to the ORB through ServantObjectExt when available, then rethrown
            // unchanged.
            if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(uex);
            throw uex;
        } catch (final RuntimeException rex) {
            if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(rex);
            throw rex;
        } catch (final Error err) {
            if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(err);
            throw err;
        } finally {
            this._servant_postinvoke(so);
        }
    }
    break;
  }
  }

  /**
   * Builds four helper stubs on the same delegate, one per inherited interface whose calls this
   * class forwards; a new delegate replaces all four.
   */
  @Override
  public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
  {
    super._set_delegate(delegate);
    __org_omg_CosTypedNotifyComm_TypedPushConsumer = new org.omg.CosTypedNotifyComm._TypedPushConsumerStub();
    ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosTypedNotifyComm_TypedPushConsumer)._set_delegate(delegate);
    __org_omg_CosTypedEventComm_TypedPushConsumer = new org.omg.CosTypedEventComm._TypedPushConsumerStub();
    ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosTypedEventComm_TypedPushConsumer)._set_delegate(delegate);
    __org_omg_CosEventComm_PushConsumer = new org.omg.CosEventComm._PushConsumerStub();
    ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosEventComm_PushConsumer)._set_delegate(delegate);
    __org_omg_CosNotifyComm_NotifyPublish = new org.omg.CosNotifyComm._NotifyPublishStub();
    ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosNotifyComm_NotifyPublish)._set_delegate(delegate);
  }

  // interface TypedPushConsumer
  public org.omg.CosTypedNotifyComm.TypedPushConsumer __org_omg_CosTypedNotifyComm_TypedPushConsumer = null;

  public org.omg.CORBA.Object get_typed_consumer()
  {
    // Returns the object reference produced by the CosTypedEventComm helper's call.
    return __org_omg_CosTypedEventComm_TypedPushConsumer.get_typed_consumer();
  }   

  // interface TypedPushConsumer
  public org.omg.CosTypedEventComm.TypedPushConsumer __org_omg_CosTypedEventComm_TypedPushConsumer = null;

  public void push (org.omg.CORBA.Any data)
  throws org.omg.CosEventComm.Disconnected
  {
      // The Any goes to the PushConsumer helper unchanged; Disconnected comes from that helper's
      // call.
      __org_omg_CosEventComm_PushConsumer.push(data);
  }   

  // interface PushConsumer
    public org.omg.CosEventComm.PushConsumer __org_omg_CosEventComm_PushConsumer = null;

  public void disconnect_push_consumer()
  {
    // Uses the same PushConsumer helper as push.
    __org_omg_CosEventComm_PushConsumer.disconnect_push_consumer();
  }   

  // interface NotifyPublish
  public NotifyPublish __org_omg_CosNotifyComm_NotifyPublish = null;

  public void offer_change( org.omg.CosNotification.EventType[] added, org.omg.CosNotification.EventType[] removed ) throws org.omg.CosNotifyComm.InvalidEventType
  {
      // Forwarded to the NotifyPublish helper, which marshals both arrays and raises
      // InvalidEventType itself.
      __org_omg_CosNotifyComm_NotifyPublish.offer_change(added, removed);
  }

}
