/*
 * Client-side proxy for a sequence pull supplier. Each of its three operations either marshals a
 * request through the ORB to a remote object, or calls the servant directly when the object lives
 * in the same process. Both paths sit inside an unbounded loop, and a call leaves it only by a
 * return, break or throw. A remarshal signal or a null servant object sends control round the loop
 * again, which re-checks locality first. Pull results come back as arrays of structured events.
 * The only user exception decoded is Disconnected; any other reported exception id becomes a CORBA
 * UNKNOWN system exception.
 */
package org.omg.CosNotifyComm;

import org.omg.CORBA.BooleanHolder;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.DisconnectedHelper;
import org.omg.CosNotification.EventBatchHelper;
import org.omg.CosNotification.StructuredEvent;

public class _SequencePullSupplierStub extends org.omg.CosNotifyComm._NotifySubscribeStub implements org.omg.CosNotifyComm.SequencePullSupplier {
    private static final long serialVersionUID = 1L;
    /**
     * Passed to _servant_preinvoke as the type the co-located servant is expected to implement,
     * which is what makes the later cast to SequencePullSupplierOperations valid.
     */
    public static final Class<?> _opsClass = org.omg.CosNotifyComm.SequencePullSupplierOperations.class;
    /**
     * Repository ids this stub answers to: the most derived interface comes first, followed by the
     * inherited NotifySubscribe interface that the superclass stub covers.
     */
    private static String[] __ids = {
        "IDL:omg.org/CosNotifyComm/SequencePullSupplier:1.0",
        "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0"
    };

    @Override
    public String[] _ids() {
        return __ids;
    }

    @Override
    public void disconnect_sequence_pull_supplier() {
        while (true) {
            // The remote path is taken whenever the target is not co-located; a local call skips
            // marshalling entirely.
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream outputStream = null;
                org.omg.CORBA.portable.InputStream inputStream = null;
                try {
                    // The true flag asks for a reply, so _invoke waits for the server's answer or
                    // its exception before returning.
                    outputStream = _request("disconnect_sequence_pull_supplier", true);
                    inputStream = _invoke(outputStream);
                    return;
                } catch (org.omg.CORBA.portable.ApplicationException e) {
                    String id = e.getId();
                    // This operation declares no user exceptions, so any id the server reports is
                    // wrapped in a CORBA UNKNOWN whose message carries that id.
                    throw new org.omg.CORBA.UNKNOWN(new StringBuilder().append("Unexpected User Exception: ").append(id).toString());
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } finally {
                    // Runs on every exit from the try, including the remarshal case, so each loop
                    // turn releases its reply stream. The stream is still null when _invoke did
                    // not return one.
                    _releaseReply(inputStream);
                }
            } else {
                org.omg.CORBA.portable.ServantObject servantObject = _servant_preinvoke("disconnect_sequence_pull_supplier",
                        _opsClass);
                // A null servant object means the direct call cannot go ahead. The loop repeats
                // and re-evaluates _is_local, which may now route the call through the remote
                // path.
                if (servantObject == null) {
                    continue;
                }
                org.omg.CosNotifyComm.SequencePullSupplierOperations servant = (org.omg.CosNotifyComm.SequencePullSupplierOperations) servantObject.servant;
                try {
                    servant.disconnect_sequence_pull_supplier();
                    // Only ServantObjectExt carries completion callbacks. The outcome is reported
                    // here, before the finally block runs postinvoke.
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).normalCompletion();
                    }
                    break;
                } catch (java.lang.RuntimeException runtimeException) {
                    // Failures are reported to the ORB and then rethrown unchanged, so the caller
                    // sees the servant's own exception.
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
                    // Paired with the preinvoke above and reached on every exit, after any
                    // completion report.
                    _servant_postinvoke(servantObject);
                }
            }
        }
    }

    @Override
    public StructuredEvent[] try_pull_structured_events(int maximum_number, BooleanHolder has_event) throws Disconnected {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream outputStream = null;
                org.omg.CORBA.portable.InputStream inputStream = null;
                try {
                    outputStream = _request("try_pull_structured_events", true);
                    // maximum_number is marshalled as a 32-bit CORBA long; a value of 10, for
                    // example, is written as four bytes ahead of the invocation.
                    outputStream.write_long(maximum_number);
                    inputStream = _invoke(outputStream);
                    // The reply carries the return value first and the out parameter after it. The
                    // event batch must therefore be read before the boolean, or the stream would
                    // be misparsed.
                    StructuredEvent[] events = EventBatchHelper.read(inputStream);
                    // has_event is an out parameter filled through its holder, so the caller must
                    // supply a non-null holder or this assignment throws a NullPointerException.
                    has_event.value = inputStream.read_boolean();
                    return events;
                } catch (org.omg.CORBA.portable.ApplicationException e) {
                    String id = e.getId();
                    // Only Disconnected is decoded from the exception's own stream and rethrown as
                    // the declared checked exception.
                    if (id.equals(DisconnectedHelper.id()))
                        throw DisconnectedHelper.read(e.getInputStream());
                    throw new org.omg.CORBA.UNKNOWN(new StringBuilder().append("Unexpected User Exception: ").append(id).toString());
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } finally {
                    _releaseReply(inputStream);
                }
            } else {
                org.omg.CORBA.portable.ServantObject servantObject = _servant_preinvoke("try_pull_structured_events",
                        _opsClass);
                if (servantObject == null) {
                    continue;
                }
                org.omg.CosNotifyComm.SequencePullSupplierOperations servant = (org.omg.CosNotifyComm.SequencePullSupplierOperations) servantObject.servant;
                try {
                    // In the local path the holder object is passed straight through, so the
                    // servant sets has_event itself.
                    StructuredEvent[] events = servant.try_pull_structured_events(maximum_number,
                            has_event);

                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).normalCompletion();
                    }
                    return events;
                } catch (org.omg.CosEventComm.Disconnected disconnected) {
                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).exceptionalCompletion(disconnected);
                    }
                    // Rethrown as is after the outcome is reported, so local and remote callers
                    // get the same checked exception.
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
    public StructuredEvent[] pull_structured_events(int maximum_number) throws Disconnected {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream outputStream = null;
                org.omg.CORBA.portable.InputStream inputStream = null;
                try {
                    outputStream = _request("pull_structured_events", true);
                    outputStream.write_long(maximum_number);
                    inputStream = _invoke(outputStream);
                    // Unlike the try variant, this reply holds only the event batch and has no
                    // trailing flag to read.
                    return EventBatchHelper.read(inputStream);
                } catch (org.omg.CORBA.portable.ApplicationException e) {
                    String id = e.getId();
                    if (id.equals(DisconnectedHelper.id()))
                        throw DisconnectedHelper.read(e.getInputStream());
                    throw new org.omg.CORBA.UNKNOWN(new StringBuilder().append("Unexpected User Exception: ").append(id).toString());
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } finally {
                    _releaseReply(inputStream);
                }
            } else {
                org.omg.CORBA.portable.ServantObject servantObject = _servant_preinvoke("pull_structured_events",
                        _opsClass);
                // Same retry rule as the other operations: without a servant object the loop goes
                // round and picks a path again.
                if (servantObject == null) {
                    continue;
                }
                org.omg.CosNotifyComm.SequencePullSupplierOperations servant = (org.omg.CosNotifyComm.SequencePullSupplierOperations) servantObject.servant;
                try {
                    StructuredEvent[] events = servant.pull_structured_events(maximum_number);

                    if ((servantObject instanceof org.omg.CORBA.portable.ServantObjectExt)) {
                        ((org.omg.CORBA.portable.ServantObjectExt) servantObject).normalCompletion();
                    }
                    return events;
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
                    _servant_postinvoke(servantObject);
                }
            }
        }
    }
}
