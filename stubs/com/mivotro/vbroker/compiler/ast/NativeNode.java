/*
 * Stand-in for the IDL compiler's native type node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class NativeNode extends Node implements Type {
    public int kind() {
        return 23;
    }
}
