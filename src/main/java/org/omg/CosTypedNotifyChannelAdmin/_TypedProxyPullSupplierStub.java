/*
 * Client-side proxy for a typed pull supplier proxy: connect_typed_pull_consumer is sent to the
 * remote object or run on a local servant inside a retry loop, and each other operation is
 * forwarded to a helper stub built by _set_delegate on the same delegate. pull, try_pull and
 * disconnect_pull_supplier go through the CosEventComm PullSupplier helper, get_typed_supplier
 * through the CosTypedEventComm helper and subscription_change through the NotifySubscribe helper.
 * _set_delegate must have run before any forwarded call, since those fields are empty until then.
 */
package org.omg.CosTypedNotifyChannelAdmin;

public class _TypedProxyPullSupplierStub extends org.omg.CosNotifyChannelAdmin._ProxySupplierStub implements org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullSupplier
{
  private static final long serialVersionUID = 1L;
  /**
   * Type handed to _servant_preinvoke; the local servant is cast to this operations interface.
   */
  public static final java.lang.Class<?> _opsClass = org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullSupplierOperations.class;

    @Override
    public String[] _ids ()
    { return __ids; }

    /**
     * Repository ids for _ids, this interface first and then each inherited one, which ObjectImpl
     * uses to answer type checks.
     */
    private static String[] __ids = {
        "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPullSupplier:1.0", 
        "IDL:omg.org/CosNotifyChannelAdmin/ProxySupplier:1.0", 
        "IDL:omg.org/CosNotification/QoSAdmin:1.0", 
        "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0", 
        "IDL:omg.org/CosTypedNotifyComm/TypedPullSupplier:1.0", 
        "IDL:omg.org/CosTypedEventComm/TypedPullSupplier:1.0", 
        "IDL:omg.org/CosEventComm/PullSupplier:1.0", 
        "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0"};

  /**
   * Connects a pull consumer to this proxy; the retry loop, RemarshalException restart and local
   * ServantObject handling follow the same steps as the typed consumer stubs, with
   * AlreadyConnected as the only declared user exception.
   */
  public void connect_typed_pull_consumer (final org.omg.CosEventComm.PullConsumer pull_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected
  {
  while (true) {
    if(!this._is_local()) {
        org.omg.CORBA.portable.InputStream input = null;
        try {
            org.omg.CORBA.portable.OutputStream output =
                this._request ("connect_typed_pull_consumer", true);
            // The consumer reference is written into the request before _invoke sends it.
            org.omg.CosEventComm.PullConsumerHelper.write (output, pull_consumer);
            input = this._invoke (output);
        } catch (final org.omg.CORBA.portable.ApplicationException ex) {
            final String id = ex.getId ();
            if (id.equals (org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.id())) {
                throw org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.read(ex.getInputStream());
            } else {
                // Any other user exception id is reported as UNKNOWN because the signature
                // declares only AlreadyConnected.
                throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + id);
            }
        } catch (final org.omg.CORBA.portable.RemarshalException rx) {
            continue;
        } finally {
            this._releaseReply(input);
        }
    } else {
        org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("connect_typed_pull_consumer", _opsClass);
        // No usable local servant: restart and test _is_local again.
        if (so == null) continue;
        final org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullSupplierOperations target = (org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullSupplierOperations)so.servant;
        try {
            target.connect_typed_pull_consumer(pull_consumer);
            if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
        } catch (final org.omg.CosEventChannelAdmin.AlreadyConnected uex) {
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
   * Creates four helper stubs sharing this delegate, one per inherited interface whose operations
   * this class forwards instead of marshalling itself; replacing the delegate replaces all four.
   */
  @Override
  public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
  {
    super._set_delegate(delegate);
    __org_omg_CosTypedNotifyComm_TypedPullSupplier = new org.omg.CosTypedNotifyComm._TypedPullSupplierStub();
    ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosTypedNotifyComm_TypedPullSupplier)._set_delegate(delegate);
    __org_omg_CosTypedEventComm_TypedPullSupplier = new org.omg.CosTypedEventComm._TypedPullSupplierStub();
    ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosTypedEventComm_TypedPullSupplier)._set_delegate(delegate);
    __org_omg_CosEventComm_PullSupplier = new org.omg.CosEventComm._PullSupplierStub();
    ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosEventComm_PullSupplier)._set_delegate(delegate);
    __org_omg_CosNotifyComm_NotifySubscribe = new org.omg.CosNotifyComm._NotifySubscribeStub();
    ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosNotifyComm_NotifySubscribe)._set_delegate(delegate);
  }

  // interface TypedPullSupplier
  public org.omg.CosTypedNotifyComm.TypedPullSupplier __org_omg_CosTypedNotifyComm_TypedPullSupplier;

  /**
   * Returns the object reference produced by the CosTypedEventComm helper's call.
   */
  public org.omg.CORBA.Object get_typed_supplier()
  {
    return __org_omg_CosTypedEventComm_TypedPullSupplier.get_typed_supplier();
  }   

  // interface TypedPullSupplier
  public org.omg.CosTypedEventComm.TypedPullSupplier __org_omg_CosTypedEventComm_TypedPullSupplier;

  // interface PullSupplier
  public org.omg.CosEventComm.PullSupplier __org_omg_CosEventComm_PullSupplier = null;

  public org.omg.CORBA.Any pull()
  throws org.omg.CosEventComm.Disconnected
  {
    // Disconnected is raised by the helper's call and passes through unchanged.
    return __org_omg_CosEventComm_PullSupplier.pull();
  }   

  // interface PullSupplier
  public org.omg.CORBA.Any try_pull (org.omg.CORBA.BooleanHolder has_event)
  throws org.omg.CosEventComm.Disconnected
  {
    // The helper's call fills has_event, so the caller reads it after return to tell whether the
    // returned Any holds an event.
    return __org_omg_CosEventComm_PullSupplier.try_pull (has_event);
  }   

  public void disconnect_pull_supplier()
  {
    __org_omg_CosEventComm_PullSupplier.disconnect_pull_supplier();
  }   

  // interface NotifySubscribe
  public org.omg.CosNotifyComm.NotifySubscribe __org_omg_CosNotifyComm_NotifySubscribe = null;

  /**
   * Forwarded unchanged to the NotifySubscribe helper, InvalidEventType included.
   */
  public void subscription_change( org.omg.CosNotification.EventType[] added, org.omg.CosNotification.EventType[] removed ) throws org.omg.CosNotifyComm.InvalidEventType
  {
      __org_omg_CosNotifyComm_NotifySubscribe.subscription_change( added, removed );
  }

}
