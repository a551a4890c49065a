package org.omg.CORBA.portable;

/**
 * A ServantObject that is told how the local call on its servant ended, so the ORB can finish
 * the call as it would a remote one (run the interceptors, release the servant).
 */
public class ServantObjectExt extends ServantObject {
    /**
     * Both hooks are empty here; stubs call them before _servant_postinvoke.
     */
    public void normalCompletion() {
    }

    public void exceptionalCompletion(Throwable t) {
    }
}
