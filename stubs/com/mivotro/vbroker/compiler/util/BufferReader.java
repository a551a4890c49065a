/*
 * Stand-in for the IDL compiler's input buffer; the compiler is not in the project.
 * The repository tools take one as their input but read their text from the repository, so it
 * has no members of its own.
 */
package com.mivotro.vbroker.compiler.util;

public abstract class BufferReader {
}
