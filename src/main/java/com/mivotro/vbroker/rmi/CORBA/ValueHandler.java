package com.mivotro.vbroker.rmi.CORBA;

/**
 * The value handler this ORB hands out through javax.rmi.CORBA.Util.createValueHandler.
 */
public interface ValueHandler extends javax.rmi.CORBA.ValueHandler {
}
