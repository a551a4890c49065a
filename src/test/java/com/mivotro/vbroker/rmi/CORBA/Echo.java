package com.mivotro.vbroker.rmi.CORBA;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** The remote interface of the RMI-over-IIOP test. */
public interface Echo extends Remote {
    /**
     * Each method throws RemoteException, as RMI requires of a remote interface.
     */
    String echo(String text) throws RemoteException;

    int add(int a, int b) throws RemoteException;
}
