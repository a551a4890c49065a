/*
 * Stand-in for the JDataStore store API (not served by any registry): a store error.
 */
package com.borland.datastore;

import com.borland.dx.dataset.DataSetException;

public class DataStoreException extends DataSetException {
    public DataStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
