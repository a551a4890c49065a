/*
 * Stand-in for the notification service, a server that is not part of the project: a
 * CosNotifyChannelAdmin EventChannelFactory holding one channel (id 0). The channel's default
 * consumer admin hands out proxy push suppliers for any, structured and sequence consumers, and its
 * default supplier admin hands out proxy push consumers through which suppliers push anys,
 * structured events and event sequences. Each event pushed is passed on within the push call, in
 * order, to every consumer connected to the channel; a consumer that cannot be reached is dropped.
 * No filters, QoS, pull or typed proxies, suspension or persistence.
 *
 * Start: NotificationServer [IORFILE] with the locator on (-Dvbroker.agent.enableLocator=true and
 * the location agent running): the factory sits in a persistent POA, so it registers with the
 * agent, where com.borland.vbroker.notify.Init finds it. It prints its IOR (and writes it to
 * IORFILE).
 */
package com.borland.vbroker.notify.standin;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosEventComm.PushConsumer;
import org.omg.CosEventComm.PushConsumerHelper;
import org.omg.CosNotification.EventBatchHelper;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotification.StructuredEventHelper;
import org.omg.CosNotifyChannelAdmin.ChannelNotFound;
import org.omg.CosNotifyChannelAdmin.ChannelNotFoundHelper;
import org.omg.CosNotifyChannelAdmin.ClientType;
import org.omg.CosNotifyChannelAdmin.ClientTypeHelper;
import org.omg.CosNotifyChannelAdmin.EventChannelFactory;
import org.omg.CosNotifyChannelAdmin.EventChannelFactoryHelper;
import org.omg.CosNotifyComm.SequencePushConsumer;
import org.omg.CosNotifyComm.SequencePushConsumerHelper;
import org.omg.CosNotifyComm.StructuredPushConsumer;
import org.omg.CosNotifyComm.StructuredPushConsumerHelper;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

public class NotificationServer
{
    private static final String PREFIX = "IDL:omg.org/CosNotifyChannelAdmin/";

    /**
     * Makes the factory and its channel, the factory in a persistent POA of its own under orb's
     * root POA, the rest in the root POA, and returns the factory.
     */
    public static EventChannelFactory start(ORB orb) throws Exception
    {
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        POA poa = root.create_POA("notify_poa", root.the_POAManager(),
            new Policy[] { root.create_lifespan_policy(LifespanPolicyValue.PERSISTENT) });
        Factory factory = new Factory();
        factory.channels.addElement(new Channel(root).self);
        poa.activate_object_with_id("NotificationService".getBytes(), factory);
        root.the_POAManager().activate();
        return EventChannelFactoryHelper.unchecked_narrow(poa.id_to_reference("NotificationService".getBytes()));
    }

    public static void main(String[] args) throws Exception
    {
        ORB orb = ORB.init(args, null);
        String ior = orb.object_to_string(start(orb));
        System.out.println(ior);
        if (args.length > 0 && !args[0].startsWith("-"))
        {
            PrintWriter out = new PrintWriter(new FileWriter(args[0]));
            out.println(ior);
            out.close();
        }
        System.out.println("Notification service ready");
        orb.run();
    }

    static org.omg.CORBA.Object reference(POA poa, Servant servant)
    {
        try
        {
            return poa.servant_to_reference(servant);
        }
        catch (Exception e)
        {
            throw new INTERNAL(e.toString());
        }
    }

    /** A servant that reads its operation's arguments from the request and writes the reply. */
    abstract static class Base extends Servant implements InvokeHandler
    {
        private final String[] _ids;
        org.omg.CORBA.Object self;

        Base(String[] ids)
        {
            _ids = ids;
        }

        public String[] _all_interfaces(POA poa, byte[] objectId)
        {
            return _ids;
        }
    }

    /** The channel factory: get_all_channels and get_event_channel. */
    static class Factory extends Base
    {
        final Vector channels = new Vector();

        Factory()
        {
            super(new String[] { PREFIX + "EventChannelFactory:1.0" });
        }

        public OutputStream _invoke(String method, InputStream in, ResponseHandler handler)
        {
            OutputStream out;
            // Only get_all_channels and get_event_channel are served. create_channel and the
            // factory's other operations raise BAD_OPERATION in this stub, and only channel 0 ever
            // exists.
            if (method.equals("get_all_channels"))
            {
                out = handler.createReply();
                out.write_long(channels.size());
                for (int i = 0; i < channels.size(); i++)
                    out.write_long(i);
            }
            else if (method.equals("get_event_channel"))
            {
                int id = in.read_long();
                if (id < 0 || id >= channels.size())
                {
                    out = handler.createExceptionReply();
                    ChannelNotFoundHelper.write(out, new ChannelNotFound());
                }
                else
                {
                    out = handler.createReply();
                    out.write_Object((org.omg.CORBA.Object) channels.elementAt(id));
                }
            }
            else
                throw new BAD_OPERATION(method);
            return out;
        }
    }

    /**
     * A channel: its two default admins, and the proxy push suppliers its consumer admin handed
     * out, to whose consumers deliver passes the events on.
     */
    static class Channel extends Base
    {
        final POA poa;
        final Admin consumerAdmin;
        final Admin supplierAdmin;
        final Vector suppliers = new Vector();
        int lastProxyId;

        Channel(POA poa)
        {
            super(new String[] { PREFIX + "EventChannel:1.0", "IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0" });
            this.poa = poa;
            self = reference(poa, this);
            consumerAdmin = new Admin(this, true);
            supplierAdmin = new Admin(this, false);
        }

        public OutputStream _invoke(String method, InputStream in, ResponseHandler handler)
        {
            org.omg.CORBA.Object result;
            // Only the two default admin attributes are served. for_consumers, for_suppliers and
            // the channel's other operations raise BAD_OPERATION here, although the ids also claim
            // the CosEventChannelAdmin interface.
            if (method.equals("_get_default_consumer_admin"))
                result = consumerAdmin.self;
            else if (method.equals("_get_default_supplier_admin"))
                result = supplierAdmin.self;
            else
                throw new BAD_OPERATION(method);
            OutputStream out = handler.createReply();
            out.write_Object(result);
            return out;
        }

        /**
         * Passes events on to every connected consumer, one call an event for any and structured
         * consumers, one call for the whole sequence for sequence consumers. An any pushed arrives
         * here as a structured event of type %ANY; any consumers get it back as it came, and any
         * other event as an any holding the structured event.
         */
        synchronized void deliver(StructuredEvent[] events)
        {
            for (int i = 0; i < suppliers.size(); i++)
            {
                Proxy proxy = (Proxy) suppliers.elementAt(i);
                try
                {
                    if (proxy.consumer instanceof SequencePushConsumer)
                        ((SequencePushConsumer) proxy.consumer).push_structured_events(events);
                    for (int j = 0; j < events.length; j++)
                    {
                        if (proxy.consumer instanceof StructuredPushConsumer)
                            ((StructuredPushConsumer) proxy.consumer).push_structured_event(events[j]);
                        else if (proxy.consumer instanceof PushConsumer)
                            ((PushConsumer) proxy.consumer).push(toAny(events[j]));
                    }
                }
                catch (Exception e)
                {
                    suppliers.removeElementAt(i--);
                }
            }
        }

        private Any toAny(StructuredEvent event)
        {
            if (event.header.fixed_header.event_type.type_name.equals("%ANY"))
                return event.remainder_of_body;
            Any any = _orb().create_any();
            StructuredEventHelper.insert(any, event);
            return any;
        }
    }

    /** A channel's consumer or supplier admin, handing out proxies of the client type asked for. */
    static class Admin extends Base
    {
        final Channel channel;
        final boolean consumers;

        Admin(Channel channel, boolean consumers)
        {
            super(new String[] { PREFIX + (consumers ? "ConsumerAdmin:1.0" : "SupplierAdmin:1.0") });
            this.channel = channel;
            this.consumers = consumers;
            self = reference(channel.poa, this);
        }

        public OutputStream _invoke(String method, InputStream in, ResponseHandler handler)
        {
            OutputStream out;
            if (method.equals("obtain_notification_push_supplier") && consumers
                || method.equals("obtain_notification_push_consumer") && !consumers)
            {
                Proxy proxy = new Proxy(this, ClientTypeHelper.read(in).value());
                int id;
                synchronized (channel)
                {
                    if (consumers)
                        channel.suppliers.addElement(proxy);
                    id = ++channel.lastProxyId;
                }
                out = handler.createReply();
                out.write_Object(proxy.self);
                out.write_long(id);
            }
            else if (method.equals("_get_MyChannel"))
            {
                out = handler.createReply();
                out.write_Object(channel.self);
            }
            else
                throw new BAD_OPERATION(method);
            return out;
        }
    }

    /**
     * A proxy push supplier (of a consumer admin), which a consumer of its client type connects to,
     * or a proxy push consumer (of a supplier admin), which a supplier pushes into.
     */
    static class Proxy extends Base
    {
        private static final String[] KINDS = { "", "Structured", "Sequence" };
        final Admin admin;
        final int type;
        org.omg.CORBA.Object consumer;

        Proxy(Admin admin, int type)
        {
            super(new String[] { PREFIX + KINDS[type] + "ProxyPush" + (admin.consumers ? "Supplier:1.0" : "Consumer:1.0"),
                PREFIX + (admin.consumers ? "ProxySupplier:1.0" : "ProxyConsumer:1.0") });
            this.admin = admin;
            this.type = type;
            self = reference(admin.channel.poa, this);
        }

        public OutputStream _invoke(String method, InputStream in, ResponseHandler handler)
        {
            Channel channel = admin.channel;
            // A second connect on the same proxy replaces the consumer in this stub, where the OMG
            // interface raises AlreadyConnected instead.
            if (method.equals("connect_any_push_consumer") && type == ClientType._ANY_EVENT)
                consumer = PushConsumerHelper.read(in);
            else if (method.equals("connect_structured_push_consumer") && type == ClientType._STRUCTURED_EVENT)
                consumer = StructuredPushConsumerHelper.read(in);
            else if (method.equals("connect_sequence_push_consumer") && type == ClientType._SEQUENCE_EVENT)
                consumer = SequencePushConsumerHelper.read(in);
            else if (method.equals("push"))
                channel.deliver(new StructuredEvent[] { new StructuredEvent(new EventHeader(
                    new FixedEventHeader(new EventType("", "%ANY"), ""), new Property[0]), new Property[0], in.read_any()) });
            else if (method.equals("push_structured_event"))
                channel.deliver(new StructuredEvent[] { StructuredEventHelper.read(in) });
            else if (method.equals("push_structured_events"))
                channel.deliver(EventBatchHelper.read(in));
            else if (method.startsWith("disconnect_"))
                synchronized (channel)
                {
                    channel.suppliers.removeElement(this);
                }
            else if (!method.equals("_get_MyAdmin") && !(method.startsWith("connect_") && method.endsWith("_push_supplier")))
                throw new BAD_OPERATION(method);
            // A connect_*_push_supplier call gets an empty reply, and the supplier it passes is
            // never read or kept. So this stub never calls a supplier back on a disconnect, unlike
            // the OMG service.
            OutputStream out = handler.createReply();
            if (method.equals("_get_MyAdmin"))
                out.write_Object(admin.self);
            return out;
        }
    }
}
