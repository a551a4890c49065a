/*
 * Connects objects served by this POA to CORBA notification channels as subscribers or publishers,
 * and later drives those connections using only the byte descriptor each connection returns.
 * subscribe and publish first choose a route by address scheme (channel, admin or subject
 * address), then by delivery scheme (push or pull), then by interface scheme (typed, untyped,
 * structured or sequence). Each route obtains a proxy from an admin, connects it and encodes a
 * SubjectConnectDesc. unsubscribe, unpublish, suspend, resume, pull_and_visit, the_subject_addr
 * and the_proxy_addr decode such a descriptor to reach the proxy again, so they need bytes
 * produced earlier by subscribe or publish. The only state shared across instances is the static
 * handler POA, built on first use by typed routes that need a relay reference.
 */
package com.borland.vbroker.notify;

import com.borland.vbroker.TypedCallback.PullEventHelper;
import com.mivotro.vbroker.PortableServerExt.InvalidProperties;
import com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc;
import com.mivotro.vbroker.PortableServerExt.InvalidSubjectScheme;
import com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDesc;
import com.mivotro.vbroker.PortableServerExt.PSA;
import com.mivotro.vbroker.PortableServerExt.SubjectAddressScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectInterfaceScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectScheme;
import com.mivotro.vbroker.orb.BufferedEvents;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.VBResponseHandler;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.poa.ServerRequestImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.IMP_LIMIT;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.TypeError;
import org.omg.CosEventComm.PullConsumerHelper;
import org.omg.CosEventComm.PushConsumerHelper;
import org.omg.CosEventComm.PushSupplierHelper;
import org.omg.CosNotifyChannelAdmin.AdminLimitExceeded;
import org.omg.CosNotifyChannelAdmin.ClientType;
import org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive;
import org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive;
import org.omg.CosNotifyChannelAdmin.ConsumerAdmin;
import org.omg.CosNotifyChannelAdmin.ConsumerAdminHelper;
import org.omg.CosNotifyChannelAdmin.EventChannelHelper;
import org.omg.CosNotifyChannelAdmin.NotConnected;
import org.omg.CosNotifyChannelAdmin.ProxyConsumer;
import org.omg.CosNotifyChannelAdmin.ProxyPullConsumer;
import org.omg.CosNotifyChannelAdmin.ProxyPullConsumerHelper;
import org.omg.CosNotifyChannelAdmin.ProxyPullSupplier;
import org.omg.CosNotifyChannelAdmin.ProxyPullSupplierHelper;
import org.omg.CosNotifyChannelAdmin.ProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.ProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.ProxyPushSupplier;
import org.omg.CosNotifyChannelAdmin.ProxyPushSupplierHelper;
import org.omg.CosNotifyChannelAdmin.ProxySupplier;
import org.omg.CosNotifyChannelAdmin.ProxySupplierHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPullConsumer;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPullConsumerHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplier;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplierHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplier;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplierHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullConsumer;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullConsumerHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullSupplier;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullSupplierHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplier;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplierHelper;
import org.omg.CosNotifyChannelAdmin.SupplierAdmin;
import org.omg.CosNotifyChannelAdmin.SupplierAdminHelper;
import org.omg.CosNotifyComm.PullSupplierHelper;
import org.omg.CosNotifyComm.SequencePullConsumerHelper;
import org.omg.CosNotifyComm.SequencePullSupplierHelper;
import org.omg.CosNotifyComm.SequencePushConsumerHelper;
import org.omg.CosNotifyComm.SequencePushSupplierHelper;
import org.omg.CosNotifyComm.StructuredPullConsumerHelper;
import org.omg.CosNotifyComm.StructuredPullSupplierHelper;
import org.omg.CosNotifyComm.StructuredPushConsumerHelper;
import org.omg.CosNotifyComm.StructuredPushSupplierHelper;
import org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported;
import org.omg.CosTypedEventChannelAdmin.NoSuchImplementation;
import org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdmin;
import org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdminHelper;
import org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelHelper;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumer;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumerHelper;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullSupplier;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushConsumer;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushSupplier;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushSupplierHelper;
import org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdmin;
import org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdminHelper;
import org.omg.CosTypedNotifyComm.TypedPullSupplier;
import org.omg.CosTypedNotifyComm.TypedPullSupplierHelper;
import org.omg.CosTypedNotifyComm.TypedPushConsumer;
import org.omg.CosTypedNotifyComm.TypedPushConsumerHelper;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerFactory;
import org.omg.PortableServer.POAPackage.InvalidPolicy;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.Servant;

/**
 * PortableServer.Subject implementation class.
 * <br/>Corresponds to CosNotification standard.
 *
 */
public final
class PSAImpl extends POAImpl implements PSA, PSAConstants {

    //----------------------------------------------------------------------
    // Statics
    //----------------------------------------------------------------------
    /**
     * POA used by all SubjectHandler servants to service incoming
     * typed callback requests
     */
    private static POA _poa;

    /**
     * Lock object that guards the one-time creation of the shared handler POA. The outer null
     * check skips locking once the POA exists. The inner check under the lock stops a second
     * thread from also calling create_POA with the same name, which a POA rejects with an
     * adapter-already-exists error; that error would be turned into INTERNAL below.
     */
    private static Object mutex = new Object(); // sync _poa


    /**
     * Creates the SubjectHandler POA on first use
     */
    protected static POA _get_handler_poa(ORB orb) {
        // Fast path: once _poa is set, callers return it without taking the lock.
        if (_poa == null) {
            synchronized (mutex) {
                // Re-checked under the lock because another thread may have created the POA
                // between the first check and acquiring the lock.
                if (_poa == null) {
                    try {
                        // The root POA is looked up by its initial reference name. It is the
                        // parent of the new POA and lends it its POA manager.
                        POA rpoa =
                                POAHelper.narrow(
                                        orb.resolve_initial_references("VBRootPOA"));
                        // USE_DEFAULT_SERVANT routes every request, whatever its object id, to the
                        // single servant registered with set_servant. MULTIPLE_ID lets that one
                        // servant stand behind any number of ids. Together they let each handler
                        // reference carry its data in the object id and need no per-reference
                        // activation.
                        Policy[] policies = new Policy[2];
                        policies[0] = rpoa.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT);
                        policies[1] = rpoa.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID);
                        // The child POA shares the root POA's manager, so activating that manager
                        // below makes both POAs accept requests.
                        _poa = rpoa.create_POA("SubjectHandler",
                                rpoa.the_POAManager(),
                                policies);
                        // The default servant must be registered before requests can be dispatched
                        // under USE_DEFAULT_SERVANT. It is registered before the manager is
                        // activated.
                        _poa.set_servant(new SubjectHandlerServantImpl(orb));
                        rpoa.the_POAManager().activate();
                    } catch (Exception ex) {
                        // Every failure is logged when an error-level logger exists and is
                        // rethrown as INTERNAL with the exception text. If the failure happens
                        // before create_POA returns, _poa is still null, so a later call retries
                        // creation from the start.
                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                        LOG._logger.err(null, null, null, ex);
                        }
                        throw new INTERNAL(ex.toString());
                    }
                }
            }
        }
        // After the first successful call, the same POA instance is returned to every caller in
        // the process.
        return _poa;
    }

    //----------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------
    public PSAImpl(com.mivotro.vbroker.orb.ORB orb, POAImpl parent, String bindPoaName,
            POAManager ourPoaManager, POAManagerFactory managerFactory,
                   Policy[] policies)
            throws InvalidPolicy {

        // Passes everything to POAImpl unchanged. A PSAImpl adds no per-instance fields, so its
        // POA behaviour and policies are those given here.
        super(orb, parent, bindPoaName, ourPoaManager,
                managerFactory, policies);
    }

    //----------------------------------------------------------------------
    // subscribe()
    //----------------------------------------------------------------------

    private static org.omg.CORBA.Object _get_subscribe_admin(
            SubjectScheme subject_scheme,
            org.omg.CORBA.Object the_subject
    ) throws InvalidSubjectScheme {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("Entered PSAImpl._get_subscribe_admin : ");
            LOG._logger.debug("SubjectScheme = " + subject_scheme.toString());
        }

        // The typed scheme is separated from the three channel-based schemes. A typed subject
        // reference yields no admin, and the null returned here is turned into
        // InvalidSubjectScheme by _subscribe_thro_subject_addr.
        switch (subject_scheme.interface_scheme.value()) {
            case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
                // no admin can be derived for a typed subject
                return null;

            case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                // Walks from the given subject, which must narrow to a ProxySupplier, to its
                // admin, then to that admin's channel, then to the channel's default consumer
                // admin. A subscriber addressed by subject therefore joins the default consumer
                // admin of the channel that owns the proxy, not the proxy's own admin. If the
                // reference is not a ProxySupplier, the helper's narrow raises BAD_PARAM.
                return ProxySupplierHelper.narrow(the_subject).MyAdmin().
                        MyChannel().default_consumer_admin();

            // Any interface scheme value outside the four known ones is reported as
            // InvalidSubjectScheme.
            default:
                throw new InvalidSubjectScheme();
        }
    }

    /**
     * adds TypedPushConsumer handler
     */
    private org.omg.CORBA.Object _add_typed_consumer_handler(final byte[] the_observer_id,
                                                             String subject, IntHolder hash) throws InvalidSubjectScheme {

        // the hash is always 0 for now
        hash.value = 0;


        // Create intermediate object
        org.omg.CORBA.Object oid_object =
                create_reference_with_id(the_observer_id,
                        subject);
        // The object id for the handler reference is built as CDR data. A reader must take the
        // fields in exactly this order: three marker octets, a boolean, a long kind (0 here for a
        // consumer), the observer reference, a long in place of the subject, and the hash long.
        CDROutputStream out =
                (CDROutputStream) _orb.create_output_stream();
        //0 TypedConsumer
        //1 TypedPullSupplier
        // write data needed for relays
        // pseudoID = "VBI", marks the reference as a handler.
        // object,  event type (pull or push), subject, hashCode
        out.write_octet_array("VBI".getBytes(), 0, "VBI".length()); // 3 bytes
        out.write_boolean(false); // endianness
        // Kind 0 marks a consumer relay. _add_typed_supplier_handler writes 1 at this position and
        // follows the reference with a subject string instead of the long 0 written below.
        out.write_long(0); // 0 for consumer object
        // The reference embedded here was created in this PSA from the observer id, with the
        // subject string as its repository id. It ties the relay back to the observer object
        // served by this POA.
        out.write_Object(oid_object);
        // no subject is written for a consumer
        out.write_long(0);
        // The hash written here is the value just stored in the holder, so both the caller and the
        // encoded id see the same number.
        out.write_long(hash.value); // subject hash

        // The whole encoded buffer becomes the object id in the handler POA. Because that POA uses
        // one default servant for every id, the bytes are the only thing that distinguishes one
        // relay from another.
        byte[] oid = out.toByteArray();

        // Create Typed......ServantHandler IOR
        org.omg.CORBA.Object o = PSAImpl._get_handler_poa(_orb).create_reference_with_id(
                oid, "IDL:omg.org/CosTypedNotifyComm/TypedPushConsumer:1.0");
        // The returned reference is declared with the TypedPushConsumer repository id, so the
        // caller's TypedPushConsumerHelper.narrow accepts it.
        return o;
    }



    /**
     *  Connect Typed PushConsumer
     *  @param the_subject - TypedConsumerAdmin
     */
    private byte[]
    _subscribe_typed_push_consumer(
            String subject,
            org.omg.CORBA.Object the_subject,
            byte[] the_observer_id,
            NameValuePair[] qoss
    ) throws InvalidSubjectScheme {

        // Only null is rejected here, before any remote call. The subject string is the typed
        // interface key handed to obtain_typed_notification_push_supplier.
        if (subject == null) {
            throw new InvalidSubjectScheme();
        }

        // true typed push consumer
        try {

            // Despite its name, the_subject must be a TypedConsumerAdmin here; narrow raises
            // BAD_PARAM otherwise. The typed channel route supplies the typed channel's default
            // consumer admin.
            TypedConsumerAdmin typed_consumer_admin =
                    TypedConsumerAdminHelper.narrow(the_subject);
            // The proxy id written into the new IntHolder is not kept. The descriptor stores the
            // proxy reference itself, and later calls use that reference.
            TypedProxyPushSupplier typed_proxy_supplier =
                    typed_consumer_admin.obtain_typed_notification_push_supplier(subject, new IntHolder(0));
            TypedPushConsumer typedpushconsumer = null;
            // get consumer  servant handler
            IntHolder unused = new IntHolder();
            // The push target is a relay reference in the shared handler POA, not the observer's
            // own reference. The typed proxy therefore calls the handler servant, which has the
            // observer's reference in its object id. The holder receives the hash value, which is
            // not used afterwards.
            typedpushconsumer = TypedPushConsumerHelper.
                    narrow(_add_typed_consumer_handler(the_observer_id, subject, unused));

            // invoke connect
            typed_proxy_supplier.connect_typed_push_consumer(typedpushconsumer);

            // return descriptor
            SubjectConnectDesc desc = new SubjectConnectDesc(
                    0, // subscribe descriptor
                    (int) System.currentTimeMillis(),
                    SubjectInterfaceScheme.TYPED_SUBJECT,
                    SubjectDeliveryScheme.PUSH_EVENT,
                    typed_proxy_supplier);
            // Descriptor type 0 marks a subscription; unsubscribe and pull_and_visit require it.
            // The time stamp is the millisecond clock cast to int, which keeps only the low 32
            // bits, so 4294967297 ms becomes 1.
            return desc.encode(_orb);

        } catch (AdminLimitExceeded e) {
            // The checked notification exceptions are not declared by this method, so each is
            // logged and rethrown as a CORBA system exception with the same text:
            // AdminLimitExceeded becomes IMP_LIMIT, AlreadyConnected becomes BAD_INV_ORDER,
            // NoSuchImplementation becomes UNKNOWN and TypeError becomes INTERNAL.
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new IMP_LIMIT(e.toString());
        } catch (AlreadyConnected e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new BAD_INV_ORDER(e.toString());
        } catch (NoSuchImplementation e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new UNKNOWN(e.toString());
        } catch (TypeError e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new INTERNAL(e.toString());
        }
    }

    private byte[]
    _subscribe_notification_push_consumer(
            SubjectInterfaceScheme subject_interface_scheme,
            org.omg.CORBA.Object admin_object,
            final byte[] the_observer_id,
            NameValuePair[] qoss) throws InvalidSubjectScheme {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("Entered PSAImpl._subscribe_notification_push_consumer:");
            LOG._logger.debug("SubjectInterfaceScheme = " + subject_interface_scheme.toString());
            LOG._logger.debug("admin_object = " + this._orb.object_to_string(admin_object));
            LOG._logger.debug("the_observer_id = " + the_observer_id);
        }

        // The admin must be a ConsumerAdmin; the channel and subject routes pass the channel's
        // default consumer admin here.
        ConsumerAdmin consumer_admin = ConsumerAdminHelper.narrow(admin_object);
        // Receives the proxy id assigned by the admin. The id is not used after the obtain call;
        // the descriptor keeps the proxy reference instead.
        IntHolder proxy_id = new IntHolder();
        ProxySupplier proxy_supplier = null;
        org.omg.CORBA.Object observer_reference = null;
        org.omg.CORBA.Object proxy_object = null;

        try {
            // Each branch follows the same four steps: obtain a proxy supplier for the matching
            // client type, narrow it to the push variant, make an observer reference in this POA,
            // and connect. Only the ClientType value, the helper and the repository id differ.
            switch (subject_interface_scheme.value()) {

                case SubjectInterfaceScheme._UNTYPED_SUBJECT: { // any

                    // ANY_EVENT asks the admin for a proxy that pushes untyped events.
                    proxy_supplier =
                            consumer_admin.obtain_notification_push_supplier(ClientType.ANY_EVENT, proxy_id);

                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("Got ProxySupplier: " + this._orb.object_to_string(proxy_supplier));
                    }

                    ProxyPushSupplier prox = ProxyPushSupplierHelper.narrow(proxy_supplier);

                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("Got ProxyPushSupplier: " + this._orb.object_to_string(prox));
                    }

                    // create_reference_with_id makes a reference without activating anything, so
                    // the observer id needs no servant at this point. When the channel pushes, the
                    // request arrives at this POA carrying the observer id, and this POA must then
                    // be able to find a servant for it.
                    observer_reference =
                            create_reference_with_id(the_observer_id,
                                    "IDL:omg.org/CosNotifyComm/PushConsumer:1.0");

                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("Created observer reference: " + this._orb.object_to_string(observer_reference));
                    }

                    org.omg.CosEventComm.PushConsumer pc = PushConsumerHelper.narrow(observer_reference);

                    // After this call the channel pushes events to the observer. A second connect
                    // on the same proxy raises AlreadyConnected, which is mapped to BAD_INV_ORDER
                    // below.
                    prox.connect_any_push_consumer(pc);

                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("Connected observer to ProxyPushSupplier ");
                    }

                    // The generic proxy supplier reference is the one stored in the descriptor.
                    // unsubscribe later narrows it back to a push supplier to disconnect.
                    proxy_object = proxy_supplier;
                    break;
                }
                // Structured subscription: the observer must accept structured events under the
                // StructuredPushConsumer repository id given below.
                case SubjectInterfaceScheme._STRUCTURED_SUBJECT: { // structured

                    proxy_supplier = consumer_admin.
                            obtain_notification_push_supplier(
                                    ClientType.STRUCTURED_EVENT,
                                    proxy_id);

                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("Got ProxySupplier: " + this._orb.object_to_string(proxy_supplier));
                    }

                    StructuredProxyPushSupplier prox = StructuredProxyPushSupplierHelper.
                            narrow(proxy_supplier);

                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("Got StructuredProxyPushSupplier: " + this._orb.object_to_string(prox));
                    }

                    // Create the subscriber.
                    observer_reference =
                            create_reference_with_id(the_observer_id,
                                    "IDL:omg.org/CosNotifyComm/StructuredPushConsumer:1.0");

                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("Created observer reference: " + this._orb.object_to_string(observer_reference));
                    }

                    org.omg.CosNotifyComm.StructuredPushConsumer pc = StructuredPushConsumerHelper.narrow(observer_reference);

                    prox.connect_structured_push_consumer(pc);

                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        LOG._logger.debug("Connected observer to StructuredProxyPushSupplier ");
                    }

                    proxy_object = proxy_supplier;
                    break;
                }
                // Sequence subscription follows the same steps as the other two branches, without
                // debug logging.
                case SubjectInterfaceScheme._SEQUENCE_SUBJECT: { // sequence

                    proxy_supplier =
                            consumer_admin.
                                    obtain_notification_push_supplier(
                                            ClientType.SEQUENCE_EVENT,
                                            proxy_id);

                    SequenceProxyPushSupplier sps =
                            SequenceProxyPushSupplierHelper.narrow(proxy_supplier);

                    observer_reference =
                            create_reference_with_id(the_observer_id,
                                    "IDL:omg.org/CosNotifyComm/SequencePushConsumer:1.0");

                    sps.connect_sequence_push_consumer(
                            SequencePushConsumerHelper.narrow(observer_reference));

                    proxy_object = proxy_supplier;
                    break;
                }
                // A scheme not handled here yields null instead of an exception. The callers in
                // this class only pass the three schemes above.
                default:
                    return null;
            }

            // Built only after a connect succeeded, so an encoded subscribe descriptor always
            // refers to a connected proxy supplier.
            SubjectConnectDesc desc = new SubjectConnectDesc(
                    0, // subscribe descriptor
                    (int) System.currentTimeMillis(),
                    subject_interface_scheme,
                    SubjectDeliveryScheme.PUSH_EVENT,
                    proxy_object);
            return desc.encode(_orb);

        } catch (AdminLimitExceeded e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new IMP_LIMIT(e.toString());
        } catch (AlreadyConnected e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new BAD_INV_ORDER(e.toString());
        } catch (TypeError e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new INTERNAL(e.toString());
        }
    }

    private byte[]
    _subscribe_push_consumer(
            SubjectScheme subject_scheme,
            org.omg.CORBA.Object the_admin,
            byte[] the_observer_id,
            NameValuePair[] qoss
    ) throws InvalidSubjectScheme {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("Entered PSAImpl._subscribe_push_consumer");
            LOG._logger.debug("SubjectScheme = " + subject_scheme.toString());
            LOG._logger.debug("the_admin = " + this._orb.object_to_string(the_admin));
            LOG._logger.debug("the_observer_id = " + the_observer_id);
        }

        byte[] b = null;
        // The typed branch passes interface_id as the subject string and the admin as the typed
        // admin. The other three pass only the interface scheme, so interface_id is ignored for
        // them.
        switch (subject_scheme.interface_scheme.value()) {
            case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
                // Typed consumer
                // subject is the_admin
                b = _subscribe_typed_push_consumer(subject_scheme.interface_id, the_admin, the_observer_id, qoss);
                break;
            case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                // Notification consumer
                b = _subscribe_notification_push_consumer(subject_scheme.interface_scheme, the_admin, the_observer_id, qoss);
                break;

            default:
                throw new InvalidSubjectScheme();
        }

        return b;
    }



    //----------------------------------------------------------------------
    // message passing for poa observer decorator
    //----------------------------------------------------------------------

    private byte[]
    _subscribe_typed_pull_consumer(
            String subject,
            org.omg.CORBA.Object the_admin,
            byte[] the_observer_id,
            NameValuePair[] qoss
    )
            throws InvalidSubjectScheme {

        // Null and empty subjects are both rejected before the admin is contacted.
        if (subject == null || subject.equals(""))
            throw new InvalidSubjectScheme();

        try {

            // obtain the typed pull supplier proxy and connect it without a consumer
            TypedConsumerAdmin typed_consumer_admin =
                    TypedConsumerAdminHelper.narrow(the_admin);

            // Obtains a typed pull proxy for the subject interface. An unsupported interface
            // raises InterfaceNotSupported, which is mapped to NO_IMPLEMENT below.
            TypedProxyPullSupplier typed_proxy_supplier =
                    typed_consumer_admin.obtain_typed_notification_pull_supplier(subject, new IntHolder());

            // A nil consumer is connected because nothing is called back in pull mode. Events are
            // taken by pulling from the typed supplier, as pull_and_visit does.
            typed_proxy_supplier.connect_typed_pull_consumer(null);

            // get typed supplier
            org.omg.CORBA.Object obj = typed_proxy_supplier.get_typed_supplier();


            // The descriptor keeps the proxy for unsubscribe and the typed supplier for
            // pull_and_visit and the_subject_addr.
            SubjectConnectDesc desc = new SubjectConnectDesc(
                    0, // subscribe descriptor
                    (int) System.currentTimeMillis(),
                    SubjectInterfaceScheme.TYPED_SUBJECT,
                    SubjectDeliveryScheme.PULL_EVENT,
                    typed_proxy_supplier);

            // pull_and_visit invokes its pull operations on this reference; the_subject_addr
            // returns it for subscribe-and-pull descriptors.
            desc.typed_subject = obj;

            // Also stores the bytes of an object id built from the subject and the observer id.
            // Nothing else in this class reads this field after decoding.
            desc.object_key = buildObjectId(subject, the_observer_id).bytes();

            // Returns a type-0 descriptor with PULL_EVENT, the only combination pull_and_visit
            // accepts for typed subjects.
            return desc.encode(_orb);

        } catch (InterfaceNotSupported iex) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, iex);
            }
            throw new NO_IMPLEMENT(iex.toString());
        } catch (AdminLimitExceeded ex) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, ex);
            }
            throw new IMP_LIMIT(ex.toString());
        } catch (AlreadyConnected e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new BAD_INV_ORDER(e.toString());
        }
    }


    private byte[]
    _subscribe_notification_pull_consumer(
            SubjectInterfaceScheme subject_interface_scheme,
            org.omg.CORBA.Object admin_object,
            byte[] the_observer_id,
            NameValuePair[] qoss) {

        // Unlike the push path, no observer reference is created. Every branch connects a nil
        // consumer, and the subscriber pulls from the proxy supplier stored in the descriptor.
        ConsumerAdmin consumer_admin = ConsumerAdminHelper.narrow(admin_object);
        IntHolder proxy_id = new IntHolder();
        ProxySupplier proxy_supplier = null;
        org.omg.CORBA.Object proxy_object = null;

        try {

            // Branches differ only in ClientType and helper. An unknown scheme returns null rather
            // than throwing, and this method declares no InvalidSubjectScheme.
            switch (subject_interface_scheme.value()) {

                case SubjectInterfaceScheme._UNTYPED_SUBJECT: { // any
                    proxy_supplier = consumer_admin.obtain_notification_pull_supplier(ClientType.ANY_EVENT, proxy_id);
                    ProxyPullSupplier prox = ProxyPullSupplierHelper.narrow(proxy_supplier);
                    // A nil consumer connect is accepted for pull proxies; the proxy then has no
                    // one to notify on disconnection.
                    prox.connect_any_pull_consumer(null);
                    proxy_object = proxy_supplier;
                    break;
                }
                case SubjectInterfaceScheme._SEQUENCE_SUBJECT: { // sequence
                    proxy_supplier = consumer_admin.obtain_notification_pull_supplier(ClientType.SEQUENCE_EVENT, proxy_id);
                    SequenceProxyPullSupplier sps = SequenceProxyPullSupplierHelper.narrow(proxy_supplier);
                    sps.connect_sequence_pull_consumer(null);
                    proxy_object = proxy_supplier;
                    break;
                }
                case SubjectInterfaceScheme._STRUCTURED_SUBJECT: { // structured
                    proxy_supplier = consumer_admin.
                            obtain_notification_pull_supplier(
                                    ClientType.STRUCTURED_EVENT, proxy_id);
                    StructuredProxyPullSupplier prox = StructuredProxyPullSupplierHelper.narrow(proxy_supplier);
                    prox.connect_structured_pull_consumer(null);
                    proxy_object = proxy_supplier;
                    break;
                }
                default:
                    return null;
            }

            // The stored proxy supplier is what the_subject_addr and the_proxy_addr return for
            // this descriptor, so a client pulls from it directly.
            SubjectConnectDesc desc = new SubjectConnectDesc(
                    0, // subscribe descriptor
                    (int) System.currentTimeMillis(),
                    subject_interface_scheme,
                    SubjectDeliveryScheme.PULL_EVENT,
                    proxy_object);

            return desc.encode(_orb);

        } catch (AdminLimitExceeded e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new IMP_LIMIT(e.toString());
        } catch (AlreadyConnected e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new BAD_INV_ORDER(e.toString());
        }
    }


    private byte[]
    _subscribe_pull_consumer(
            SubjectScheme subject_scheme,
            org.omg.CORBA.Object the_admin,
            byte[] the_observer_id,
            NameValuePair[] qoss
    ) throws InvalidSubjectScheme {

        byte[] b = null;

        // Same split as the push dispatcher: typed subjects carry their interface id as the
        // subject string, and channel-based subjects carry only the interface scheme.
        switch (subject_scheme.interface_scheme.value()) {
            case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
                // Typed consumer
                // subject is the_admin
                b = _subscribe_typed_pull_consumer(subject_scheme.interface_id, the_admin, the_observer_id, qoss);
                break;
            case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                // Notification consumer
                b = _subscribe_notification_pull_consumer(subject_scheme.interface_scheme,
                        the_admin, the_observer_id, qoss);
                break;

            default:
                throw new InvalidSubjectScheme();
        }

        return b;
    }


    //----------------------------------------------------------------------
    // message passing for poa observer decorator
    //----------------------------------------------------------------------
    private byte[]
    _subscribe_thro_admin(
            SubjectScheme subject_scheme,
            org.omg.CORBA.Object the_admin,
            byte[] the_observer_id,
            NameValuePair[] qoss
    ) throws InvalidSubjectScheme {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("Entered PSAImpl._subscribe_thro_admin");
            LOG._logger.debug("SubjectScheme = " + subject_scheme.toString());
            LOG._logger.debug("the_admin = " + this._orb.object_to_string(the_admin));
            LOG._logger.debug("the_observer_id = " + the_observer_id);

        }

        byte[] b = null;
        // Dispatches on delivery scheme alone. The address scheme is not checked here, which lets
        // the channel and subject routes call in with a rewritten copy of the scheme.
        switch (subject_scheme.delivery_scheme.value()) {

            case SubjectDeliveryScheme._PUSH_EVENT: // push
                b = _subscribe_push_consumer(subject_scheme, the_admin, the_observer_id, qoss);
                break;

            case SubjectDeliveryScheme._PULL_EVENT: // pull
                b = _subscribe_pull_consumer(subject_scheme, the_admin, the_observer_id, qoss);
                break;

            default:
                throw new InvalidSubjectScheme();
        }

        return b;
    }


    private byte[]
    _subscribe_thro_channel(
            SubjectScheme subject_scheme,
            org.omg.CORBA.Object the_subject,
            byte[] the_observer_id,
            NameValuePair[] qoss
    ) throws InvalidSubjectScheme {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("Entered PSAImpl._subscribe_thro_channel");
            LOG._logger.debug("SubjectScheme = " + subject_scheme.toString());
            LOG._logger.debug("the_subject = " + this._orb.object_to_string(the_subject));
            LOG._logger.debug("the_observer_id = " + the_observer_id);
        }

        // Resolves the channel's default consumer admin. A typed channel must narrow with the
        // typed helper and the others with the untyped one; a mismatch raises BAD_PARAM from
        // narrow.
        ConsumerAdmin cons_adm = null;

        switch (subject_scheme.interface_scheme.value()) {
            case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
                cons_adm = TypedEventChannelHelper.narrow(the_subject).default_consumer_admin();
                break;
            case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                cons_adm = EventChannelHelper.narrow(the_subject).default_consumer_admin();
                break;
            default:
                throw new InvalidSubjectScheme();
        }


        // A new scheme is built with the admin address so the admin path receives a consistent
        // description. The caller's SubjectScheme is left unmodified.
        SubjectScheme ss = new SubjectScheme();
        ss.address_scheme = SubjectAddressScheme.SUBSCRIBE_ADMIN_ADDR;
        ss.interface_scheme = subject_scheme.interface_scheme;
        ss.interface_id = subject_scheme.interface_id;
        ss.delivery_scheme = subject_scheme.delivery_scheme;

        return _subscribe_thro_admin(ss, cons_adm, the_observer_id, qoss);
    }


    private byte[]
    _subscribe_thro_subject_addr(
            SubjectScheme subject_scheme,
            org.omg.CORBA.Object the_subject,
            byte[] the_observer_id,
            NameValuePair[] qoss
    ) throws InvalidSubjectScheme {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("Entered PSAImpl._subscribe_thro_subject_addr");
            LOG._logger.debug("SubjectScheme = " + subject_scheme.toString());
            LOG._logger.debug("the_subject = " + this._orb.object_to_string(the_subject));
            LOG._logger.debug("the_observer_id = " + the_observer_id);
        }
        // For untyped, structured and sequence subjects this walks up to the owning channel's
        // default consumer admin.
        org.omg.CORBA.Object cons_adm = _get_subscribe_admin(subject_scheme, the_subject);

        // A typed subject yields a null admin, so subscribing a typed subject by subject address
        // always fails with InvalidSubjectScheme.
        if (cons_adm == null) {
            throw new InvalidSubjectScheme();
        }

        // Same rewrite as the channel route: the admin path continues with the admin address
        // scheme and an otherwise unchanged scheme.
        SubjectScheme ss = new SubjectScheme();
        ss.address_scheme = SubjectAddressScheme.SUBSCRIBE_ADMIN_ADDR;
        ss.interface_scheme = subject_scheme.interface_scheme;
        ss.interface_id = subject_scheme.interface_id;
        ss.delivery_scheme = subject_scheme.delivery_scheme;

        return _subscribe_thro_admin(ss, cons_adm, the_observer_id, qoss);
    }

    //----------------------------------------------------------------------
    // subscribe
    //----------------------------------------------------------------------
    public final byte[] subscribe(
            SubjectScheme subject_scheme,
            org.omg.CORBA.Object the_subject,
            byte[] the_observer_id,
            NameValuePair[] qoss
    )
            throws InvalidSubjectScheme,
            InvalidProperties {

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("Entered PSAImpl.subscribe");
            LOG._logger.debug("SubjectScheme = " + subject_scheme.toString());
            LOG._logger.debug("the_subject = " + this._orb.object_to_string(the_subject));
            LOG._logger.debug("the_observer_id = " + the_observer_id);
        }

        byte[] b = null;
        // PUBLISH_ADMIN_ADDR is not accepted for subscribing and falls to InvalidSubjectScheme.
        // Example: channel address, structured, push goes to the channel's default consumer admin,
        // then the push and notification push paths, connects a StructuredProxyPushSupplier to the
        // observer reference and returns a type-0 descriptor.
        switch (subject_scheme.address_scheme.value()) {
            case SubjectAddressScheme._SUBSCRIBE_ADMIN_ADDR: // subscribe admin address
                b = _subscribe_thro_admin(subject_scheme, the_subject, the_observer_id, qoss);
                break;
            case SubjectAddressScheme._CHANNEL_ADDR: // channel address
                b = _subscribe_thro_channel(subject_scheme, the_subject, the_observer_id, qoss);
                break;
            case SubjectAddressScheme._SUBJECT_ADDR: // subject address
                b = _subscribe_thro_subject_addr(subject_scheme, the_subject, the_observer_id, qoss);
                break;
            default:
                throw new InvalidSubjectScheme();
        }

        return b;
    }

    //----------------------------------------------------------------------
    // publish
    //----------------------------------------------------------------------

    /**
     * @param the_supplier_admin - SupplierAdmin
     */
    private byte[]
    _publish_typed_push_supplier(
            String subject,
            org.omg.CORBA.Object the_supplier_admin,
            byte[] the_publish_id,
            NameValuePair[] qoss
    ) throws InvalidSubjectScheme, InvalidProperties {

        // Null and empty subjects are rejected before the typed admin is contacted.
        if (subject == null || subject.equals(""))
            throw new InvalidSubjectScheme();

        try {

            // true typed push consumer
            TypedSupplierAdmin typed_supplier_admin =
                    TypedSupplierAdminHelper.narrow(the_supplier_admin);
            // The admin must narrow to TypedSupplierAdmin. The proxy id written into the holder is
            // discarded.
            TypedProxyPushConsumer typed_proxy_consumer =
                    typed_supplier_admin.obtain_typed_notification_push_consumer(subject, new IntHolder(0));

            // The typed consumer is the object a publisher invokes typed operations on. No
            // supplier is connected in this path; the descriptor carries this reference instead.
            org.omg.CORBA.Object obj = typed_proxy_consumer.get_typed_consumer();

            // return descriptor
            SubjectConnectDesc desc = new SubjectConnectDesc(
                    1, // publish descriptor
                    (int) System.currentTimeMillis(),
                    SubjectInterfaceScheme.TYPED_SUBJECT,
                    SubjectDeliveryScheme.PUSH_EVENT,
                    typed_proxy_consumer);
            // the_subject_addr returns this reference for publish-and-push descriptors, which is
            // how a typed publisher finds its target.
            desc.typed_subject = obj;
            return desc.encode(_orb);

        } catch (AdminLimitExceeded e) {
            // AdminLimitExceeded becomes IMP_LIMIT and InterfaceNotSupported becomes NO_IMPLEMENT,
            // each logged first.
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new IMP_LIMIT(e.toString());
        } catch (InterfaceNotSupported e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new NO_IMPLEMENT(e.toString());
        }
    }

    private byte[] _publish_notification_push_supplier(
            SubjectInterfaceScheme subject_interface_scheme,
            org.omg.CORBA.Object supplier_admin_object,
            byte[] the_subject_id,
            NameValuePair[] qoss
    ) throws InvalidSubjectScheme, InvalidProperties {

        // Every branch obtains a proxy push consumer for its client type and connects a nil
        // supplier. The publisher then pushes to the proxy, and no disconnect callback is
        // registered.
        try {
            SupplierAdmin supplier_admin =
                    SupplierAdminHelper.narrow(supplier_admin_object);

            IntHolder proxy_id = new IntHolder();

            ProxyConsumer the_proxy = null;

            switch (subject_interface_scheme.value()) {
                case SubjectInterfaceScheme._UNTYPED_SUBJECT: { // any
                    ProxyConsumer proxy_consumer =
                            supplier_admin.obtain_notification_push_consumer(
                                    ClientType.ANY_EVENT,
                                    proxy_id);

                    ProxyPushConsumer prox = ProxyPushConsumerHelper.narrow(proxy_consumer);
                    // Connecting a nil push supplier makes the proxy ready to accept pushes. A
                    // second connect raises AlreadyConnected, mapped to BAD_INV_ORDER below.
                    prox.connect_any_push_supplier(null);
                    the_proxy = proxy_consumer;
                    break;
                }

                case SubjectInterfaceScheme._STRUCTURED_SUBJECT: { // structured

                    ProxyConsumer proxy_consumer =
                            supplier_admin.obtain_notification_push_consumer(
                                    ClientType.STRUCTURED_EVENT,
                                    proxy_id);
                    StructuredProxyPushConsumer prox = StructuredProxyPushConsumerHelper.narrow(proxy_consumer);
                    prox.connect_structured_push_supplier(null);
                    the_proxy = proxy_consumer;
                    break;
                }

                case SubjectInterfaceScheme._SEQUENCE_SUBJECT: { // sequence

                    ProxyConsumer proxy_consumer =
                            supplier_admin.obtain_notification_push_consumer(
                                    ClientType.SEQUENCE_EVENT,
                                    proxy_id);

                    SequenceProxyPushConsumer sp =
                            SequenceProxyPushConsumerHelper.narrow(proxy_consumer);

                    sp.connect_sequence_push_supplier(null);
                    the_proxy = proxy_consumer;
                    break;
                }

                default:
                    return null;
            }

            // Descriptor type 1 marks a publication. unpublish requires it, and the_subject_addr
            // returns the stored proxy for publish-and-push.
            SubjectConnectDesc desc = new SubjectConnectDesc(
                    1, // publish descriptor
                    (int) System.currentTimeMillis(),
                    subject_interface_scheme,
                    SubjectDeliveryScheme.PUSH_EVENT,
                    the_proxy);
            return desc.encode(_orb);

        } catch (AdminLimitExceeded e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new IMP_LIMIT(e.toString());
        } catch (AlreadyConnected e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new BAD_INV_ORDER(e.toString());
        }
    }

    private byte[] _publish_push_supplier(
            SubjectScheme subject_scheme,
            org.omg.CORBA.Object the_admin,
            byte[] the_publish_id,
            NameValuePair[] qoss
    ) throws InvalidSubjectScheme, InvalidProperties {

        byte[] b = null;
        // The typed branch hands the interface id on as the subject string; the others ignore
        // interface_id.
        switch (subject_scheme.interface_scheme.value()) {
            case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
                // Typed supplier
                // subject is the_admin
                b = _publish_typed_push_supplier(subject_scheme.interface_id, the_admin, the_publish_id, qoss);
                break;
            case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                // Notification supplier
                b = _publish_notification_push_supplier(subject_scheme.interface_scheme, the_admin, the_publish_id, qoss);
                break;

            default:
                throw new InvalidSubjectScheme();
        }

        return b;
    }


    /**
     * Adds supplier handler, called upon typedpullconsumer reference creation.
     * <p/>
     * This method returns TypedPullSupplier servant handler.
     */

    private org.omg.CORBA.Object
    _add_typed_supplier_handler(final byte[] the_publish_id, String subject, IntHolder hash) {
        // the hash is always 0 for now
        hash.value = 0;

        // Create intermediate object
        org.omg.CORBA.Object oid_object =
                create_reference_with_id(the_publish_id, PullEventHelper.id());

        // encode oid for servant handler
        CDROutputStream out =
                (CDROutputStream) _orb.create_output_stream();

        // write data needed for relays
        // pseudoID = "VBI", marks the reference as a handler.
        // object,  event type (pull or push), subject, hashCode
        out.write_octet_array("VBI".getBytes(), 0, "VBI".length()); // 3 bytes
        // Same header as the consumer relay. Kind 1 below marks a supplier relay, and a subject
        // string follows the reference where the consumer form writes a long 0.
        out.write_boolean(false); // endianness
        out.write_long(1); // 1 for supplier object
        // The embedded reference lives in this PSA under the publish id, with the PullEventHelper
        // repository id.
        out.write_Object(oid_object);
        // write the subject string
        // The subject string is stored in the object id so that the handler servant knows which
        // typed interface to pull for.
        out.write_string(subject);
        out.write_long(hash.value); // subject hash
        // The encoded buffer is the object id under which the shared default servant is reached
        // for this relay.
        byte[] oid = out.toByteArray();


        // Create Typed......ServantHandler IOR
        org.omg.CORBA.Object o = PSAImpl._get_handler_poa(_orb).create_reference_with_id(
                oid, "IDL:omg.org/CosTypedNotifyComm/TypedPullSupplier:1.0");
        // Declared as TypedPullSupplier so the caller's narrow succeeds. Calling this method
        // creates the shared handler POA on first use.
        return o;
    }

    /**
     * @param the_supplier_admin - SupplierAdmin
     */
    private byte[]
    _publish_typed_pull_supplier(
            String subject,
            org.omg.CORBA.Object the_supplier_admin, // really SupplierAdmin
            byte[] the_publish_id,
            NameValuePair[] qoss
    ) throws InvalidSubjectScheme, InvalidProperties {

        // Null and empty subjects are rejected; this also keeps the subject written into the relay
        // id non-null.
        if (subject == null || subject.equals(""))
            throw new InvalidSubjectScheme();

        try {

            // true typed pull consumer
            TypedSupplierAdmin typed_supplier_admin =
                    TypedSupplierAdminHelper.narrow(the_supplier_admin);
            // Obtains a typed pull proxy consumer for the subject. The channel will pull from
            // whatever supplier is connected to it.
            TypedProxyPullConsumer typed_proxy_consumer =
                    typed_supplier_admin.obtain_typed_notification_pull_consumer(subject, new IntHolder(0));

            TypedPullSupplier typedpullsupplier = null;
            // get supplier servant handler
            IntHolder hash = new IntHolder();
            // The connected supplier is the relay in the handler POA, so the channel's pulls reach
            // the shared default servant. The relay's object id carries the publish-id reference
            // and the subject.
            typedpullsupplier = TypedPullSupplierHelper.
                    narrow(_add_typed_supplier_handler(the_publish_id, subject, hash));
            typed_proxy_consumer.connect_typed_pull_supplier(typedpullsupplier);

            // No typed_subject is stored. the_subject_addr returns nothing for publish-and-pull
            // anyway, since only the channel talks to the supplier.
            SubjectConnectDesc desc = new SubjectConnectDesc(
                    1, // publish descriptor
                    (int) System.currentTimeMillis(),
                    SubjectInterfaceScheme.TYPED_SUBJECT,
                    SubjectDeliveryScheme.PULL_EVENT,
                    typed_proxy_consumer);

            return desc.encode(_orb);

        } catch (NoSuchImplementation nsi) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, nsi);
            }
            throw new UNKNOWN(nsi.toString());
        } catch (AdminLimitExceeded e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new IMP_LIMIT(e.toString());
        } catch (AlreadyConnected e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new BAD_INV_ORDER(e.toString());
        } catch (TypeError e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new INTERNAL(e.toString());
        }
    }


    private byte[] _publish_notification_pull_supplier(
            SubjectInterfaceScheme subject_interface_scheme,
            org.omg.CORBA.Object supplier_admin_object,
            byte[] the_subject_id,
            NameValuePair[] qoss) throws InvalidSubjectScheme, InvalidProperties {

        // Unlike the typed pull path, no relay is used: the channel pulls directly from a
        // reference in this POA made from the publish id.
        SupplierAdmin supplier_admin =
                SupplierAdminHelper.narrow(supplier_admin_object);
        IntHolder proxy_id = new IntHolder();
        ProxyConsumer the_proxy = null;

        try {
            switch (subject_interface_scheme.value()) {

                case SubjectInterfaceScheme._UNTYPED_SUBJECT: { // any

                    ProxyConsumer proxy_consumer =
                            supplier_admin.obtain_notification_pull_consumer(ClientType.ANY_EVENT, proxy_id);
                    ProxyPullConsumer prox = ProxyPullConsumerHelper.narrow(proxy_consumer);
                    // The supplier reference is made under the PullSupplier repository id, and the
                    // proxy will call pull operations on it. Requests then arrive at this POA
                    // under the publish id.
                    prox.connect_any_pull_supplier(PullSupplierHelper.narrow(
                            create_reference_with_id(the_subject_id,
                                    "IDL:omg.org/CosNotifyComm/PullSupplier:1.0"))
                    );
                    the_proxy = proxy_consumer;
                    break;
                }
                case SubjectInterfaceScheme._STRUCTURED_SUBJECT: { // structured

                    ProxyConsumer proxy_consumer =
                            supplier_admin.obtain_notification_pull_consumer(
                                    ClientType.STRUCTURED_EVENT, proxy_id);

                    StructuredProxyPullConsumer prox =
                            StructuredProxyPullConsumerHelper.narrow(proxy_consumer);

                    // Same as the untyped branch, with the structured proxy and the
                    // StructuredPullSupplier repository id.
                    prox.connect_structured_pull_supplier(
                            StructuredPullSupplierHelper.narrow(
                                    create_reference_with_id(
                                            the_subject_id,
                                            "IDL:omg.org/CosNotifyComm/StructuredPullSupplier:1.0"))
                    );

                    the_proxy = proxy_consumer;
                    break;
                }
                case SubjectInterfaceScheme._SEQUENCE_SUBJECT: { // sequence

                    ProxyConsumer proxy_consumer =
                            supplier_admin.obtain_notification_pull_consumer(
                                    ClientType.SEQUENCE_EVENT, proxy_id);

                    SequenceProxyPullConsumer sp =
                            SequenceProxyPullConsumerHelper.narrow(proxy_consumer);

                    // Sequence variant; the channel pulls event batches through the
                    // SequencePullSupplier interface.
                    sp.connect_sequence_pull_supplier(
                            SequencePullSupplierHelper.narrow(
                                    create_reference_with_id(
                                            the_subject_id,
                                            "IDL:omg.org/CosNotifyComm/SequencePullSupplier:1.0"))
                    );

                    the_proxy = proxy_consumer;
                    break;
                }
                default:
                    return null;
            }

            // Stores the proxy consumer. suspend and resume use it for publish-and-pull
            // descriptors to pause or restart the channel's pulling.
            SubjectConnectDesc desc = new SubjectConnectDesc(
                    1, // publish descriptor
                    (int) System.currentTimeMillis(),
                    subject_interface_scheme,
                    SubjectDeliveryScheme.PULL_EVENT,
                    the_proxy);
            return desc.encode(_orb);


        } catch (AdminLimitExceeded e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new IMP_LIMIT(e.toString());
        } catch (AlreadyConnected e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new BAD_INV_ORDER(e.toString());
        } catch (TypeError e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new INTERNAL(e.toString());
        }
    }




    private byte[]
    _publish_pull_supplier(
            SubjectScheme subject_scheme,
            org.omg.CORBA.Object the_admin,
            byte[] the_publish_id,
            NameValuePair[] qoss) throws InvalidSubjectScheme, InvalidProperties {

        byte[] b = null;

        // Same split as the push dispatcher: the interface id is used only by the typed branch.
        switch (subject_scheme.interface_scheme.value()) {
            case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
                // Typed supplier
                // subject is the_admin
                b = _publish_typed_pull_supplier(subject_scheme.interface_id, the_admin, the_publish_id, qoss);
                break;
            case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                // Notification supplier
                b = _publish_notification_pull_supplier(subject_scheme.interface_scheme, the_admin, the_publish_id, qoss);
                break;

            default:
                throw new InvalidSubjectScheme();
        }

        return b;
    }


    private byte[] _publish_thro_admin(
            SubjectScheme subject_scheme,
            org.omg.CORBA.Object the_admin,
            byte[] the_publish_id,
            NameValuePair[] qoss) throws InvalidSubjectScheme, InvalidProperties {

        byte[] b = null;

        // Delivery scheme chooses the supplier path. As on the subscribe side, the address scheme
        // is not examined here.
        switch (subject_scheme.delivery_scheme.value()) {
            case SubjectDeliveryScheme._PUSH_EVENT: // push
                b = _publish_push_supplier(subject_scheme, the_admin, the_publish_id, qoss);
                break;

            case SubjectDeliveryScheme._PULL_EVENT: // pull
                b = _publish_pull_supplier(subject_scheme, the_admin, the_publish_id, qoss);
                break;

            default:
                throw new InvalidSubjectScheme();
        }
        return b;
    }


    private byte[] _publish_thro_channel(
            SubjectScheme subject_scheme,
            org.omg.CORBA.Object the_subject,
            byte[] the_publish_id,
            NameValuePair[] qoss
    ) throws InvalidSubjectScheme, InvalidProperties {

        // Resolves the channel's default supplier admin, using the typed or untyped channel helper
        // according to the interface scheme.
        SupplierAdmin supp_adm = null;

        switch (subject_scheme.interface_scheme.value()) {
            case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
                supp_adm = TypedEventChannelHelper.narrow(the_subject).default_supplier_admin();
                break;
            case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                supp_adm = EventChannelHelper.narrow(the_subject).default_supplier_admin();
                break;
            default:
                throw new InvalidSubjectScheme();
        }

        // The admin path continues with a copy whose address scheme is PUBLISH_ADMIN_ADDR; the
        // caller's scheme is left unchanged.
        SubjectScheme ss = new SubjectScheme();
        ss.address_scheme = SubjectAddressScheme.PUBLISH_ADMIN_ADDR;
        ss.interface_scheme = subject_scheme.interface_scheme;
        ss.interface_id = subject_scheme.interface_id;
        ss.delivery_scheme = subject_scheme.delivery_scheme;

        return _publish_thro_admin(ss, supp_adm, the_publish_id, qoss);

    }

    private byte[] _publish_thro_subject_addr(
            SubjectScheme subject_scheme,
            org.omg.CORBA.Object typed_subject,
            byte[] the_publish_id,
            NameValuePair[] qoss
    ) throws InvalidSubjectScheme, InvalidProperties {

        // pull delivery is not supported through a subject address
        if (subject_scheme.delivery_scheme.value() == SubjectDeliveryScheme._PULL_EVENT)
            throw new InvalidSubjectScheme();


        // No remote call is made: the descriptor just wraps the given reference with a null proxy.
        // The switch below decides which field holds the reference.
        SubjectConnectDesc desc = new SubjectConnectDesc(
                1, // publish descriptor
                (int) System.currentTimeMillis(),
                subject_scheme.interface_scheme,
                subject_scheme.delivery_scheme,
                null);

        // Typed subjects go into typed_subject and the other schemes into proxy. the_subject_addr
        // reads the field that matches the scheme. Example: a typed push publish by subject
        // address leaves proxy null, so the_proxy_addr on that descriptor throws
        // InvalidSubjectScheme.
        switch (subject_scheme.interface_scheme.value()) {

            case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
                desc.typed_subject = typed_subject;
                break;
            case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                desc.proxy = typed_subject;
                break;
            default:
                throw new InvalidSubjectScheme();
        }

        return desc.encode(_orb);
    }


    //----------------------------------------------------------------------
    // publish
    //----------------------------------------------------------------------
    public final byte[]
    publish(
            SubjectScheme subject_scheme,
            org.omg.CORBA.Object the_subject,
            byte[] the_publish_id,
            NameValuePair[] qoss
    )
            throws InvalidSubjectScheme,
            InvalidProperties {

        byte[] b = null;
        // SUBSCRIBE_ADMIN_ADDR is not accepted for publishing and ends in InvalidSubjectScheme.
        switch (subject_scheme.address_scheme.value()) {
            case SubjectAddressScheme._CHANNEL_ADDR: // channel address
                b = _publish_thro_channel(subject_scheme, the_subject, the_publish_id, qoss);
                break;

            case SubjectAddressScheme._PUBLISH_ADMIN_ADDR: // publish admin address
                b = _publish_thro_admin(subject_scheme, the_subject, the_publish_id, qoss);
                break;

            case SubjectAddressScheme._SUBJECT_ADDR: // subject address
                b = _publish_thro_subject_addr(subject_scheme, the_subject, the_publish_id, qoss);
                break;

            default:
                throw new InvalidSubjectScheme();
        }
        return b;
    }

    //----------------------------------------------------------------------
    // unsubscribe
    //----------------------------------------------------------------------
    public final void unsubscribe(byte[] the_descriptor)
            throws InvalidSubscribeDesc {

        // Only BAD_PARAM from decoding is turned into InvalidSubscribeDesc; any other decoding
        // exception propagates unchanged.
        SubjectConnectDesc desc = new SubjectConnectDesc();

        try {
            desc.decode(_orb, the_descriptor);
        } catch (BAD_PARAM e) {
            throw new InvalidSubscribeDesc();
        }

        // A publish descriptor (type 1) is refused here, so a publication cannot be torn down
        // through unsubscribe.
        if (desc.visDescType != 0) // not a subscribe descriptor
            throw new InvalidSubscribeDesc();

        // The stored proxy is a proxy supplier. Typed and untyped descriptors share the
        // CosEventComm disconnect, and structured and sequence ones use their own disconnect
        // operations. The delivery scheme picks push or pull.
        switch (desc.interface_scheme.value()) {
            case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
            case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
                if (desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
                    PushSupplierHelper.narrow(desc.proxy).disconnect_push_supplier();
                } else {
                    org.omg.CosEventComm.PullSupplierHelper.narrow(desc.proxy).disconnect_pull_supplier();
                }

                break;
            case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
                if (desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
                    StructuredPushSupplierHelper.narrow(desc.proxy).disconnect_structured_push_supplier();
                } else {
                    StructuredPullSupplierHelper.narrow(desc.proxy).disconnect_structured_pull_supplier();
                }

                break;
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                if (desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
                    SequencePushSupplierHelper.narrow(desc.proxy).disconnect_sequence_push_supplier();
                } else {
                    SequencePullSupplierHelper.narrow(desc.proxy).disconnect_sequence_pull_supplier();
                }

                break;
            default:
                throw new InvalidSubscribeDesc();
        }
    }


    //----------------------------------------------------------------------
    // unpublish
    //----------------------------------------------------------------------
    public final void unpublish(byte[] the_descriptor)
            throws InvalidPublishDesc {

        // flush buffered events before disconnecting; failures are ignored
        try {
            // Buffered events are flushed before the descriptor is examined, so they are sent even
            // if the descriptor is then rejected. Any exception from the flush is discarded.
            BufferedEvents.flush();
        } catch (Exception ex) {
        }

        SubjectConnectDesc desc = new SubjectConnectDesc();

        try {
            desc.decode(_orb, the_descriptor);
            // This InvalidPublishDesc is not a BAD_PARAM, so it passes through the catch below. A
            // subscribe descriptor is refused either way.
            if (desc.visDescType != 1) // not a publish descriptor
                throw new InvalidPublishDesc();
        } catch (BAD_PARAM e) {
            throw new InvalidPublishDesc();
        }

        // Mirrors unsubscribe on the supplier side: the stored proxy is a proxy consumer,
        // disconnected through the consumer interface that matches scheme and delivery.
        switch (desc.interface_scheme.value()) {

            case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
            case SubjectInterfaceScheme._UNTYPED_SUBJECT: { // any

                if (desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
                    PushConsumerHelper.narrow(desc.proxy).disconnect_push_consumer();
                } else {
                    PullConsumerHelper.narrow(desc.proxy).disconnect_pull_consumer();
                }
                break;
            }

            case SubjectInterfaceScheme._STRUCTURED_SUBJECT: { // structured

                if (desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
                    StructuredPushConsumerHelper.narrow(desc.proxy).disconnect_structured_push_consumer();
                } else {
                    StructuredPullConsumerHelper.narrow(desc.proxy).disconnect_structured_pull_consumer();
                }
                break;
            }
            case SubjectInterfaceScheme._SEQUENCE_SUBJECT: { // sequence

                if (desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
                    SequencePushConsumerHelper.narrow(desc.proxy).disconnect_sequence_push_consumer();
                } else {
                    SequencePullConsumerHelper.narrow(desc.proxy).disconnect_sequence_pull_consumer();
                }
                break;
            }
            default:
                throw new InvalidPublishDesc();
        }
    }


    //----------------------------------------------------------------------
    // SubscribeADControl Methods
    //----------------------------------------------------------------------

    private void suspend_pull_publish(SubjectConnectDesc desc) {

        // Pauses the channel's pulling from a publisher. Suspending an already inactive connection
        // is only logged, so repeating the call does no harm. A proxy that was never connected
        // raises BAD_INV_ORDER. An unknown scheme does nothing.
        try {

            switch (desc.interface_scheme.value()) {
                case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
                    TypedProxyPullConsumerHelper.narrow(desc.proxy).suspend_connection();
                    break;

                case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
                    ProxyPullConsumerHelper.narrow(desc.proxy).suspend_connection();
                    break;

                case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
                    StructuredProxyPullConsumerHelper.narrow(desc.proxy).suspend_connection();
                    break;

                case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                    SequenceProxyPullConsumerHelper.narrow(desc.proxy).suspend_connection();
                    break;
                default:
            }

        } catch (ConnectionAlreadyInactive e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
        } catch (NotConnected e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new BAD_INV_ORDER(e.toString());
        }
    }


    /**
     * Pauses the channel's pushing to a subscriber, with the same handling: already inactive is
     * logged only, and not connected becomes BAD_INV_ORDER.
     */
    private void suspend_push_subscribe(SubjectConnectDesc desc) {

        try {
            switch (desc.interface_scheme.value()) {

                case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
                    TypedProxyPushSupplierHelper.narrow(desc.proxy).suspend_connection();
                    break;

                case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
                    ProxyPushSupplierHelper.narrow(desc.proxy).suspend_connection();
                    break;

                case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
                    StructuredProxyPushSupplierHelper.narrow(desc.proxy).suspend_connection();
                    break;

                case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                    SequenceProxyPushSupplierHelper.narrow(desc.proxy).suspend_connection();
                    break;

                default:
            }

        } catch (ConnectionAlreadyInactive e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
        } catch (NotConnected e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new BAD_INV_ORDER(e.toString());
        }
    }


    public final void suspend(byte[] the_descriptor) {

        SubjectConnectDesc desc = new SubjectConnectDesc();
        // Decoding errors are not caught here and reach the caller as thrown.
        desc.decode(_orb, the_descriptor);

        // 1 = publish descriptor, 0 = subscribe descriptor
        if (desc.visDescType == 1 &&
                desc.delivery_scheme == SubjectDeliveryScheme.PULL_EVENT)
            suspend_pull_publish(desc);
        else if (desc.visDescType == 0 &&
                desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT)
            suspend_push_subscribe(desc);
    }


    /**
     * Restarts pulling for a publication. Resuming an already active connection is only logged; a
     * proxy that was never connected becomes BAD_INV_ORDER.
     */
    private void resume_pull_publish(SubjectConnectDesc desc) {

        try {
            switch (desc.interface_scheme.value()) {

                case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
                    TypedProxyPullConsumerHelper.narrow(desc.proxy).resume_connection();
                    break;

                case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
                    ProxyPullConsumerHelper.narrow(desc.proxy).resume_connection();
                    break;

                case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
                    StructuredProxyPullConsumerHelper.narrow(desc.proxy).resume_connection();
                    break;

                case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                    SequenceProxyPullConsumerHelper.narrow(desc.proxy).resume_connection();
                    break;

                default:
            }

        } catch (ConnectionAlreadyActive e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
        } catch (NotConnected e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new BAD_INV_ORDER(e.toString());
        }
    }

    /**
     * Restarts pushing to a subscriber, with the same exception handling as resume_pull_publish.
     */
    private void resume_push_subscribe(SubjectConnectDesc desc) {

        try {
            switch (desc.interface_scheme.value()) {

                case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
                    TypedProxyPushSupplierHelper.narrow(desc.proxy).resume_connection();
                    break;

                case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
                    ProxyPushSupplierHelper.narrow(desc.proxy).resume_connection();
                    break;

                case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
                    StructuredProxyPushSupplierHelper.narrow(desc.proxy).resume_connection();
                    break;

                case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                    SequenceProxyPushSupplierHelper.narrow(desc.proxy).resume_connection();
                    break;

                default:
            }

        } catch (ConnectionAlreadyActive e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
        } catch (NotConnected e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
            LOG._logger.err(null, null, null, e);
            }
            throw new BAD_INV_ORDER(e.toString());
        }
    }


    public final void resume(byte[] the_descriptor) {

        SubjectConnectDesc desc = new SubjectConnectDesc();
        // Only publish-and-pull and subscribe-and-push descriptors act here, the same pairs
        // suspend accepts. Every other descriptor is silently ignored.
        desc.decode(_orb, the_descriptor);

        // 1 = publish descriptor, 0 = subscribe descriptor
        if (desc.visDescType == 1 &&
                desc.delivery_scheme == SubjectDeliveryScheme.PULL_EVENT)
            resume_pull_publish(desc);
        else if (desc.visDescType == 0 &&
                desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT)
            resume_push_subscribe(desc);
    }


    /**
     * Pulls one typed event from the given supplier; used by pull_and_visit()
     */
    private CDRInputStream _invoke_pull_typed_event(org.omg.CORBA.Object subject_ref,
                                                    boolean blocking) {
        // The reference must be an ObjectImpl stub, since the request is built by hand; any other
        // object fails with ClassCastException.
        ObjectImpl oi = (ObjectImpl) subject_ref;
        String methodSig = null;
        // Blocking uses pull_typed_event. Non-blocking uses try_pull_typed_event, whose reply
        // starts with a has-event boolean that pull_and_visit reads first.
        if (blocking) {
            methodSig = new String("pull_typed_event");
        } else {
            methodSig = new String("try_pull_typed_event");
        }

        // A RemarshalException leaves ok true and no exception set, so the loop builds and sends
        // the request again. The loop ends only with a reply stream or an exception.
        while (true) {
            boolean ok = true;
            ApplicationException userex = null;
            try {
                // The request has no arguments and expects a response. The reply stream,
                // positioned at the result, is returned to the caller for reading.
                org.omg.CORBA.portable.OutputStream req = oi._request(methodSig, true);
                CDRInputStream in = (CDRInputStream) oi._invoke(req);
                return in;
            } catch (RemarshalException x) {
            } catch (ApplicationException ax) {
                // A user exception from the supplier ends the loop with UNKNOWN naming the
                // exception's repository id.
                userex = ax;
                ok = false;
            }
            if (!ok) {
                userex.getInputStream();
                String name = userex.getId();
                throw new UNKNOWN("Unexpected User Exception: " + name);
            }
        }
    }


    public final int pull_and_visit(byte[] subject_desc, int max_events,
                                    boolean is_blocking, Servant handler)
            throws InvalidSubscribeDesc, InvalidSubjectScheme {

        // Zero returns at once without decoding the descriptor. A negative count skips the loop
        // and is returned as given, so -1 returns -1.
        if (max_events == 0) {
            return 0;
        }

        SubjectConnectDesc desc = new SubjectConnectDesc();
        // Any decoding failure, not only BAD_PARAM, becomes InvalidSubscribeDesc.
        try {
            desc.decode(_orb, subject_desc);
        } catch (Exception ex) {
            throw new InvalidSubscribeDesc();
        }
        // Only typed subscribe-and-pull descriptors carry the typed supplier that is pulled from
        // below; everything else is InvalidSubjectScheme.
        if (desc.visDescType != 0 // subscribe descriptor
                || desc.delivery_scheme != SubjectDeliveryScheme.PULL_EVENT
                || desc.interface_scheme != SubjectInterfaceScheme.TYPED_SUBJECT) {
            throw new InvalidSubjectScheme();
        }

        // The response handler needs an output stream, but replies from the visitor are not sent
        // anywhere; the stream is only a sink.
        CDROutputStream out = new CDROutputStream(_orb); //dummy output stream
        for (int ii = 0; ii < max_events; ++ii) {
            // Get pulled event from the typed pull supplier
            org.omg.CORBA.Object typed_pull_supplier = desc.typed_subject;
            CDRInputStream in;
            in = _invoke_pull_typed_event(typed_pull_supplier, is_blocking);

            // Check if an event has been pulled
            if (!is_blocking) { //non-blocking
                // In non-blocking mode an empty supplier ends the visit early with the count
                // pulled so far. Example: max_events 5 with no event on the third try returns 2.
                boolean has_event = in.read_boolean();
                if (!has_event) {
                    return ii;
                }
            }

            // Skip unpulled portion of the event
            String event_type = in.read_string();
            int to_skip = in.read_long();
            if (to_skip != 0) {
                to_skip += in.offset();
                in.offset(to_skip);
            }

            // Dispatch the event
            VBResponseHandler rh = VBResponseHandler.getResponseHandler(out, out);
            InvokeHandler ih = null;
            if (handler instanceof InvokeHandler) {
                ih = (InvokeHandler) handler;
            } else if (handler instanceof DynamicImplementation) {
                ih = new ServerRequestImpl((DynamicImplementation) handler);
            } else {
                throw new BAD_PARAM();
            }
            // Runs the named operation on the handler with the remaining event data as its
            // arguments, as if it were an incoming request.
            ih._invoke(event_type, in, rh);
        }
        // Reached only when all max_events were visited; the early non-blocking return leaves the
        // loop before this line.
        out.destroy();
        // Successfully put max_events events
        return max_events;
    }


    public final int pull_and_dispatch(byte[] subject_desc, int max_events,
                                       boolean is_blocking, boolean is_private)
            throws InvalidSubscribeDesc, InvalidSubjectScheme {
        throw new NO_IMPLEMENT();
    }


    public final org.omg.CORBA.Object the_subject_addr(byte[] the_descriptor)
            throws InvalidSubjectScheme {

        SubjectConnectDesc pubDesc = new SubjectConnectDesc();
        // Decoding errors are not caught and reach the caller unchanged.
        pubDesc.decode(_orb, the_descriptor);

        org.omg.CORBA.Object to_ret = null;

        // A reference is returned only when the client talks to it directly: it pushes into it as
        // a publisher or pulls from it as a subscriber. Publish-and-pull and subscribe-and-push
        // descriptors give null.
        if ( // case publish descriptor and PUSH_EVENT
                (pubDesc.visDescType == 1
                        && pubDesc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT)
                        // or case subscribe descriptor and PULL_EVENT
                        || (pubDesc.visDescType == 0
                        && pubDesc.delivery_scheme == SubjectDeliveryScheme.PULL_EVENT)) {
            switch (pubDesc.interface_scheme.value()) {

                // Typed descriptors keep the directly used object in typed_subject: the typed
                // consumer for push publication, or the typed supplier for pull subscription.
                case SubjectInterfaceScheme._TYPED_SUBJECT: // typed subject
                    to_ret = pubDesc.typed_subject;
                    break;
                case SubjectInterfaceScheme._STRUCTURED_SUBJECT: // structured
                case SubjectInterfaceScheme._SEQUENCE_SUBJECT: // sequence
                case SubjectInterfaceScheme._UNTYPED_SUBJECT: // any
                    // For channel-based schemes the proxy itself is what the client pushes to or
                    // pulls from.
                    to_ret = pubDesc.proxy;
                    break;
                default:
                    throw new InvalidSubjectScheme();
            }
        } else {
            to_ret = null;
        }
        return to_ret;
    }


    public final org.omg.CORBA.Object the_proxy_addr(byte[] the_descriptor)
            throws InvalidSubjectScheme {

        // Accepts any descriptor kind and returns the stored proxy. A descriptor whose proxy is
        // null, such as a typed publish made by subject address, raises InvalidSubjectScheme.
        SubjectConnectDesc desc = new SubjectConnectDesc();
        desc.decode(_orb, the_descriptor);
        if (desc.proxy == null) {
            throw new InvalidSubjectScheme();
        }

        return desc.proxy;
    }
    //----------------------------------------------------------------------
}
