/*
 * Stand-in for the IDL compiler's node of a definition with named, typed members (struct,
 * exception, union), which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

import java.util.Vector;

public abstract class FieldNode extends Node {
    /** The members' names (String) and types (Type), by position. */
    public Vector _memberNames = new Vector();
    public Vector _memberTypes = new Vector();

    /**
     * Adds a member; a name that is already a member is reported and not added.
     */
    public void addMember(Type type, String name) {
        if (_memberNames.contains(name)) {
            error("Comp.AST.duplicateName", name);
            return;
        }
        _memberNames.addElement(name);
        _memberTypes.addElement(type);
    }
}
