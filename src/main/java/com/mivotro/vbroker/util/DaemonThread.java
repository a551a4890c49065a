package com.mivotro.vbroker.util;

/**
 * A thread that does not keep the virtual machine alive: the broker's listeners, dispatchers and
 * workers are all daemons, so a program ends when its own threads do.
 */
public class DaemonThread extends Thread {

    public DaemonThread() {
        super();
        // setDaemon must be called before start(), so every constructor calls it before the thread
        // can run.
        setDaemon(true);
    }

    public DaemonThread(Runnable target) {
        super(target);
        setDaemon(true);
    }

    public DaemonThread(Runnable target, String name) {
        super(target, name);
        setDaemon(true);
    }
}
