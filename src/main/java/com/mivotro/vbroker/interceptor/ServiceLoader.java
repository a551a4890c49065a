package com.mivotro.vbroker.interceptor;

/**
 * A service that the ORB loads while it initializes: init when the ORB starts, init_complete once
 * every service is loaded, shutdown when the ORB shuts down.
 */
public interface ServiceLoader {
    public void init(org.omg.CORBA.ORB orb);

    /**
     * Runs after init of every service, so other services can be looked up here.
     */
    public void init_complete(org.omg.CORBA.ORB orb);

    public void shutdown(org.omg.CORBA.ORB orb);
}
