package com.mivotro.vbroker.rmi.CORBA;

/** The servant class of the RMI-over-IIOP test. */
public class EchoImpl implements Echo {
    public String echo(String text) {
        // RmiIiopTest expects "echo:hi" for "hi", so this prefix must stay in step with it.
        return "echo:" + text;
    }

    public int add(int a, int b) {
        return a + b;
    }
}
