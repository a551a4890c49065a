/*
 * Stand-in for the IDL compiler's value type node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class ValueNode extends InheritableNode implements Type {
    public int kind() {
        return 20;
    }
}
