/*
 * CDR output stream that takes its buffers from the shared BufferManagerProxy, or from
 * SingletonBufferManager when the ORB is not this package's ORB and the cast fails.
 */
package com.mivotro.vbroker.orb;

final class ComparableOutputStream
               extends CDROutputStream {

    public BufferManagerInterface getBufferManager(com.mivotro.vbroker.CORBA.ORB orb) {
        try {
            return BufferManagerProxy.instance((ORB)orb);
        }
        catch (ClassCastException ex) {
            return SingletonBufferManager.instance();
        }
    }

    ComparableOutputStream(com.mivotro.vbroker.CORBA.ORB orb) {
        super(orb);
    }

}
