/*
 * Stand-in for the IDL compiler's in-memory output buffer; the compiler is not in the project.
 * toString gives all that was written.
 */
package com.mivotro.vbroker.compiler.util;

public class StringBufferWriter extends BufferWriter {
    private final StringBuffer _buffer = new StringBuffer();

    public StringBufferWriter(ErrorReporter er) {
    }

    public void write(String text) {
        _buffer.append(text);
    }

    public String toString() {
        return _buffer.toString();
    }
}
