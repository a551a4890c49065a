/*
 * Client-side proxy for a structured pull consumer, carrying only a disconnect operation. The call
 * goes over the ORB when the target is remote or straight to the co-located servant otherwise. A
 * loop retries on a remarshal signal or a missing servant object, and each server-reported user
 * exception becomes CORBA UNKNOWN.
 */
package org.omg.CosNotifyComm;

public class _StructuredPullConsumerStub extends org.omg.CosNotifyComm._NotifyPublishStub
        implements org.omg.CosNotifyComm.StructuredPullConsumer {
    private static final long serialVersionUID = 1L;
    /**
     * Type the co-located servant must implement; it is checked through preinvoke before the cast.
     */
    public static final Class<?> _opsClass = org.omg.CosNotifyComm.StructuredPullConsumerOperations.class;
    /**
     * Repository ids, from the most derived interface to the inherited NotifyPublish interface.
     */
    private static String[] __ids = {
            "IDL:omg.org/CosNotifyComm/StructuredPullConsumer:1.0",
            "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0"
    };

    @Override
    public String[] _ids() {
        return __ids;
    }

    @Override
    public void disconnect_structured_pull_consumer() {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream outputStream = null;
                org.omg.CORBA.portable.InputStream inputStream = null;
                try {
                    // Requests a reply so the caller learns whether the disconnect succeeded.
                    outputStream = _request("disconnect_structured_pull_consumer",
                            true);
                    inputStream = _invoke(outputStream);
                    return;
                } catch (org.omg.CORBA.portable.ApplicationException e) {
                    String id = e.getId();
                    // The operation declares no user exceptions, so any id reported by the server
                    // is wrapped in UNKNOWN.
                    throw new org.omg.CORBA.UNKNOWN(new StringBuilder().append("Unexpected User Exception: ").append(id).toString());
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } finally {
                    _releaseReply(inputStream);
                }
            } else {
                org.omg.CORBA.portable.ServantObject servantObject = _servant_preinvoke("disconnect_structured_pull_consumer",
                        _opsClass);
                // A null servant object restarts the loop, which re-checks locality before the
                // next attempt.
                if (servantObject == null) {
                    continue;
                }
                org.omg.CosNotifyComm.StructuredPullConsumerOperations servant = (org.omg.CosNotifyComm.StructuredPullConsumerOperations) servantObject.servant;
                try {
                    servant.disconnect_structured_pull_consumer();
                    // Completion callbacks exist only on ServantObjectExt and are reported before
                    // postinvoke runs in finally.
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
}
