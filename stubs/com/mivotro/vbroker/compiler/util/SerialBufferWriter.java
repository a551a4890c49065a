/*
 * Stand-in for the IDL compiler's default output; the compiler is not in the project.
 * The text goes to standard output in the order it is written.
 */
package com.mivotro.vbroker.compiler.util;

public class SerialBufferWriter extends BufferWriter {

    public SerialBufferWriter(ErrorReporter er) {
    }

    public void write(String text) {
        System.out.print(text);
        System.out.flush();
    }
}
