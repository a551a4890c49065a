/*
 * Server-side base object that holds an optional tie servant and object name, and can hold off
 * delegate lookups while activation is in progress.
 */
package com.mivotro.vbroker.CORBA.portable;

public abstract class Skeleton extends ObjectImpl {
    /** 
     * @exclude 
     */
    private transient String _object_name = null;
    /** 
     * @exclude 
     */
    protected transient org.omg.PortableServer.Servant _tie = null;

    /**
     * Volatile so that _get_delegate can skip the lock when no activation is running.
     */
    private transient volatile boolean _activating = false;

    public org.omg.CORBA.portable.Delegate _get_delegate(){
        if (!_activating) {
            return super._get_delegate();
        }
        synchronized (this) {
            while (_activating) {
                try {
                    // wait releases the lock until activated calls notifyAll. An interrupt is
                    // ignored and the flag is checked again.
                    wait();
                }
                catch (java.lang.InterruptedException ex) {
                    // no-op
                }
            }
            return super._get_delegate();
        }
    }

    /**
     * Must be followed by activated, or every thread that calls _get_delegate afterwards blocks.
     */
    public synchronized void activating() {
        _activating = true;
    }

    public synchronized void activated() {
        _activating = false;
        notifyAll();
    }

    /** 
     * Constructs a new Skeleton() object.
     */
    protected Skeleton() { 
    }

    /** 
     * Constructs a new Skeleton object.
     */
    protected Skeleton(java.lang.String name) {
        _object_name = name;
    }

    protected Skeleton(org.omg.PortableServer.Servant tie) {
        _tie = tie;
    }

    protected Skeleton(org.omg.PortableServer.Servant tie, java.lang.String name) {
        _tie = tie;
        _object_name = name;
    }

    /**
     * Returns the name given at construction, or null, without asking the delegate.
     */
    public java.lang.String _object_name() {

        return _object_name;
    }

    public boolean _usesWChar() {
        return false;
    }

    public org.omg.PortableServer.Servant _getTie() {
        return _tie;
    }
}
