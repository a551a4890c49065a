/*
 * Stand-in for the interface repository server's RepositoryDelegate, which is not in the project:
 * only the shared internal error that the delegates raise for a checked failure.
 */
package com.mivotro.vbroker.ir;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;

/**
 * Holds what the repository's delegates share; there are no instances.
 */
final class RepositoryDelegate {
    static final INTERNAL _internalError =
            new INTERNAL("Interface repository internal error", 0, CompletionStatus.COMPLETED_MAYBE);

    private RepositoryDelegate() {
    }
}
