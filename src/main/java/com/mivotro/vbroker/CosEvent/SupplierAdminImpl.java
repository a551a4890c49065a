/*
 * Gives suppliers of one event channel their consumer proxies: each obtain call builds a fresh
 * push or pull proxy servant on the shared Channel, activates it through EventLibrary's transient
 * activation and narrows the reference to the IDL proxy type.
 */
package com.mivotro.vbroker.CosEvent;

import org.omg.CosEventChannelAdmin.ProxyPullConsumer;
import org.omg.CosEventChannelAdmin.ProxyPullConsumerHelper;
import org.omg.CosEventChannelAdmin.ProxyPushConsumer;
import org.omg.CosEventChannelAdmin.ProxyPushConsumerHelper;
import org.omg.CosEventChannelAdmin.SupplierAdminPOA;

/**
 * Hands out the channel's consumer proxies; each proxy joins the channel when its supplier
 * connects.
 */
class SupplierAdminImpl extends SupplierAdminPOA {
    /**
     * It is passed to every proxy this admin creates.
     */
    private Channel _channel;

    SupplierAdminImpl(Channel channel) {
        _channel = channel;
    }

    public ProxyPushConsumer obtain_push_consumer() {
        return ProxyPushConsumerHelper.narrow(
            EventLibrary.activateTransient(new ProxyPushConsumerImpl(_channel)));
    }

    public ProxyPullConsumer obtain_pull_consumer() {
        return ProxyPullConsumerHelper.narrow(
            EventLibrary.activateTransient(new ProxyPullConsumerImpl(_channel)));
    }
}
