/*
 * Stand-in for the IDL compiler's typedef node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class AliasNode extends Node implements Type {
    /** The type the alias names. */
    public Type _original;

    public int kind() {
        return 9;
    }
}
