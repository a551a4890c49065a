/*
 * Client-side CORBA stub for a sequence proxy pull supplier. connect_sequence_pull_consumer is
 * marshalled through the ORB, or called on the servant directly when the object is colocated. The
 * pull, disconnect and subscription operations are forwarded to two helper stubs. _set_delegate
 * must run before those forwarded calls, because it creates the helper stubs and gives each the
 * same delegate, so all three objects reach one target.
 */
package org.omg.CosNotifyChannelAdmin;

import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.AlreadyConnectedHelper;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotifyComm.InvalidEventType;
import org.omg.CosNotifyComm.NotifySubscribe;
import org.omg.CosNotifyComm.SequencePullConsumer;
import org.omg.CosNotifyComm.SequencePullConsumerHelper;
import org.omg.CosNotifyComm.SequencePullSupplier;
import org.omg.CosNotifyComm._NotifySubscribeStub;
import org.omg.CosNotifyComm._SequencePullSupplierStub;

public class _SequenceProxyPullSupplierStub extends _ProxySupplierStub implements SequenceProxyPullSupplier {
    static private final long serialVersionUID = 1L;

    /**
     * Returned by _ids(). The first entry names this interface and the following entries name the
     * interfaces it inherits.
     */
    private static String[] __ids = {
        "IDL:omg.org/CosNotifyChannelAdmin/SequenceProxyPullSupplier:1.0",
        "IDL:omg.org/CosNotifyChannelAdmin/ProxySupplier:1.0",
        "IDL:omg.org/CosNotification/QoSAdmin:1.0",
        "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0",
        "IDL:omg.org/CosNotifyComm/SequencePullSupplier:1.0",
        "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0",
    };

    public String[] _ids() {
        return __ids;
    }

    public void connect_sequence_pull_consumer(final SequencePullConsumer consumer) throws AlreadyConnected {
        final String opName = "connect_sequence_pull_consumer";
        // The loop repeats only when the ORB asks for a remarshal or the local servant is not
        // available. Each pass checks _is_local again, so a retry may take the other path.
        while(true) {
            ServantObject so = null;
            if(!_is_local()) {
                org.omg.CORBA.portable.InputStream $in = null;
                try {
                    // Passing true asks the ORB to expect a reply. The operation returns nothing,
                    // so the reply is only needed to detect exceptions.
                    final org.omg.CORBA.portable.OutputStream $out = _request(opName, true);
                    SequencePullConsumerHelper.write($out, consumer);
                    $in = _invoke($out);
                    return;
                } catch(final org.omg.CORBA.portable.ApplicationException $ex) {
                    final String $id = $ex.getId();
                    // AlreadyConnected is the only user exception this operation declares, so it
                    // is rebuilt from the reply stream. Any other repository id becomes a CORBA
                    // UNKNOWN system exception.
                    if($id.equals(AlreadyConnectedHelper.id())) throw AlreadyConnectedHelper.read($ex.getInputStream());
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + $id);
                } catch(final org.omg.CORBA.portable.RemarshalException $rm) {
                    // A RemarshalException means the ORB wants the request sent again, so the
                    // whole request is rebuilt on the next pass.
                    continue;
                } finally {
                    // Runs on success and failure alike, so the reply stream is handed back to the
                    // ORB on every path.
                    _releaseReply($in);
                }
            } else {
                // local call: dispatch directly to the servant
                so = _servant_preinvoke(opName, _opsClass);
                // A null ServantObject means no local servant can be used right now, so the loop
                // tries again.
                if(so == null) continue;
                final SequenceProxyPullSupplierOperations servant = (SequenceProxyPullSupplierOperations)so.servant;
                try {
                    servant.connect_sequence_pull_consumer(consumer);
                    // Only ServantObjectExt instances are told how the call ended. Both the normal
                    // and exceptional paths report before returning or rethrowing.
                    if(so instanceof ServantObjectExt) ((ServantObjectExt)so).normalCompletion();
                    return;
                } catch(final AlreadyConnected $ex) {
                    if(so instanceof ServantObjectExt) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                } catch(final RuntimeException $ex) {
                    if(so instanceof ServantObjectExt) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                } catch(final Error $ex) {
                    if(so instanceof ServantObjectExt) ((ServantObjectExt)so).exceptionalCompletion($ex);
                    throw $ex;
                } finally {
                    // Every successful _servant_preinvoke is paired with this postinvoke, whatever
                    // the outcome.
                    _servant_postinvoke(so);
                }
            }
        }
    }


    /**
     * Given to _servant_preinvoke as the type the local servant must implement for the cast below.
     */
    public static final Class<?> _opsClass = SequenceProxyPullSupplierOperations.class;

    // DELEGATION

    public SequencePullSupplier __org_omg_CosNotifyComm_SequencePullSupplier;
    public NotifySubscribe __org_omg_CosNotifyComm_NotifySubscribe;

    /**
     * The parent delegate is set first, then each helper stub shares it.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate d) {
        super._set_delegate(d);

        __org_omg_CosNotifyComm_SequencePullSupplier = new _SequencePullSupplierStub();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosNotifyComm_SequencePullSupplier)._set_delegate(d);

        __org_omg_CosNotifyComm_NotifySubscribe = new _NotifySubscribeStub();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosNotifyComm_NotifySubscribe)._set_delegate(d);
    }


    public org.omg.CosNotification.StructuredEvent[] pull_structured_events(int max_number) throws org.omg.CosEventComm.Disconnected {
        // Forwarded unchanged to the helper stub, which performs the remote or local call.
        StructuredEvent[] $result = __org_omg_CosNotifyComm_SequencePullSupplier.pull_structured_events(max_number);
        return $result;
    }

    public org.omg.CosNotification.StructuredEvent[] try_pull_structured_events(int max_number, org.omg.CORBA.BooleanHolder hasEvent) throws org.omg.CosEventComm.Disconnected {
        StructuredEvent[] $result = __org_omg_CosNotifyComm_SequencePullSupplier.try_pull_structured_events(max_number, hasEvent);
        return $result;
    }

    /**
     * Forwarded to the same helper stub as the pull operations.
     */
    public void disconnect_sequence_pull_supplier() {
        __org_omg_CosNotifyComm_SequencePullSupplier.disconnect_sequence_pull_supplier();
    }

    /**
     * Forwarded to the NotifySubscribe helper stub. InvalidEventType propagates from it unchanged.
     */
    public void subscription_change(EventType[] added, EventType[] removed) throws InvalidEventType {
        __org_omg_CosNotifyComm_NotifySubscribe.subscription_change(added, removed);
    }

}
