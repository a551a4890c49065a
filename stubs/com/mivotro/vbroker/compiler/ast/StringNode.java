/*
 * Stand-in for the IDL compiler's bounded or unbounded string type node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class StringNode extends Node implements Type {
    /** The bound, 0 when unbounded. */
    public int _bound;

    public int kind() {
        return 14;
    }
}
