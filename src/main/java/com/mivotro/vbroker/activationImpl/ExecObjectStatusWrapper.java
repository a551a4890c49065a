package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.State;

/**
 * Status of a child whose server process the OAD started.
 */
class ExecObjectStatusWrapper extends ObjectStatusWrapper {

    /**
     * Handle of the server process the OAD started for this child.
     */
    Process _process;
    boolean _spawn_in_progress;

    ExecObjectStatusWrapper(int uid, State state, org.omg.CORBA.Object objref) {
        super(uid, state, objref);
    }
}
