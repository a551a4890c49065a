package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.ObjectStatus;
import com.mivotro.vbroker.Activation.State;

/**
 * The status of one child object of a Forwarder; waiters for its activation wait on the wrapper.
 */
class ObjectStatusWrapper {

    private final ObjectStatus _status;

    ObjectStatusWrapper(int uid, State state, org.omg.CORBA.Object objref) {
        // The ObjectStatus is made once and the field is final, so every waiter on this wrapper
        // sees the same status object.
        _status = new ObjectStatus(uid, state, objref);
    }

    ObjectStatus status() {
        return _status;
    }
}
