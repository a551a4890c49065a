package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ThreadPool;
import com.mivotro.vbroker.properties.PropertyManager;

/**
 * CosTimerThreadPool extends the com.mivotro.vbroker.orb.ThreadPool to provide
 * the thread pool needed for tasks resulting from expired Timers for the VisiTime
 * service.
 *
 * @see com.mivotro.vbroker.orb.ThreadPool
 */
public class CosTimerThreadPool extends ThreadPool {
    static final String PREFIX = "vbroker.time";

    public CosTimerThreadPool(ORB orb) {
        // Gives the workers a recognisable thread name.
        _tName = "VisiTime ThreadPool Worker";
        // we need to register the thread pool properties with the SPL
        PropertyManager spl = orb.getPropertyManager();
        // Registering as owner lets vbroker.time.threadMax, threadMin and threadMaxIdle be applied
        // to this pool through its setters.
        spl.registerOwner(this, PREFIX
                + ".threadMax",
                (short) 0);
        spl.registerOwner(this, PREFIX
                + ".threadMin",
                (short) 0);
        spl.registerOwner(this, PREFIX
                + ".threadMaxIdle",
                (short) 0);
        // This is a Collectable Resource
        orb.garbageCollector().addCollectable(this);

    }

    public synchronized void setThreadMax(int value) {
        super.setThreadMax(value);
        // Passes the value stored by the superclass setter on to setMaxThreads so the running pool
        // follows a property change.
        this.setMaxThreads(_threadMax);
    }
}
