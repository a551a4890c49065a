/*
 * Client-side proxy for a structured pull supplier that returns one structured event per call.
 * Each operation marshals a request over the ORB when the target is remote, or calls the
 * co-located servant directly, inside a loop that is left only by return, break or throw. A
 * remarshal signal or a null servant object sends the call round again. Disconnected is decoded
 * back into its checked type; every other reported user exception becomes CORBA UNKNOWN.
 */
package org.omg.CosNotifyComm;

import org.omg.CORBA.BooleanHolder;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.DisconnectedHelper;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotification.StructuredEventHelper;

public class _StructuredPullSupplierStub extends org.omg.CosNotifyComm._NotifySubscribeStub
        implements org.omg.CosNotifyComm.StructuredPullSupplier {
    private static final long serialVersionUID = 1L;
    /**
     * Expected servant type handed to _servant_preinvoke; the cast to
     * StructuredPullSupplierOperations depends on it.
     */
    public static final Class<?> _opsClass = org.omg.CosNotifyComm.StructuredPullSupplierOperations.class;
    /**
     * Repository ids, the most derived interface first and then the inherited NotifySubscribe
     * interface.
     */
    private static String[] __ids = {
            "IDL:omg.org/CosNotifyComm/StructuredPullSupplier:1.0",
            "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0"
    };

    @Override
    public String[] _ids() {
        return __ids;
    }

    @Override
    public void disconnect_structured_pull_supplier() {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream outputStream = null;
                org.omg.CORBA.portable.InputStream inputStream = null;
                try {
                    // A reply is requested, so the call blocks until the server confirms the
                    // disconnect or raises an exception.
                    outputStream = _request("disconnect_structured_pull_supplier",
                            true);
                    inputStream = _invoke(outputStream);
                    return;
                } catch (org.omg.CORBA.portable.ApplicationException e) {
                    String id = e.getId();
                    // No user exceptions are declared for a disconnect, so any reported id turns
                    // into UNKNOWN.
                    throw new org.omg.CORBA.UNKNOWN(new StringBuilder().append("Unexpected User Exception: ").append(id).toString());
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } finally {
                    // Runs on every exit, including a retry; inputStream is still null when
                    // _invoke did not return.
                    _releaseReply(inputStream);
                }
            } else {
                org.omg.CORBA.portable.ServantObject servantObject = _servant_preinvoke("disconnect_structured_pull_supplier",
                        _opsClass);
                // With no servant object the loop retries and may fall back to the remote path.
                if (servantObject == null) {
                    continue;
                }
                org.omg.CosNotifyComm.StructuredPullSupplierOperations servant = (org.omg.CosNotifyComm.StructuredPullSupplierOperations) servantObject.servant;
                try {
                    servant.disconnect_structured_pull_supplier();
                    // Only ServantObjectExt takes completion reports, and these must precede the
                    // postinvoke in finally.
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).normalCompletion();
                    }
                    break;
                } catch (java.lang.RuntimeException runtimeException) {
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).exceptionalCompletion(runtimeException);
                    }
                    throw runtimeException;
                } catch (java.lang.Error error) {
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).exceptionalCompletion(error);
                    }
                    throw error;
                } finally {
                    _servant_postinvoke(servantObject);
                }
            }
        }
    }

    @Override
    public StructuredEvent try_pull_structured_event(BooleanHolder has_event) throws Disconnected {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream outputStream = null;
                org.omg.CORBA.portable.InputStream inputStream = null;
                try {
                    outputStream = _request("try_pull_structured_event", true);
                    inputStream = _invoke(outputStream);
                    // The reply holds the return value before the out parameter, so the event is
                    // read first and the flag second; swapping them would misparse the reply.
                    StructuredEvent notification = StructuredEventHelper.read(inputStream);
                    // has_event is an out parameter delivered through its holder; a null holder
                    // makes this assignment throw a NullPointerException.
                    has_event.value = inputStream.read_boolean();
                    return notification;
                } catch (org.omg.CORBA.portable.ApplicationException e) {
                    String id = e.getId();
                    // Only Disconnected is read back from the exception stream and rethrown as the
                    // declared checked exception.
                    if (id.equals(DisconnectedHelper.id())) {
                        throw DisconnectedHelper.read(e.getInputStream());
                    }
                    throw new org.omg.CORBA.UNKNOWN(new StringBuilder().append("Unexpected User Exception: ").append(id).toString());
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } finally {
                    // Releases the reply on success, on error and before a remarshal retry alike.
                    _releaseReply(inputStream);
                }
            } else {
                org.omg.CORBA.portable.ServantObject servantObject = _servant_preinvoke("try_pull_structured_event",
                        _opsClass);
                if (servantObject == null) {
                    // A missing servant object restarts the loop, which checks locality again.
                    continue;
                }
                org.omg.CosNotifyComm.StructuredPullSupplierOperations servant = (org.omg.CosNotifyComm.StructuredPullSupplierOperations) servantObject.servant;
                try {
                    // On the local path the servant fills the caller's holder directly, since the
                    // same holder object is passed in.
                    StructuredEvent event = servant.try_pull_structured_event(has_event);

                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).normalCompletion();
                    }
                    return event;
                } catch (org.omg.CosEventComm.Disconnected disconnected) {
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).exceptionalCompletion(disconnected);
                    }
                    // Reported as an exceptional completion, then rethrown so local callers see
                    // the same exception as remote ones.
                    throw disconnected;
                } catch (java.lang.RuntimeException runtimeException) {
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).exceptionalCompletion(runtimeException);
                    }
                    throw runtimeException;
                } catch (java.lang.Error error) {
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).exceptionalCompletion(error);
                    }
                    throw error;
                } finally {
                    _servant_postinvoke(servantObject);
                }
            }
        }
    }

    @Override
    public StructuredEvent pull_structured_event() throws Disconnected {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream outputStream = null;
                org.omg.CORBA.portable.InputStream inputStream = null;
                try {
                    outputStream = _request("pull_structured_event", true);
                    inputStream = _invoke(outputStream);
                    // This reply carries just the event and no flag, unlike the try variant.
                    return StructuredEventHelper.read(inputStream);
                } catch (org.omg.CORBA.portable.ApplicationException e) {
                    String id = e.getId();
                    if (id.equals(DisconnectedHelper.id())) {
                        throw DisconnectedHelper.read(e.getInputStream());
                    }
                    throw new org.omg.CORBA.UNKNOWN(new StringBuilder().append("Unexpected User Exception: ").append(id).toString());
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } finally {
                    _releaseReply(inputStream);
                }
            } else {
                org.omg.CORBA.portable.ServantObject servantObject = _servant_preinvoke("pull_structured_event",
                        _opsClass);
                if (servantObject == null) {
                    // Same rule as above: without a servant object the call is retried from the
                    // top.
                    continue;
                }
                org.omg.CosNotifyComm.StructuredPullSupplierOperations servant = (org.omg.CosNotifyComm.StructuredPullSupplierOperations) servantObject.servant;
                try {
                    // The servant's event is returned as is; nothing is copied on the local path.
                    StructuredEvent event = servant.pull_structured_event();

                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).normalCompletion();
                    }
                    return event;
                } catch (org.omg.CosEventComm.Disconnected disconnected) {
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).exceptionalCompletion(disconnected);
                    }
                    throw disconnected;
                } catch (java.lang.RuntimeException runtimeException) {
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).exceptionalCompletion(runtimeException);
                    }
                    throw runtimeException;
                } catch (java.lang.Error error) {
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).exceptionalCompletion(error);
                    }
                    throw error;
                } finally {
                    // Always balances the preinvoke, whether the servant returned or threw.
                    _servant_postinvoke(servantObject);
                }
            }
        }
    }
}
