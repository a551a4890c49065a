/*
 * Stand-in for the IDL compiler's node of a definition that inherits (interface, value type),
 * which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

import java.util.Vector;

public abstract class InheritableNode extends Node {
    /** The nodes this definition inherits from. */
    public Vector _bases = new Vector();
}
