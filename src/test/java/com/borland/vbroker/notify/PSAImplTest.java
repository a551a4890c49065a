/*
 * Starts the notification service in one ORB and subscribes a servant from a second ORB to that
 * service's first channel. The subscription goes through the subscriber's own POA, narrowed to a
 * PSA and given the servant's user-assigned id. The test then pushes two structured events into
 * the channel's default supplier admin and reads them back, in order, from a queue that the
 * servant fills on the ORB's dispatch thread.
 */
package com.borland.vbroker.notify;

import static org.junit.Assert.assertEquals;

import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.ORB;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotifyChannelAdmin.ClientType;
import org.omg.CosNotifyChannelAdmin.EventChannel;
import org.omg.CosNotifyChannelAdmin.EventChannelFactory;
import org.omg.CosNotifyChannelAdmin.EventChannelFactoryHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumerHelper;
import org.omg.CosNotifyComm.StructuredPushConsumerPOA;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import com.borland.vbroker.notify.standin.NotificationServer;
import com.mivotro.vbroker.PortableServerExt.PSA;
import com.mivotro.vbroker.PortableServerExt.PSAHelper;
import com.mivotro.vbroker.PortableServerExt.SubjectAddressScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectInterfaceScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectScheme;

/**
 * The notification job: a subscriber subscribed through its POA (a PSAImpl) to a channel of the
 * notification service stand-in gets, in order, the structured events that a supplier pushes into
 * the channel's supplier admin.
 */
public class PSAImplTest {

    /**
     * With the agent locator off, neither ORB needs a running agent; they reach each other only
     * through stringified references.
     */
    private static ORB orb() {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        return ORB.init(new String[0], props);
    }

    /**
     * Domain Test, type Tick, and the name placed both as event name and as string body, so the
     * receiver can check header and body apart; variable header and filterable data stay empty.
     */
    private static StructuredEvent event(ORB orb, String name) {
        Any body = orb.create_any();
        body.insert_string(name);
        return new StructuredEvent(
            new EventHeader(new FixedEventHeader(new EventType("Test", "Tick"), name), new Property[0]),
            new Property[0], body);
    }

    @Test
    public void structuredEventsReachSubscriberInOrder() throws Exception {
        ORB channelOrb = orb();
        ORB subscriberOrb = orb();
        try {
            // The factory reference crosses to the subscriber ORB as an IOR string, so the
            // subscriber acts as a remote client; indexing get_all_channels()[0] needs the service
            // to start with at least one channel.
            String factoryIor = channelOrb.object_to_string(NotificationServer.start(channelOrb));
            EventChannelFactory factory = EventChannelFactoryHelper.narrow(subscriberOrb.string_to_object(factoryIor));
            EventChannel channel = factory.get_event_channel(factory.get_all_channels()[0]);

            POA root = POAHelper.narrow(subscriberOrb.resolve_initial_references("RootPOA"));
            // USER_ID assignment lets the servant be activated under the chosen id "observer", and
            // subscribe later names that same id as its target.
            POA poa = root.create_POA("subscribers", root.the_POAManager(), new org.omg.CORBA.Policy[] {
                root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID) });
            root.the_POAManager().activate();
            // Pushes arrive on an ORB thread; the blocking queue hands them to the test thread in
            // arrival order.
            BlockingQueue<StructuredEvent> received = new LinkedBlockingQueue<StructuredEvent>();
            poa.activate_object_with_id("observer".getBytes(), new StructuredPushConsumerPOA() {
                public void push_structured_event(StructuredEvent notification) {
                    received.add(notification);
                }

                public void disconnect_structured_push_consumer() {
                }

                public void offer_change(EventType[] added, EventType[] removed) {
                }
            });
            PSA psa = PSAHelper.narrow(poa);
            psa.subscribe(new SubjectScheme(SubjectAddressScheme.CHANNEL_ADDR,
                    SubjectInterfaceScheme.STRUCTURED_SUBJECT, "", SubjectDeliveryScheme.PUSH_EVENT),
                channel, "observer".getBytes(), new NameValuePair[0]);

            StructuredProxyPushConsumer proxy = StructuredProxyPushConsumerHelper.narrow(channel.default_supplier_admin()
                .obtain_notification_push_consumer(ClientType.STRUCTURED_EVENT, new IntHolder()));
            proxy.push_structured_event(event(subscriberOrb, "first"));
            proxy.push_structured_event(event(subscriberOrb, "second"));

            // poll gives null after 10 seconds with no event, so a lost delivery fails on the next
            // line instead of hanging the test.
            StructuredEvent got = received.poll(10, TimeUnit.SECONDS);
            assertEquals("Tick", got.header.fixed_header.event_type.type_name);
            assertEquals("first", got.header.fixed_header.event_name);
            assertEquals("first", got.remainder_of_body.extract_string());
            assertEquals("second", received.poll(10, TimeUnit.SECONDS).header.fixed_header.event_name);
        } finally {
            subscriberOrb.shutdown(false);
            channelOrb.shutdown(false);
        }
    }
}
