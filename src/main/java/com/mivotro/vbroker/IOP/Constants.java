package com.mivotro.vbroker.IOP;

/**
 * Values shared by the classes that build GIOP messages.
 */
public interface Constants {
    /** The service context list of a message that carries none. */
    ServiceContext[] EMPTY_SERVICE_CONTEXT_LIST = new ServiceContext[0];
}
