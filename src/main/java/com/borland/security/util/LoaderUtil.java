package com.borland.security.util;

/**
 * Loads the classes that configurations name (providers, JDBC drivers), through the thread's
 * context class loader first, then this class's own loader.
 */
public class LoaderUtil {

    public static Class loadClass(String name) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            try {
                // Passing true runs the class's static initializers.
                return Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) {
                // fall back to our own loader
            }
        }
        // Uses LoaderUtil's own loader, when the context loader is absent or does not have the
        // class.
        return Class.forName(name);
    }
}
