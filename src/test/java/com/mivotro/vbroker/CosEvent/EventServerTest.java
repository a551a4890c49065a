/*
 * Exercises the event channel both as a remote service and directly. serverOrb builds an ORB from
 * EventServer's events.properties and points EventLibrary at it; one test then reaches a channel
 * through its IOR from a second ORB, pushes two events to a push consumer and a pull consumer, and
 * disconnects a pull proxy twice. The other two tests drive Channel inside the server ORB, using
 * connectSlowThenKeeping to stall one proxy's delivery on a latch while a proxy is disconnected,
 * and check that the event still reaches the keeping proxy. Each test calls serverOrb first and
 * shuts its ORB down at the end.
 */
package com.mivotro.vbroker.CosEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CosEventChannelAdmin.EventChannel;
import org.omg.CosEventChannelAdmin.ProxyPullSupplier;
import org.omg.CosEventChannelAdmin.ProxyPushConsumer;
import org.omg.CosEventChannelAdmin.ProxyPushSupplier;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PullConsumerHelper;
import org.omg.CosEventComm.PullConsumerPOA;
import org.omg.CosEventComm.PullSupplierHelper;
import org.omg.CosEventComm.PullSupplierPOA;
import org.omg.CosEventComm.PushConsumerHelper;
import org.omg.CosEventComm.PushConsumerPOA;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The EventServer job: a channel made as EventServer makes it, with its settings file, and a
 * client in another ORB that pushes two events through it to a push and a pull consumer.
 */
public class EventServerTest {

    /**
     * Resets EventLibrary's static state to a fresh ORB on every call, so the tests do not depend
     * on the order they run in.
     */
    private static ORB serverOrb() throws Exception {
        Properties settings = new Properties();
        settings.load(EventServer.class.getResourceAsStream("events.properties"));
        ORB server = ORB.init(new String[0], settings);
        // Hands the new ORB to EventLibrary before any channel or proxy is created through it.
        EventLibrary.orb(server);
        // The root POA is looked up under a name the sources leave blank, so it is handed in here,
        // and the POAs made under an earlier test's ORB are dropped.
        POA serverRoot = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        serverRoot.the_POAManager().activate();
        // Reflection is needed because the fields are private; because they are static, set takes
        // null as its target object.
        for (String name : new String[] { "_rootPoa", "_transientPoa", "_persistentPoa" }) {
            Field poa = EventLibrary.class.getDeclaredField(name);
            poa.setAccessible(true);
            poa.set(null, name.equals("_rootPoa") ? serverRoot : null);
        }
        return server;
    }

    @Test
    public void pushedEventsReachBothConsumersInOrder() throws Exception {
        ORB server = serverOrb();
        // The channel is created with the name TestChannel, with false and 100 passed as is, and
        // its IOR is the only link the client ORB gets to it.
        String ior = server.object_to_string(EventLibrary.create_channel("TestChannel", false, 100));

        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        // The client is a separate ORB, so the calls below cross between ORBs instead of staying
        // inside the server.
        ORB orb = ORB.init(new String[0], props);
        try {
            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            // Activated so the consumer servants registered on this root POA can receive the
            // channel's callbacks.
            root.the_POAManager().activate();
            EventChannel channel = EventChannelHelper.narrow(orb.string_to_object(ior));

            BlockingQueue<String> pushed = new LinkedBlockingQueue<String>();
            PushConsumerPOA pushConsumer = new PushConsumerPOA() {
                public void push(Any data) {
                    // Push deliveries arrive on an ORB thread, so they are handed to the test
                    // thread through a blocking queue.
                    pushed.add(data.extract_string());
                }

                public void disconnect_push_consumer() {
                }
            };
            // The pull consumer only has to supply a reference; the test pulls through the proxy
            // itself.
            PullConsumerPOA pullConsumer = new PullConsumerPOA() {
                public void disconnect_pull_consumer() {
                }
            };
            ProxyPushSupplier pushSupplier = channel.for_consumers().obtain_push_supplier();
            pushSupplier.connect_push_consumer(PushConsumerHelper.narrow(root.servant_to_reference(pushConsumer)));
            ProxyPullSupplier pullSupplier = channel.for_consumers().obtain_pull_supplier();
            pullSupplier.connect_pull_consumer(PullConsumerHelper.narrow(root.servant_to_reference(pullConsumer)));

            ProxyPushConsumer supplier = channel.for_suppliers().obtain_push_consumer();
            // The push consumer proxy is connected with a null supplier reference, and the test
            // then pushes through it directly.
            supplier.connect_push_supplier(null);
            for (String s : new String[] { "first", "second" }) {
                Any a = orb.create_any();
                a.insert_string(s);
                supplier.push(a);
            }

            // Each poll waits at most ten seconds and returns null on timeout, so a lost or
            // reordered event fails the assertion.
            assertEquals("first", pushed.poll(10, TimeUnit.SECONDS));
            assertEquals("second", pushed.poll(10, TimeUnit.SECONDS));
            assertEquals("first", pullSupplier.pull().extract_string());
            assertEquals("second", pullSupplier.pull().extract_string());

            // The channel drops a proxy when it is disconnected, so a second disconnect finds it gone.
            pullSupplier.disconnect_pull_supplier();
            try {
                // The second disconnect must raise OBJECT_NOT_EXIST; if it returns, the test
                // fails.
                pullSupplier.disconnect_pull_supplier();
                fail("second disconnect passed");
            } catch (OBJECT_NOT_EXIST expected) {
                assertNotNull(expected);
            }
        } finally {
            // The client ORB is shut down first, then the server that holds the channel.
            orb.shutdown(false);
            server.shutdown(false);
        }
    }

    @Test
    public void consumerLeavingDuringDeliveryCostsNoOtherConsumerTheEvent() throws Exception {
        ORB server = serverOrb();
        try {
            // The channel is driven directly here, not through an IOR, so latches can place the
            // disconnect in the middle of a delivery.
            Channel channel = new Channel();
            EventLibrary.activateTransient(channel);
            CountDownLatch delivering = new CountDownLatch(1);
            CountDownLatch left = new CountDownLatch(1);
            BlockingQueue<String> received = new LinkedBlockingQueue<String>();
            // leaving is the slow proxy: its provide counts delivering down and then waits up to a
            // second for left.
            ProxyPullSupplierImpl leaving = connectSlowThenKeeping(channel, delivering, left, received);
            // Waits until delivery has reached the slow proxy, disconnects it there, and only then
            // releases it.
            Thread disconnecting = new Thread(() -> {
                try {
                    delivering.await();
                    channel.disconnect(leaving);
                    left.countDown();
                } catch (InterruptedException e) {
                }
            });
            disconnecting.start();
            Any event = server.create_any();
            event.insert_string("event");
            channel.provide(event);
            disconnecting.join();
            // poll does not wait, so the event must already be in the queue once provide has
            // returned and the disconnecting thread has ended.
            assertEquals("event", received.poll());
        } finally {
            server.shutdown(false);
        }
    }

    @Test
    public void disconnectingAPullSupplierLetsItsLastEventReachEveryConsumer() throws Exception {
        ORB server = serverOrb();
        try {
            Channel channel = new Channel();
            EventLibrary.activateTransient(channel);
            CountDownLatch delivering = new CountDownLatch(1);
            CountDownLatch disconnected = new CountDownLatch(1);
            BlockingQueue<String> received = new LinkedBlockingQueue<String>();
            // The returned slow proxy is not kept: here it only stalls delivery while the pull
            // consumer proxy is disconnected.
            connectSlowThenKeeping(channel, delivering, disconnected, received);
            // The supplier has one event and none after it.
            PullSupplierPOA supplier = new PullSupplierPOA() {
                // sent makes pull return one event and then throw Disconnected, so that event is
                // the supplier's last.
                boolean sent;

                public Any pull() throws Disconnected {
                    if (sent)
                        throw new Disconnected();
                    sent = true;
                    Any event = server.create_any();
                    event.insert_string("last");
                    return event;
                }

                public Any try_pull(BooleanHolder has_event) throws Disconnected {
                    // try_pull always reports disconnection; only pull ever yields an event.
                    throw new Disconnected();
                }

                public void disconnect_pull_supplier() {
                }
            };
            POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
            // The consumer-side proxy feeds the channel from the supplier it is connected to, so
            // the supplier's one event reaches the two proxies through it.
            ProxyPullConsumerImpl proxy = new ProxyPullConsumerImpl(channel);
            EventLibrary.activateTransient(proxy);
            proxy.connect_pull_supplier(PullSupplierHelper.narrow(root.servant_to_reference(supplier)));
            // Waits up to ten seconds for the event to reach the slow proxy, so the disconnect
            // below happens while that event is still being delivered.
            delivering.await(10, TimeUnit.SECONDS);
            proxy.disconnect_pull_consumer();
            // The slow proxy is released only after the disconnect, so the keeping proxy must
            // receive the last event even though its supplier is gone.
            disconnected.countDown();
            assertEquals("last", received.poll(10, TimeUnit.SECONDS));
        } finally {
            server.shutdown(false);
        }
    }

    /**
     * Connects two pull proxies to the channel: the first holds each delivery until released, the
     * second keeps each event it gets. Returns the first.
     */
    private static ProxyPullSupplierImpl connectSlowThenKeeping(Channel channel, CountDownLatch delivering,
            CountDownLatch released, BlockingQueue<String> received) {
        // This provide delivers nothing: it only signals and stalls.
        ProxyPullSupplierImpl slow = new ProxyPullSupplierImpl(channel) {
            void provide(Any data) {
                delivering.countDown();
                try {
                    released.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
        };
        ProxyPullSupplierImpl keeping = new ProxyPullSupplierImpl(channel) {
            void provide(Any data) {
                received.add(data.extract_string());
            }
        };
        // slow is connected before keeping, in that order.
        for (ProxyPullSupplierImpl proxy : new ProxyPullSupplierImpl[] { slow, keeping }) {
            EventLibrary.activateTransient(proxy);
            channel.connect(proxy);
        }
        return slow;
    }
}
