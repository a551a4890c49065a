/*
 * Stand-in for the IDL compiler's interface node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class InterfaceNode extends InheritableNode implements Type {
    public boolean _abstract;

    public int kind() {
        return 5;
    }
}
