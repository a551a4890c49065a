/*
 * Stand-in for the IDL compiler's fixed-point type node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class FixedNode extends Node implements Type {
    public short _digits;
    public short _scale;

    public int kind() {
        return 19;
    }
}
