package com.mivotro.vbroker.util;

import java.util.Hashtable;

/**
 * Base of the loaders a service reaches by class name only, so that the caller compiles and runs
 * without the loader's own dependencies: getInstance makes (once) the named subclass, and exec
 * runs one of its numbered operations.
 */
public abstract class DynamicLoader {

    private static final Hashtable _instances = new Hashtable();

    public static DynamicLoader getInstance(String className) throws Exception {
        DynamicLoader loader = (DynamicLoader) _instances.get(className);
        if (loader == null) {
            // The named class must be a DynamicLoader subclass with a no-argument constructor;
            // otherwise the reflection or the cast throws to the caller.
            loader = (DynamicLoader) Class.forName(className).getDeclaredConstructor().newInstance();
            // Cached by class name, so later calls return this instance without loading the class
            // again.
            _instances.put(className, loader);
        }
        return loader;
    }

    /** Runs operation op with its arguments and returns its result. */
    public abstract Object exec(int op, Object[] args) throws Exception;
}
