/*
 * Stand-in for the IDL compiler's value box node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class ValueBoxNode extends Node implements Type {
    public Type _boxed;

    public int kind() {
        return 21;
    }
}
