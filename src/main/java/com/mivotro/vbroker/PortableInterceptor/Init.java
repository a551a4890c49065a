/*
 * Plugs PI current support into the ORB. init creates one PICurrentManager and registers two
 * service resolvers with the ORB's ServiceResolver interceptor manager. The ORB can then answer
 * "PICurrentManager" with the shared manager and "PICurrent" with the calling thread's current
 * from it. shutdown clears the manager.
 */
package com.mivotro.vbroker.PortableInterceptor;

/**
 * Registers the PICurrentManager and PICurrent services with the ORB's service resolver.
 */

public class Init implements com.mivotro.vbroker.interceptor.ServiceLoader {
    private org.omg.CORBA.ORB _orb = null;
    private PICurrentManager _pi_manager = null;

    public void init(org.omg.CORBA.ORB orb) {
        _orb = orb;
        _pi_manager = new PICurrentManager(_orb);
        try {
            com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager mgr
                    = (com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager)
                    ((com.mivotro.vbroker.orb.ORB) _orb).interceptorManager().get_manager("ServiceResolver");

            // The resolver answers only the name it was registered under and returns null for any
            // other name.
            mgr.add("PICurrentManager", new com.mivotro.vbroker.interceptor.ServiceResolverInterceptor() {
                public org.omg.CORBA.Object resolve(String name) {
                    if (name.equals("PICurrentManager"))
                        return _pi_manager;
                    else
                        return null;
                }
            });
            mgr.add("PICurrent", new com.mivotro.vbroker.interceptor.ServiceResolverInterceptor() {
                public org.omg.CORBA.Object resolve(String name) {
                    if (name.equals("PICurrent"))
                        return _pi_manager.getCurrent();
                    else
                        return null;
                }
            });

        } catch (Exception ex) {
            // Any failure, including the casts when the ORB is not the vbroker ORB type, surfaces
            // as INITIALIZE carrying the original exception's text.
            throw new org.omg.CORBA.INITIALIZE("Cannot init PICurrentManager:" + ex.toString());
        }
    }

    public void init_complete(org.omg.CORBA.ORB orb) {
        // do nothing
    }

    public void shutdown(org.omg.CORBA.ORB orb) {
        if (_pi_manager != null)
            _pi_manager.clear();
    }

}
