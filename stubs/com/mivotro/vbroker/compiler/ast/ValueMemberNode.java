/*
 * Stand-in for the IDL compiler's value type's state member node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class ValueMemberNode extends Node {
    public Type _type;
    /** PRIVATE_MEMBER or PUBLIC_MEMBER. */
    public short _access;

    public int kind() {
        return 22;
    }
}
