/*
 * Adds nothing to ContainerImpl; the constructor only passes the ORB along.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.orb.ORB;

public class ProgramAddImpl extends ContainerImpl {
    public ProgramAddImpl(ORB orb) {
        super(orb);
    }
}
