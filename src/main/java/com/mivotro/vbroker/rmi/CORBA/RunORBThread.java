/*
 * Runnable that blocks in orb.run() on its thread, with a logging context pushed around the call.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.LoggingNDC;

import org.omg.CORBA.ORB;

public class RunORBThread implements Runnable {
    private ORB orb;

    RunORBThread(ORB orb) {
        this.orb = orb;
    }

    public void run() {
	LoggingNDC.push("RunORBThread");
	orb.run();
	LoggingNDC.remove();
    } 
}
