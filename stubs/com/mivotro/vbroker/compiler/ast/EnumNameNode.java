/*
 * Stand-in for the IDL compiler's enum member name node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class EnumNameNode extends Node {
    /** The position of the name among its enum's members. */
    public int _index;

    public int kind() {
        return 26;
    }
}
