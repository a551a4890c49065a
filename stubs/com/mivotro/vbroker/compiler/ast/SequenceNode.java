/*
 * Stand-in for the IDL compiler's sequence type node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class SequenceNode extends Node implements Type {
    public Type _elementType;
    /** The bound, 0 when unbounded. */
    public int _bound;

    public int kind() {
        return 15;
    }
}
