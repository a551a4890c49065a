package com.mivotro.vbroker.orb;

/**
 * Helpers of the delegates.
 */
final class DelegateUtil {
    private DelegateUtil() {
    }

    /** The class loader of the stub's class, which reads the reply's values. */
    static ClassLoader getClassLoader(org.omg.CORBA.Object self) {
        ClassLoader cl = self == null ? null : self.getClass().getClassLoader();
        // Classes loaded by the bootstrap loader report a null loader; the thread's context loader
        // is used for them instead.
        return cl != null ? cl : Thread.currentThread().getContextClassLoader();
    }
}
