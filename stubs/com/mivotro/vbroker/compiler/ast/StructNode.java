/*
 * Stand-in for the IDL compiler's struct node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class StructNode extends FieldNode implements Type {
    public int kind() {
        return 10;
    }
}
