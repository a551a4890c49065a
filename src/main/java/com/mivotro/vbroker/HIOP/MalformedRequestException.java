/*
 * Checked exception with an optional message, constructible only inside this package.
 */
package com.mivotro.vbroker.HIOP;

public class MalformedRequestException extends Exception {
    MalformedRequestException() {
        super();
    }
    MalformedRequestException(String m) {
        super(m);
    }
}
