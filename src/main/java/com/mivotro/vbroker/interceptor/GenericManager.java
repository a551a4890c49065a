package com.mivotro.vbroker.interceptor;

import java.util.Vector;

/**
 * Keeps the interceptors registered with a manager, in the order they were added.
 */
public class GenericManager implements InterceptorManager {

    /**
     * Vector keeps the add order, and duplicates are kept as separate entries.
     */
    private final Vector _interceptors = new Vector();

    public void add(java.lang.Object interceptor) {
        _interceptors.addElement(interceptor);
    }

    public void remove(java.lang.Object interceptor) {
        _interceptors.removeElement(interceptor);
    }

    public void removeAll() {
        _interceptors.removeAllElements();
    }

    public int length() {
        return _interceptors.size();
    }

    /**
     * Copies the interceptors into the array, which must be at least length() long.
     */
    public void copy(java.lang.Object[] interceptors) {
        // Holds the Vector's own lock for the whole loop, so no add or remove interleaves. Each
        // Vector call alone locks only itself.
        synchronized (_interceptors) {
            // Copies only as many interceptors as both sizes allow; a short array gets the first
            // ones and the rest are left out.
            for (int i = 0; i < interceptors.length && i < _interceptors.size(); i++)
                interceptors[i] = _interceptors.elementAt(i);
        }
    }
}
