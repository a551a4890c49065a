package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IIOP.ListenPoint;

import java.io.IOException;

import org.omg.CORBA.NO_RESOURCES;

/**
 * The factory servant of PassThruChannelFactoryServer: for a client id and a destination it hands
 * out the source end of a pass-through channel, reusing the cached one while it lives.
 */
public class PassThruChannelFactoryImpl extends PassThruChannelFactoryPOA {

    public ListenPoint create(ListenPoint destination, int id) {
        // Locking the cache class makes the lookup, creation and put one step, so concurrent calls
        // for the same id and destination get a single channel.
        synchronized (PassThruChannelCache.class) {
            PassThruChannel channel = PassThruChannelCache.getChannel(id, destination);
            // A destroyed channel is replaced rather than reused.
            if (channel != null && !channel.isDestroyed())
                return channel.getSource();
            try {
                channel = new PassThruChannel(destination, 0);
            } catch (IOException e) {
                throw new NO_RESOURCES("Can't create channel: " + e);
            }
            channel.start();
            // The channel must be ready before it is cached and its source handed out.
            channel.waitTillReady();
            PassThruChannelCache.putChannel(id, destination, channel);
            return channel.getSource();
        }
    }
}
