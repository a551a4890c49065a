/*
 * Stand-in for the IDL compiler's output buffer; the compiler is not in the project.
 * A back-end writes its text through it; subclasses decide where the text goes.
 */
package com.mivotro.vbroker.compiler.util;

public abstract class BufferWriter {
    public abstract void write(String text);
}
