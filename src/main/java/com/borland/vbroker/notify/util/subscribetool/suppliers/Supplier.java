package com.borland.vbroker.notify.util.subscribetool.suppliers;

import java.util.Properties;

/**
 * Connects a consumer to a proxy supplier of the notification service.
 */
public interface Supplier
{
    /**
     * Must be called before connectConsumer.
     */
    void init(String[] args, Properties props);

    void connectConsumer(org.omg.CORBA.Object consumer);
}
