package com.borland.vbroker.notify;

import static org.junit.Assert.assertEquals;

import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotifyChannelAdmin.ClientTypeHelper;
import org.omg.CosNotifyChannelAdmin.ProxySupplierHelper;
import org.omg.CosNotifyComm.StructuredPushConsumer;
import org.omg.CosNotifyComm.StructuredPushConsumerHelper;
import org.omg.CosNotifyComm.StructuredPushConsumerPOA;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import com.mivotro.vbroker.PortableServerExt.PSA;
import com.mivotro.vbroker.PortableServerExt.PSAHelper;
import com.mivotro.vbroker.PortableServerExt.SubjectAddressScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectInterfaceScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectScheme;

/**
 * The notification job: a subscriber subscribed through its POA (a PSAImpl) to a consumer admin
 * gets the structured event that the admin's proxy pushes. The admin and its proxy stand for a
 * notification channel, which the project does not hold; they answer only the calls PSAImpl makes.
 */
public class PSAImplTest {

    private static ORB orb() {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        return ORB.init(new String[0], props);
    }

    /** A consumer admin handing out one structured proxy push supplier. */
    static class Admin extends DynamicImplementation {
        org.omg.CORBA.Object proxy;

        public String[] _all_interfaces(POA poa, byte[] id) {
            return new String[] { "IDL:omg.org/CosNotifyChannelAdmin/ConsumerAdmin:1.0" };
        }

        public void invoke(ServerRequest r) {
            ORB orb = _orb();
            NVList args = orb.create_list(2);
            Any ctype = orb.create_any();
            ctype.type(ClientTypeHelper.type());
            args.add_value("ctype", ctype, ARG_IN.value);
            Any id = orb.create_any();
            id.type(orb.get_primitive_tc(TCKind.tk_long));
            args.add_value("proxy_id", id, ARG_OUT.value);
            r.arguments(args);
            id.insert_long(1);
            Any result = orb.create_any();
            ProxySupplierHelper.insert(result, ProxySupplierHelper.unchecked_narrow(proxy));
            r.set_result(result);
        }
    }

    /** A structured proxy push supplier that keeps the consumer connected to it. */
    static class Proxy extends DynamicImplementation {
        final BlockingQueue<StructuredPushConsumer> consumers = new LinkedBlockingQueue<StructuredPushConsumer>();

        public String[] _all_interfaces(POA poa, byte[] id) {
            return new String[] { "IDL:omg.org/CosNotifyChannelAdmin/StructuredProxyPushSupplier:1.0",
                "IDL:omg.org/CosNotifyChannelAdmin/ProxySupplier:1.0" };
        }

        public void invoke(ServerRequest r) {
            ORB orb = _orb();
            NVList args = orb.create_list(1);
            Any consumer = orb.create_any();
            consumer.type(StructuredPushConsumerHelper.type());
            args.add_value("push_consumer", consumer, ARG_IN.value);
            r.arguments(args);
            consumers.add(StructuredPushConsumerHelper.narrow(consumer.extract_Object()));
        }
    }

    @Test
    public void structuredEventReachesSubscriber() throws Exception {
        ORB channelOrb = orb();
        ORB subscriberOrb = orb();
        try {
            POA channelRoot = POAHelper.narrow(channelOrb.resolve_initial_references("RootPOA"));
            channelRoot.the_POAManager().activate();
            Admin admin = new Admin();
            Proxy proxy = new Proxy();
            admin.proxy = channelRoot.servant_to_reference(proxy);
            String adminIor = channelOrb.object_to_string(channelRoot.servant_to_reference(admin));

            POA root = POAHelper.narrow(subscriberOrb.resolve_initial_references("RootPOA"));
            POA poa = root.create_POA("subscribers", root.the_POAManager(), new org.omg.CORBA.Policy[] {
                root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID) });
            root.the_POAManager().activate();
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
            psa.subscribe(new SubjectScheme(SubjectAddressScheme.SUBSCRIBE_ADMIN_ADDR,
                    SubjectInterfaceScheme.STRUCTURED_SUBJECT, "", SubjectDeliveryScheme.PUSH_EVENT),
                subscriberOrb.string_to_object(adminIor), "observer".getBytes(), new NameValuePair[0]);

            Any body = channelOrb.create_any();
            body.insert_string("body");
            StructuredEvent event = new StructuredEvent(
                new EventHeader(new FixedEventHeader(new EventType("Test", "Tick"), "tick"), new Property[0]),
                new Property[0], body);
            proxy.consumers.poll(10, TimeUnit.SECONDS).push_structured_event(event);

            StructuredEvent got = received.poll(10, TimeUnit.SECONDS);
            assertEquals("Tick", got.header.fixed_header.event_type.type_name);
            assertEquals("tick", got.header.fixed_header.event_name);
            assertEquals("body", got.remainder_of_body.extract_string());
        } finally {
            subscriberOrb.shutdown(false);
            channelOrb.shutdown(false);
        }
    }
}
