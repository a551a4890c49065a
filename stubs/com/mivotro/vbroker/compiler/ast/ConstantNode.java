/*
 * Stand-in for the IDL compiler's constant node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class ConstantNode extends Node {
    public Type _type;
    public Object _value;

    public int kind() {
        return 3;
    }
}
