/*
 * Stand-in for the IDL compiler's module node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class ModuleNode extends Node {
    public int kind() {
        return 6;
    }
}
