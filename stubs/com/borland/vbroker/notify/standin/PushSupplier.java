/*
 * Supplier for the notification service stand-in (not part of the project): pushes events into the
 * first channel of the notification service that resolve_initial_references("NotificationService")
 * finds, through a proxy push consumer of the channel's default supplier admin.
 *
 * Start: PushSupplier struct|seq|any NAME... with the settings that find the service (notify.Init
 * loaded and the locator on, or -ORBInitRef NotificationService=IOR:...). struct pushes one
 * structured event a NAME (domain "Test", type and event name NAME, the string NAME as its body),
 * seq pushes them all as one sequence, any pushes one any a NAME, holding the string.
 */
package com.borland.vbroker.notify.standin;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotifyChannelAdmin.ClientType;
import org.omg.CosNotifyChannelAdmin.EventChannelFactory;
import org.omg.CosNotifyChannelAdmin.EventChannelFactoryHelper;
import org.omg.CosNotifyChannelAdmin.ProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.ProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.SupplierAdmin;

public class PushSupplier
{
    public static void main(String[] args) throws Exception
    {
        ORB orb = ORB.init(args, null);
        // The ORB's own options (-vbroker.*, -ORB*) and their values are the ORB's.
        Vector own = new Vector();
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].startsWith("-vbroker") || args[i].startsWith("-ORB"))
                i++;
            else
                own.addElement(args[i]);
        }
        String type = (String) own.elementAt(0);
        StructuredEvent[] events = new StructuredEvent[own.size() - 1];
        for (int i = 0; i < events.length; i++)
        {
            String name = (String) own.elementAt(i + 1);
            Any body = orb.create_any();
            body.insert_string(name);
            events[i] = new StructuredEvent(new EventHeader(new FixedEventHeader(new EventType("Test", name), name),
                new Property[0]), new Property[0], body);
        }

        EventChannelFactory factory =
            EventChannelFactoryHelper.narrow(orb.resolve_initial_references("NotificationService"));
        SupplierAdmin admin = factory.get_event_channel(factory.get_all_channels()[0]).default_supplier_admin();
        if (type.equals("seq"))
            SequenceProxyPushConsumerHelper.narrow(admin.obtain_notification_push_consumer(
                ClientType.SEQUENCE_EVENT, new IntHolder())).push_structured_events(events);
        else if (type.equals("struct"))
        {
            StructuredProxyPushConsumer consumer = StructuredProxyPushConsumerHelper.narrow(
                admin.obtain_notification_push_consumer(ClientType.STRUCTURED_EVENT, new IntHolder()));
            for (int i = 0; i < events.length; i++)
                consumer.push_structured_event(events[i]);
        }
        else
        {
            ProxyPushConsumer consumer = ProxyPushConsumerHelper.narrow(
                admin.obtain_notification_push_consumer(ClientType.ANY_EVENT, new IntHolder()));
            for (int i = 0; i < events.length; i++)
                consumer.push(events[i].remainder_of_body);
        }
        System.out.println("Pushed " + events.length + " " + type + " event(s)");
        orb.shutdown(false);
    }
}
