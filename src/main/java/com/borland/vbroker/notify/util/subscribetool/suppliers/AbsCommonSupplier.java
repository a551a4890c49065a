package com.borland.vbroker.notify.util.subscribetool.suppliers;

import java.util.Properties;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;

/**
 * Obtains a push supplier of the proxy type of the subclass from the default consumer admin of
 * the first channel of the notification service, and connects the consumer to it with the
 * subclass's connect operation.
 */
public abstract class AbsCommonSupplier implements Supplier
{
    private ORB _orb;

    /**
     * Name of the connect operation Util.connectConsumer calls on the proxy.
     */
    protected abstract String getConMethodName();

    protected abstract int getProxyType();

    public void init(String[] args, Properties props)
    {
        // Must run before connectConsumer, which uses _orb.
        _orb = ORB.init(args, props);
    }

    public void connectConsumer(org.omg.CORBA.Object consumer)
    {
        try
        {
            org.omg.CORBA.Object factory = _orb.resolve_initial_references("NotificationService");
            org.omg.CORBA.Object channel = Util.get_event_channel(factory, Util.GET_EVENT_CHANNEL);
            org.omg.CORBA.Object admin = Util.get_default_consumer_admin(channel);
            // The IntHolder receives the proxy's id, which is not kept.
            org.omg.CORBA.Object proxy = Util.obtain_notification_push_supplier(admin, getProxyType(), new IntHolder());
            Util.connectConsumer(proxy, getConMethodName(), consumer);
        }
        catch (Exception e)
        {
            // Any failure along the chain ends the process with status -1.
            e.printStackTrace();
            System.exit(-1);
        }
    }
}
