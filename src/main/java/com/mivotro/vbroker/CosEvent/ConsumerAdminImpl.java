/*
 * Gives consumers of one event channel their supplier proxies: each obtain call builds a fresh
 * push or pull proxy servant on the shared Channel, activates it through EventLibrary's transient
 * activation and narrows the reference to the IDL proxy type.
 */
package com.mivotro.vbroker.CosEvent;

import org.omg.CosEventChannelAdmin.ConsumerAdminPOA;
import org.omg.CosEventChannelAdmin.ProxyPullSupplier;
import org.omg.CosEventChannelAdmin.ProxyPullSupplierHelper;
import org.omg.CosEventChannelAdmin.ProxyPushSupplier;
import org.omg.CosEventChannelAdmin.ProxyPushSupplierHelper;

/**
 * Hands out the channel's supplier proxies; each proxy joins the channel when its consumer
 * connects.
 */
class ConsumerAdminImpl extends ConsumerAdminPOA {
    /**
     * It is passed to every proxy this admin creates.
     */
    private Channel _channel;

    ConsumerAdminImpl(Channel channel) {
        _channel = channel;
    }

    public ProxyPushSupplier obtain_push_supplier() {
        return ProxyPushSupplierHelper.narrow(
            EventLibrary.activateTransient(new ProxyPushSupplierImpl(_channel)));
    }

    public ProxyPullSupplier obtain_pull_supplier() {
        return ProxyPullSupplierHelper.narrow(
            EventLibrary.activateTransient(new ProxyPullSupplierImpl(_channel)));
    }
}
