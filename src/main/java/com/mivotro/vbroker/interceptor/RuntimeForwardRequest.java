package com.mivotro.vbroker.interceptor;

import org.omg.PortableServer.ForwardRequest;

/**
 * Carries a ForwardRequest through code that can only throw unchecked exceptions.
 */
public class RuntimeForwardRequest extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ForwardRequest _forward;

    /**
     * The ForwardRequest is built here, so forward() returns the same instance each time.
     */
    public RuntimeForwardRequest(org.omg.CORBA.Object forward_reference) {
        _forward = new ForwardRequest(forward_reference);
    }

    public ForwardRequest forward() {
        return _forward;
    }
}
