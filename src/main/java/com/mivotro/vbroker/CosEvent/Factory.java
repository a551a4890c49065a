/*
 * Tracks the event channels it creates in one table, keyed by the string form of the channel's
 * transient object id in create and by the caller's name in create_by_name, and gives each new
 * channel the current queue length. The last factory constructed is reachable through the static
 * instance(), and destroy deactivates the servant before clearing that reference.
 */
package com.mivotro.vbroker.CosEvent;

import java.util.Hashtable;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CosEventChannelAdmin.EventChannel;
import org.omg.CosEventChannelAdmin.EventChannelFactoryPOA;
import org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists;
import org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExist;

/**
 * The event channel factory: makes channels, finds them by name, and forgets a channel when the
 * channel is destroyed (Channel.destroy calls remove with its object id).
 */
class Factory extends EventChannelFactoryPOA {
    private static Factory _instance;

    private final Hashtable _channels = new Hashtable();
    /**
     * Each create call reads this value, so a change through maxQueueLength affects only channels
     * created afterwards.
     */
    private int _maxQueueLength = 100;

    Factory() {
        _instance = this;
    }

    static Factory instance() {
        return _instance;
    }

    void maxQueueLength(int max) {
        _maxQueueLength = max;
    }

    public EventChannel create() {
        EventChannel channel = EventLibrary.create_channel(false, _maxQueueLength);
        try {
            _channels.put(new String(EventLibrary.getTransientPoa().reference_to_id(channel)), channel);
        } catch (Exception ex) {
            throw new INTERNAL(ex.toString());
        }
        return channel;
    }

    public synchronized EventChannel create_by_name(String name) throws AlreadyExists {
        // Check and insert both run under the factory's lock, so two concurrent calls with one
        // name cannot both succeed.
        if (_channels.containsKey(name))
            throw new AlreadyExists(name);
        EventChannel channel = EventLibrary.create_channel(name, false, _maxQueueLength);
        _channels.put(name, channel);
        return channel;
    }

    public EventChannel lookup_by_name(String name) {
        return (EventChannel) _channels.get(name);
    }

    public void destroy() throws ChannelsExist {
        // Destroy is refused while any channel, named or anonymous, is still registered.
        if (!_channels.isEmpty())
            throw new ChannelsExist();
        try {
            _poa().deactivate_object(_object_id());
        } catch (OBJ_ADAPTER ex) {
            // already gone
        } catch (Exception ex) {
            // Any other deactivation failure surfaces as INTERNAL and leaves _instance set.
            throw new INTERNAL(ex.getMessage());
        }
        _instance = null;
    }

    void remove(String id) {
        _channels.remove(id);
    }
}
