/*
 * Runs a daemon thread that ties the naming service's SoftCache and ClusterCache to a CORBA event
 * channel. The constructor activates a push-supplier servant and a pull-consumer servant under a
 * persistent child POA and connects both to a channel reached by corbaloc, trying default_channel
 * first and EventService second. It then starts this thread and both caches. publish pushes
 * strings onto the channel, while run pulls strings and routes each one by a marker character
 * either to SoftCache removal or to ClusterCache. When pulling fails, run stops both caches,
 * reconnects once a minute until a PING can be published, and restarts the caches. _connectString
 * is shared by both inner connect methods, so it must hold the chosen channel address before
 * either one runs.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.ConsumerAdmin;
import org.omg.CosEventChannelAdmin.EventChannel;
import org.omg.CosEventChannelAdmin.EventChannelHelper;
import org.omg.CosEventChannelAdmin.ProxyPullSupplier;
import org.omg.CosEventChannelAdmin.ProxyPullSupplierHelper;
import org.omg.CosEventChannelAdmin.ProxyPushConsumer;
import org.omg.CosEventChannelAdmin.SupplierAdmin;
import org.omg.CosEventComm.PullConsumerPOA;
import org.omg.CosEventComm.PushSupplierPOA;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class EventSAdapter
    extends Thread

{

    /**
     * Used by both inner servants to resolve the channel address and create Any values.
     */
    ORB _orb;

    /**
     * Mutable and read at call time by PushSupply.connect and PullConsume.connect; the constructor
     * rewrites it before each connection attempt.
     */
    String _connectString;

    /**
     * Created at field initialization, so both servants exist before the constructor activates
     * them.
     */
    PullConsume _pullConsumer = new PullConsume();

    PushSupply _pushSupplier = new PushSupply();

    /**
     * Ignored when pulled: "_PING" has 5 characters, so max(5 - 19, 0) = 0, charAt(0) is '_', and
     * the '_' case skips it.
     */
    static final String PING = "_PING";

    public EventSAdapter(ORB orb,
                         String serverPort)
    {

        _orb = orb;
        // As a daemon the pull loop does not keep the JVM alive.
        setDaemon(true);

        // This first form, without an object key, is only logged; it is replaced before any
        // connect call.
        _connectString = "corbaloc::" + serverPort;
        if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            LOG._logger.debug("EventSAdapter: Using connect string " + _connectString);
        }

        try {
            POA poa = initPoa();

            // Both servants get fixed object ids in the persistent POA, and the byte arrays come
            // from the platform's default charset.
            poa.activate_object_with_id("VBINSPullCon".getBytes(), _pullConsumer);
            poa.activate_object_with_id("VBINSPushSup".getBytes(), _pushSupplier);
            // The POA manager is activated before connecting, so the servant references handed to
            // the channel can already receive requests.
            poa.the_POAManager().activate();

            boolean connected = true;

            // default_channel is the first channel object tried.
            _connectString = "corbaloc::" + serverPort + "/default_channel";

            try {
                // Any failure here, not only a missing channel, sends the constructor to the
                // EventService fallback.
                _pushSupplier.connect();
            } catch (Exception ex) {
                connected = false;
            }

            // fall back to the Event Service name if the default channel is unavailable
            if (!connected) {
                _connectString = "corbaloc::" + serverPort + "/EventService";
                // If the fallback also fails, the exception reaches the outer catch, and neither
                // the thread nor the caches are started.
                _pushSupplier.connect();
            }

            // The pull consumer connects to whichever address the push supplier ended up using.
            _pullConsumer.connect();
            // The pull loop is started before the caches, so invalidation events can be consumed
            // as soon as caching begins.
            this.start();
            SoftCache.startCache();
            ClusterCache.instance().start(this);

        } catch (Exception ex) {

            // After a failed setup the object still exists, but nothing is pulled, and publish
            // will fail and log because no proxy is connected.
            if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                LOG._logger.err(null, "Exception:", null, ex);
            }
            if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.EMERG))

            {
                LOG._logger.
                    err(null,
                        "EventSAdapter: Naming Service Distributed Cache cannot be started.\n" +
                        "\t" + ex.getMessage());
                LOG._logger.err(null,
                                "EventSAdapter: Check availability of Event/Notification Service at " +
                                serverPort);
            }
        }
    }

    /**
     * Publishing failures are logged and swallowed; they do not trigger reconnection, which only
     * the pull loop does.
     */
    public void publish(String eventString)
    {
        try {
            _pushSupplier.publish(eventString);
        } catch (Exception ex) {
            if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {

                LOG._logger.err
                (null,
                    "EventSAdapter: Exception occurred during publish - " + ex.getMessage());
            }

        }
    }

    public void run()
    {
        try {
            // The logging context is pushed once for the thread's lifetime and removed in the
            // finally when run exits.
            LoggingNDC.push("EventSAdapter_" + this.getName());
            while (true) {
                String event = null;
                try {
                    while (true) {
                        // pull() blocks until an event arrives; extract_string throws if the Any
                        // does not hold a string, which also leads to the reconnect path.
                        Any any = _pullConsumer.pullSupplierProxy.pull();
                        event = any.extract_string();
                        if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                            LOG._logger.
                                debug("EventSAdapter: Consumer pulled: " + event);
                        }
                        // the message kind is marked 19 characters from the end
                        char c = event.charAt(Math.max(event.length() - 19, 0));
                        // Example: an event of 30 characters is routed by its character at index
                        // 11, and one shorter than 19 characters by its first character. 'C' and
                        // any unlisted character both remove a SoftCache entry keyed by the whole
                        // event; only 'I' goes to ClusterCache.
                        switch (c) {
                        case '_':
                            // Each continue goes back to the inner loop for the next pull.
                            continue;
                        case 'C':
                            SoftCache.removeResultFromCacheByKey(event);
                            continue;
                        case 'I':
                            ClusterCache.instance().processMessage(event);
                            continue;
                        default:
                            SoftCache.removeResultFromCacheByKey(event);
                            continue;
                        }
                    }

                } catch (Exception ex) {

                    // Any exception from pulling, extracting or a cache handler lands here,
                    // including one from a single malformed event.
                    if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                        LOG._logger.err(null, "EventSAdapter: Disconnected from Event/Notification Service!. Cache to be cleared.");
                    }
                    // Both caches are stopped first, so no stale entries are served while
                    // invalidation events cannot be received.
                    SoftCache.stopCache();
                    ClusterCache.instance().stop();
                    // Both connections are rebuilt on each attempt, and success requires a PING
                    // publish to go through; a failed attempt waits 60 seconds before retrying.
                    for (boolean eventServerRestored = false; !eventServerRestored;) {
                        try {
                            _pushSupplier.connect();
                            _pullConsumer.connect();
                            // This PING will also be pulled later, and the '_' marker makes the
                            // loop drop it.
                            _pushSupplier.publish(PING);
                            eventServerRestored = true;
                        } catch (Exception ex1) {
                            try {
                                // An interrupt only cuts one wait short; the retry loop does not
                                // end on interruption.
                                Thread.sleep(1000 * 60L);
                            } catch (InterruptedException ie) {
                            }
                        }
                    }

                    if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))

                    {
                        LOG._logger.
                            info(null,
                                 "EventSAdapter: Connected to Event/Notification Service. Restarting caching.");
                    }
                    // After restarting the caches, the outer loop resumes pulling; run itself
                    // never returns normally.
                    SoftCache.startCache();
                    ClusterCache.instance().start(this);
                }
            }
        } finally {
            LoggingNDC.remove();
        }
    }

    /**
     * Creates the POA named event_service_poa under the root POA, sharing the root's manager, so
     * activating that manager also activates the root POA. A second call on the same ORB fails
     * with AdapterAlreadyExists.
     */
    public POA initPoa() throws Exception
    {
        org.omg.CORBA.Object rootPOAref =
            _orb.resolve_initial_references("RootPOA");
        POA poa = POAHelper.narrow(rootPOAref);

        // The only policy set is a PERSISTENT lifespan; all other policies keep their POA
        // defaults.
        Policy[] policy = {
            poa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT)
        };
        POA ePOA =
            poa.create_POA("event_service_poa", poa.the_POAManager(),
                           policy);
        return ePOA;
    }

    /**
     * Returns a new reference carrying two client-side policy overrides, built from ORB policy
     * types 31 and 32 with the same value 0; the original reference is left as it was.
     */
    static org.omg.CORBA.Object setPolicy(ORB orb, org.omg.CORBA.Object obj) throws
        Exception
    {
        Any anyPing = orb.create_any();
        anyPing.insert_ulonglong(0);
        // One Any is shared by both policies, so both get the same value.
        Policy pingPolicy = orb.create_policy(31, anyPing);
        Policy intervalPolicy = orb.create_policy(32, anyPing);

        Policy[] policyList = {
            pingPolicy, intervalPolicy
        };
        return obj._set_policy_override(policyList, SetOverrideType.SET_OVERRIDE);
    }

    /**
     * Push-supplier servant; connect must succeed before publish, because _pushConsumerProxy stays
     * null until then.
     */
    class PushSupply
        extends PushSupplierPOA

    {

        /**
         * Replaced on every connect, so after a reconnect publishing goes to the new proxy.
         */
        ProxyPushConsumer _pushConsumerProxy = null;

        EventChannel _channel = null;

        /**
         * Resolves the channel from the current _connectString every time it is called, so
         * reconnecting follows any change to it.
         */
        void connect() throws Exception
        {
            _channel = EventChannelHelper.narrow(_orb.string_to_object(
                _connectString));
            if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                LOG._logger.info(null, "EventSAdapter: Located event channel: " + _channel);
            }

            SupplierAdmin sAdmin = _channel.for_suppliers();

            _pushConsumerProxy = sAdmin.obtain_push_consumer();
            if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                LOG._logger.
                    debug("EventSAdapter: Obtained proxy push consumer : " +
                          _pushConsumerProxy);
                LOG._logger.
                    debug("EventSAdapter: Connecting...");
            }
            // AlreadyConnected is swallowed, so repeating connect on a proxy that is already
            // connected counts as success.
            try {
                _pushConsumerProxy.connect_push_supplier(
                    this._this());
            }
            catch (AlreadyConnected ex) {
            }
        }

        /**
         * Empty, so a disconnect started by the channel changes no state here; it is only noticed
         * later, when a pull fails.
         */
        public void disconnect_push_supplier()
        {
        }

        /**
         * Wraps the string in an Any and pushes it synchronously; any CORBA failure goes to the
         * caller.
         */
        void publish(String eventString) throws Exception
        {
            Any any = _orb.create_any();
            any.insert_string(eventString);
            if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                LOG._logger.
                    debug("EventSAdapter: Supplier pushing: " + eventString);
            }
            _pushConsumerProxy.push(any);
        }
    }

    /**
     * Pull-consumer servant whose proxy is polled by run; it is created and connected like the
     * push side.
     */
    class PullConsume
        extends PullConsumerPOA

    {

        /**
         * Read directly by run; it is replaced on each connect.
         */
        ProxyPullSupplier pullSupplierProxy = null;

        public void disconnect_pull_consumer()
        {
        }

        /**
         * Does not keep the channel reference; a new admin and proxy are obtained on every call.
         */
        public void connect() throws Exception
        {
            EventChannel channel =
                EventChannelHelper.narrow(_orb.string_to_object(_connectString));
            if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                LOG._logger.info(null, "EventSAdapter: Located event channel: " + channel);
            }

            ConsumerAdmin cAdmin = channel.for_consumers();
            ProxyPullSupplier pSupplier = cAdmin.obtain_pull_supplier();
            // The proxy is taken through setPolicy before narrowing, so the blocking pull calls in
            // run use the overridden policies.
            pullSupplierProxy =
                ProxyPullSupplierHelper.narrow(setPolicy(_orb, pSupplier));
            if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                LOG._logger.
                    debug("EventSAdapter: Obtained proxy pull supplier: " +
                          pullSupplierProxy);
                LOG._logger.
                    debug("EventSAdapter: Connecting...");
            }
            try {
                // _pullConsumer is the outer field, which holds this same instance, so the
                // reference registered is this servant.
                pullSupplierProxy.connect_pull_consumer(
                    _pullConsumer._this());
            }
            catch (AlreadyConnected ex) {
            }
        }
    }
}
