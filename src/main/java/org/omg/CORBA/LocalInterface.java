package org.omg.CORBA;

/**
 * Marks the interfaces of local objects (IDL "local interface"): their objects live in this
 * process only and are never marshaled.
 */
public interface LocalInterface extends org.omg.CORBA.Object {
}
