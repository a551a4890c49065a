/*
 * Stand-in for the IDL compiler's attribute node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class AttributeNode extends Node {
    public Type _type;
    public boolean _readonly;

    public int kind() {
        return 2;
    }
}
