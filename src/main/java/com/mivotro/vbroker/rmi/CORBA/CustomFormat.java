package com.mivotro.vbroker.rmi.CORBA;

/**
 * Marks the classes that read or write RMI-IIOP values in the custom format: a format version
 * octet (1) and, for a writeObject class, a boolean that tells whether defaultWriteObject was
 * called, before the custom data.
 */
interface CustomFormat {
}
