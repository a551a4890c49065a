/*
 * Stand-in for the IDL compiler's array type node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class ArrayNode extends Node implements Type {
    public Type _elementType;
    public int _length;

    public int kind() {
        return 16;
    }
}
