package com.mivotro.vbroker.extension;

/**
 * The activator that a BOA server hands to impl_is_ready: the adapter asks it for the object of
 * an ImplementationDef when a request arrives for it, and tells it when the object is
 * etherealized.
 */
public interface Activator {

    /**
     * Returns the object that will serve the requests for impl.
     */
    org.omg.CORBA.Object activate(com.mivotro.vbroker.extension.ImplementationDef impl);

    void deactivate(org.omg.CORBA.Object obj, com.mivotro.vbroker.extension.ImplementationDef impl);
}
