/*
 * Client-side proxy for a sequence push consumer. It forwards a batch of structured events, or a
 * disconnect, either over the ORB or straight to a co-located servant. Each call loops until it
 * completes or throws. A remarshal signal or a null servant object from preinvoke restarts the
 * loop, and locality is checked afresh each time. Disconnected is the only user exception mapped
 * back to its checked type; any other reported id surfaces as CORBA UNKNOWN.
 */
package org.omg.CosNotifyComm;

import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.DisconnectedHelper;
import org.omg.CosNotification.EventBatchHelper;
import org.omg.CosNotification.StructuredEvent;

public class _SequencePushConsumerStub extends org.omg.CosNotifyComm._NotifyPublishStub implements org.omg.CosNotifyComm.SequencePushConsumer {
    private static final long serialVersionUID = 1L;
    /**
     * Expected servant type for _servant_preinvoke; the cast to SequencePushConsumerOperations
     * below relies on it.
     */
    public static final Class<?> _opsClass = org.omg.CosNotifyComm.SequencePushConsumerOperations.class;
    /**
     * Repository ids, the most derived interface first and then the inherited NotifyPublish
     * interface.
     */
    private static String[] __ids = {
        "IDL:omg.org/CosNotifyComm/SequencePushConsumer:1.0",
        "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0"
    };

    @Override
    public String[] _ids() {
        return __ids;
    }

    @Override
    public void disconnect_sequence_push_consumer() {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream outputStream = null;
                org.omg.CORBA.portable.InputStream inputStream = null;
                try {
                    // A reply is requested even though nothing is returned, so the call waits for
                    // completion or an exception.
                    outputStream = _request("disconnect_sequence_push_consumer", true);
                    inputStream = _invoke(outputStream);
                    return;
                } catch (org.omg.CORBA.portable.ApplicationException e) {
                    String id = e.getId();
                    // No user exceptions are declared for a disconnect, so any reported id becomes
                    // UNKNOWN.
                    throw new org.omg.CORBA.UNKNOWN(new StringBuilder().append("Unexpected User Exception: ").append(id).toString());
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } finally {
                    // Releases whatever reply stream exists on every exit, including a retry; it
                    // is null if _invoke never returned.
                    _releaseReply(inputStream);
                }
            } else {
                org.omg.CORBA.portable.ServantObject servantObject = _servant_preinvoke("disconnect_sequence_push_consumer",
                        _opsClass);
                // Without a servant object the call is retried from the top, possibly through the
                // remote path.
                if (servantObject == null) {
                    continue;
                }
                org.omg.CosNotifyComm.SequencePushConsumerOperations servant = (org.omg.CosNotifyComm.SequencePushConsumerOperations) servantObject.servant;
                try {
                    servant.disconnect_sequence_push_consumer();
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).normalCompletion();
                    }
                    // Break and return end the call alike here, because the method returns
                    // nothing.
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
    public void push_structured_events(StructuredEvent[] notifications) throws Disconnected {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream outputStream = null;
                org.omg.CORBA.portable.InputStream inputStream = null;
                try {
                    outputStream = _request("push_structured_events", true);
                    // The whole array is marshalled as one event batch; the reply carries no data,
                    // only success or an exception.
                    EventBatchHelper.write(outputStream, notifications);
                    inputStream = _invoke(outputStream);
                    return;
                } catch (org.omg.CORBA.portable.ApplicationException e) {
                    String id = e.getId();
                    if (id.equals(DisconnectedHelper.id())) {
                        // Decodes Disconnected from the exception's stream so the caller receives
                        // the declared checked exception rather than UNKNOWN.
                        throw DisconnectedHelper.read(e.getInputStream());
                    }
                    throw new org.omg.CORBA.UNKNOWN(new StringBuilder().append("Unexpected User Exception: ").append(id).toString());
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } finally {
                    _releaseReply(inputStream);
                }
            } else {
                org.omg.CORBA.portable.ServantObject servantObject = _servant_preinvoke("push_structured_events",
                        _opsClass);
                if (servantObject == null) {
                    continue;
                }
                org.omg.CosNotifyComm.SequencePushConsumerOperations servant = (org.omg.CosNotifyComm.SequencePushConsumerOperations) servantObject.servant;
                try {
                    // The same array reference is handed to the co-located servant, so no
                    // marshalling takes place on this path.
                    servant.push_structured_events(notifications);
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).normalCompletion();
                    }
                    break;
                } catch (org.omg.CosEventComm.Disconnected disconnected) {
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).exceptionalCompletion(disconnected);
                    }
                    // Reported as an exceptional completion and then rethrown, matching the remote
                    // path's behaviour.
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
                    // Always balances the preinvoke, whether the servant returned normally or
                    // threw.
                    _servant_postinvoke(servantObject);
                }
            }
        }
    }
}
