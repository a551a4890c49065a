/*
 * Stand-in for the JDataStore data set API (not served by any registry): a data set error. It
 * carries the SQL error of the embedded H2 database the stand-in hands on to.
 */
package com.borland.dx.dataset;

public class DataSetException extends RuntimeException {
    public DataSetException(String message) {
        super(message);
    }

    public DataSetException(String message, Throwable cause) {
        super(message, cause);
    }
}
