package com.borland.vbroker.MessageBroker;

public
class CurrentFactoryImpl
    extends CurrentImpl
    implements CurrentFactory
{
    private ThreadLocal _currents = null;

    public CurrentFactoryImpl() {
        _currents = new ThreadLocal();
    }

    /**
     * Resolves to the calling thread's own Current, creating it on first use.
     */
    CurrentImpl effectiveCurrent() {
        return (CurrentImpl)getCurrent();
    }

    /**
     * Returns the <code>Current</code> object of the calling thread,
     * creating it on first use. Repeated calls from the same thread
     * return the same Current; each other thread gets its own one.
     */
    public org.omg.CORBA.Object getCurrent() {
        org.omg.CORBA.Object current = (org.omg.CORBA.Object)_currents.get();
        if (current != null) {
            return current; // This thread already has a Current.
        } else {
            // Stored per thread, so no locking is needed here.
            CurrentImpl currentImpl = new CurrentImpl(this, Thread.currentThread());
            _currents.set(currentImpl);
            return currentImpl;
        }
    }
}
