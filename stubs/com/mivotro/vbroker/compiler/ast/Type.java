/*
 * Stand-in for the IDL compiler's type marker, which is not in the project: implemented by every
 * node that can be used as a type.
 */
package com.mivotro.vbroker.compiler.ast;

public interface Type {
    /** The definition kind of the node, as Node.kind(). */
    int kind();
}
