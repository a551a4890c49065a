/*
 * Stand-in for the IDL compiler's exception node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class ExceptionNode extends FieldNode {
    public int kind() {
        return 4;
    }
}
