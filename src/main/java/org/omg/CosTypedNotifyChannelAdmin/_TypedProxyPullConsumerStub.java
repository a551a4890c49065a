/*
 * Client-side proxy for a typed push-or-pull notification proxy, here the typed pull consumer:
 * each call either marshals a request to the remote object through the ORB delegate or, when the
 * target lives in this process, calls the servant directly. resume_connection, suspend_connection
 * and connect_typed_pull_supplier handle both paths themselves inside a retry loop. offer_change
 * and disconnect_pull_consumer are forwarded to helper stubs that _set_delegate builds on the same
 * delegate, so every path reaches one object. _set_delegate has to run before any forwarded call,
 * because the helper fields start out null.
 */
package org.omg.CosTypedNotifyChannelAdmin;

import org.omg.CosNotifyComm.NotifyPublish;
import org.omg.CosNotifyComm.PullConsumer;

public class _TypedProxyPullConsumerStub extends org.omg.CosNotifyChannelAdmin._ProxyConsumerStub implements org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumer
{
  private static final long serialVersionUID = 1L;
  /**
   * Passed to _servant_preinvoke as the type the local servant must implement; the servant it
   * returns is then cast to this operations interface.
   */
  public static final java.lang.Class<?> _opsClass = org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumerOperations.class;

    @Override
    public String[] _ids ()
    { return __ids; }

    /**
     * Repository ids returned by _ids, the most derived interface first and then each inherited
     * one; ObjectImpl answers type checks such as _is_a from this list, so an entry left out here
     * makes this stub deny that interface.
     */
    private static String[] __ids = {
        "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedProxyPullConsumer:1.0", 
        "IDL:omg.org/CosNotifyChannelAdmin/ProxyConsumer:1.0", 
        "IDL:omg.org/CosNotification/QoSAdmin:1.0", 
        "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0", 
        "IDL:omg.org/CosNotifyComm/PullConsumer:1.0", 
        "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0", 
        "IDL:omg.org/CosEventComm/PullConsumer:1.0"};

  public void resume_connection () throws org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive, org.omg.CosNotifyChannelAdmin.NotConnected
  {
  // The loop exists only so a RemarshalException or a null ServantObject can restart the call from
  // the top; a call that completes leaves through the break at the bottom, and a failing one
  // leaves through a throw.
  while (true) {
    // Remote path when the object is not in this process; the else branch calls the servant in
    // place.
    if(!this._is_local()) {
        org.omg.CORBA.portable.InputStream input = null;
        try {
            org.omg.CORBA.portable.OutputStream output =
                this._request ("resume_connection", true);
            input = this._invoke (output);
        } catch (final org.omg.CORBA.portable.ApplicationException ex) {
            final String id = ex.getId ();
            if (id.equals (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActiveHelper.id())) {
                throw org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActiveHelper.read(ex.getInputStream());
            } else if (id.equals (org.omg.CosNotifyChannelAdmin.NotConnectedHelper.id())) {
                throw org.omg.CosNotifyChannelAdmin.NotConnectedHelper.read(ex.getInputStream());
            } else {
                // A user exception this operation does not declare cannot pass through the method
                // signature, so it becomes the CORBA system exception UNKNOWN carrying the id.
                throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + id);
            }
        } catch (final org.omg.CORBA.portable.RemarshalException rx) {
            // The ORB wants the request sent again, so the loop restarts and builds a fresh
            // request.
            continue;
        } finally {
            // Runs on every exit from the try, including the throws and the continue, so the reply
            // stream goes back to the ORB each time.
            this._releaseReply(input);
        }
    } else {
        // Local path: the ORB hands back the servant for this operation, checked against
        // _opsClass.
        org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("resume_connection", _opsClass);
        // A null ServantObject means the servant cannot be used in place; the loop restarts and
        // asks _is_local again.
        if (so == null) continue;
        final org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumerOperations target = (org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumerOperations)so.servant;
        try {
            target.resume_connection();
            // Only a ServantObjectExt receives the outcome of the local call; a plain
            // ServantObject gets no notice.
            if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
        } catch (final org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive uex) {
            // Each exception is reported to the ORB before being rethrown unchanged, so the caller
            // sees the same typed exception as on the remote path.
            if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(uex);
            throw uex;
        } catch (final org.omg.CosNotifyChannelAdmin.NotConnected uex) {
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
            // Matches the _servant_preinvoke above on every exit, normal or exceptional.
            this._servant_postinvoke(so);
        }
    }
    break;
  }
  }

  /**
   * Same remote and local shape as resume_connection, with ConnectionAlreadyInactive in place of
   * ConnectionAlreadyActive as the first declared exception.
   */
  public void suspend_connection () throws org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive, org.omg.CosNotifyChannelAdmin.NotConnected
  {
  while (true) {
    if(!this._is_local()) {
        org.omg.CORBA.portable.InputStream input = null;
        try {
            org.omg.CORBA.portable.OutputStream output =
                this._request ("suspend_connection", true);
            input = this._invoke (output);
        } catch (final org.omg.CORBA.portable.ApplicationException ex) {
            final String id = ex.getId ();
            if (id.equals (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactiveHelper.id())) {
                throw org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactiveHelper.read(ex.getInputStream());
            } else if (id.equals (org.omg.CosNotifyChannelAdmin.NotConnectedHelper.id())) {
                throw org.omg.CosNotifyChannelAdmin.NotConnectedHelper.read(ex.getInputStream());
            } else {
                throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + id);
            }
        } catch (final org.omg.CORBA.portable.RemarshalException rx) {
            continue;
        } finally {
            this._releaseReply(input);
        }
    } else {
        org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("suspend_connection", _opsClass);
        if (so == null) continue;
        final org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumerOperations target = (org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumerOperations)so.servant;
        try {
            target.suspend_connection();
            if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
        } catch (final org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive uex) {
            if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(uex);
            throw uex;
        } catch (final org.omg.CosNotifyChannelAdmin.NotConnected uex) {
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
   * The supplier reference is marshalled after the request header and before _invoke; on the local
   * path the same reference goes straight to the servant without marshalling.
   */
  public void connect_typed_pull_supplier (final org.omg.CosTypedEventComm.TypedPullSupplier pull_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected, org.omg.CosEventChannelAdmin.TypeError
  {
  while (true) {
    if(!this._is_local()) {
        org.omg.CORBA.portable.InputStream input = null;
        try {
            org.omg.CORBA.portable.OutputStream output =
                this._request ("connect_typed_pull_supplier", true);
            org.omg.CosTypedEventComm.TypedPullSupplierHelper.write (output, pull_supplier);
            input = this._invoke (output);
        } catch (final org.omg.CORBA.portable.ApplicationException ex) {
            final String id = ex.getId ();
            // AlreadyConnected and TypeError are the two user exceptions this operation maps back;
            // any other id becomes UNKNOWN.
            if (id.equals (org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.id())) {
                throw org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.read(ex.getInputStream());
            } else if (id.equals (org.omg.CosEventChannelAdmin.TypeErrorHelper.id())) {
                throw org.omg.CosEventChannelAdmin.TypeErrorHelper.read(ex.getInputStream());
            } else {
                throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + id);
            }
        } catch (final org.omg.CORBA.portable.RemarshalException rx) {
            continue;
        } finally {
            this._releaseReply(input);
        }
    } else {
        org.omg.CORBA.portable.ServantObject so = this._servant_preinvoke("connect_typed_pull_supplier", _opsClass);
        if (so == null) continue;
        final org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumerOperations target = (org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumerOperations)so.servant;
        try {
            target.connect_typed_pull_supplier(pull_supplier);
            if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
        } catch (final org.omg.CosEventChannelAdmin.AlreadyConnected uex) {
            if (so instanceof org.omg.CORBA.portable.ServantObjectExt)
                ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(uex);
            throw uex;
        } catch (final org.omg.CosEventChannelAdmin.TypeError uex) {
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
   * Sets this stub's delegate, then creates one helper stub per separately inherited interface and
   * gives each the same delegate, so forwarded calls reach the same object; setting a new delegate
   * replaces all three helpers.
   */
  @Override
    public void _set_delegate (final org.omg.CORBA.portable.Delegate delegate)
    {
        super._set_delegate(delegate);
        __org_omg_CosNotifyComm_PullConsumer = new org.omg.CosNotifyComm._PullConsumerStub();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosNotifyComm_PullConsumer)._set_delegate(delegate);
        __org_omg_CosNotifyComm_NotifyPublish = new org.omg.CosNotifyComm._NotifyPublishStub();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosNotifyComm_NotifyPublish)._set_delegate(delegate);
        __org_omg_CosEventComm_PullConsumer = new org.omg.CosEventComm._PullConsumerStub();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosEventComm_PullConsumer)._set_delegate(delegate);
    }

  // interface PullConsumer
  public PullConsumer __org_omg_CosNotifyComm_PullConsumer = null;

  /**
   * Forwarded whole to the NotifyPublish helper, which does its own marshalling and exception
   * handling.
   */
  public void offer_change( final org.omg.CosNotification.EventType[] added, final org.omg.CosNotification.EventType[] removed ) throws org.omg.CosNotifyComm.InvalidEventType
  {
      __org_omg_CosNotifyComm_NotifyPublish.offer_change( added, removed );
  }   

  // interface NotifyPublish
  public NotifyPublish __org_omg_CosNotifyComm_NotifyPublish = null;

  /**
   * Goes through the CosEventComm PullConsumer helper, not the CosNotifyComm one; both are created
   * in _set_delegate.
   */
  public void disconnect_pull_consumer()
  {
    __org_omg_CosEventComm_PullConsumer.disconnect_pull_consumer();
  }   

  // interface PullConsumer
    public org.omg.CosEventComm.PullConsumer __org_omg_CosEventComm_PullConsumer = null;

}
