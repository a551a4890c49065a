/*
 * Stand-in for the IDL compiler's primitive type node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

public class PrimitiveNode extends Node implements Type {
    /** The org.omg.CORBA.PrimitiveKind value. */
    public int _primitiveKind;

    public int kind() {
        return 13;
    }

    /**
     * Writes a union label as an IDL literal: TRUE or FALSE, a quoted character with escapes,
     * an enum member's name, or the number.
     */
    public static String format(Object label) {
        if (label instanceof Boolean)
            return ((Boolean) label).booleanValue() ? "TRUE" : "FALSE";
        if (label instanceof EnumNameNode)
            return ((Node) label)._name;
        if (label instanceof Character) {
            char c = ((Character) label).charValue();
            if (c == '\'' || c == '\\')
                return "'\\" + c + "'";
            if (c >= ' ' && c < 0x7f)
                return "'" + c + "'";
            String hex = Integer.toHexString(c);
            return c > 0xff ? "L'\\u" + hex + "'" : "'\\x" + hex + "'";
        }
        return String.valueOf(label);
    }
}
