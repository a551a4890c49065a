/*
 * Adds nothing to FileStorageImpl; the constructor passes the ORB and file name straight to it.
 */
package com.borland.vbroker.MessageBroker;

import com.mivotro.vbroker.ServerManager.FileStorageImpl;

import org.omg.CORBA.ORB;

/**
 * The request agent's property store (vbroker.requestagent.propertyStore).
 */
class RAFileStorageImpl extends FileStorageImpl {
    RAFileStorageImpl(ORB orb, String fileName) {
        super(orb, fileName);
    }
}
