/*
 * A GIOP request message whose only change from the parent is the stream it marshals into:
 * createOutputStream builds this package's OutputStream instead of the parent's. Both constructors
 * forward every argument to the parent unchanged and add null as the last argument.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.GIOP.BaseOutputStream;
import com.mivotro.vbroker.GIOP.TargetAddress;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.ORB;

public class RequestMessage  extends com.mivotro.vbroker.GIOP.RequestMessage {

    /**
     * Builds a request that addresses its target through a TargetAddress and a target_type byte.
     */
    public RequestMessage(ORB orb, 
                          boolean response_expected, 
                          short reserved, 
                          int request_id, 
                          String operation, 
                          byte target_type, 
                          ServiceContext[] ctxs, 
                          TargetAddress address) {
        super(orb, response_expected, reserved, request_id, operation, 
              target_type, ctxs, address, null);
    }

    /**
     * Builds a request from a raw object key and already marshalled parameter bytes;
     * IsServiceRequest is passed through to the parent as given.
     */
    public RequestMessage(ORB orb, 
                          boolean response_expected, 
                          short reserved, 
                          int request_id, 
                          String operation, 
                          boolean IsServiceRequest, 
                          ServiceContext[] ctxs1, 
                          byte[] object_key, 
                          byte[] params) {
        super(orb, response_expected, reserved, request_id, operation, 
              IsServiceRequest, ctxs1, object_key, params, null);
    }

    /**
     * The connection argument is not used; the stream depends only on the inherited _orb and the
     * inherited GIOP _version.
     */
    protected BaseOutputStream createOutputStream(Connection conn) {
        BaseOutputStream s = new OutputStream(_orb, _version);
        return s;
    }
}
