/*
 * Stand-in for the IDL compiler's enum node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

import java.util.Vector;

/**
 * An enum. Its members' names are in _memberNames; the EnumNameNode of a member, which a union
 * label of this type refers to, is held in the enum's contents.
 */
public class EnumNode extends Node implements Type {
    public Vector _memberNames = new Vector();

    public int kind() {
        return 12;
    }

    /**
     * Adds a member and defines its EnumNameNode; a name that is already a member is reported
     * and not added.
     */
    public void addMember(String name) {
        if (_memberNames.contains(name)) {
            error("Comp.AST.duplicateName", name);
            return;
        }
        _memberNames.addElement(name);
        toEnumName(name);
    }

    /**
     * Returns the EnumNameNode of the named member, defining it when the member was
     * set without one.
     *
     * @return the node, or null when the enum has no such member (reported as an error)
     */
    public Object toEnumName(String name) {
        int index = _memberNames.indexOf(name);
        if (index < 0) {
            error("Comp.AST.undefinedName", name);
            return null;
        }
        EnumNameNode node = (EnumNameNode) lookupLocal(name);
        if (node == null)
            node = (EnumNameNode) define(26, name, null, null, null);
        node._index = index;
        return node;
    }
}
