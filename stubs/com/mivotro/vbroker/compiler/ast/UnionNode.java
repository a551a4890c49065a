/*
 * Stand-in for the IDL compiler's union node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

import java.util.Vector;

/**
 * A union. Labels are Long for integer discriminators, Character for char and wchar, Boolean
 * for boolean and the EnumNameNode for an enum.
 */
public class UnionNode extends FieldNode implements Type {
    public Type _discriminator;
    /** One Vector of labels per member, by position. */
    public Vector _memberLabels = new Vector();
    /** The position of the default member, -1 when there is none. */
    public int _defaultIndex = -1;

    public int kind() {
        return 11;
    }

    /**
     * Adds a member with no labels yet; its labels go in the last Vector of _memberLabels.
     */
    public void addMember(Type type, String name) {
        int count = _memberNames.size();
        super.addMember(type, name);
        if (_memberNames.size() > count)
            _memberLabels.addElement(new Vector());
    }

    /**
     * Tells whether a member already has this label.
     */
    public boolean labelExists(Object label) {
        for (int i = 0; i < _memberLabels.size(); i++)
            if (((Vector) _memberLabels.elementAt(i)).contains(label))
                return true;
        return false;
    }

    /**
     * Reports a label that is not a value of the discriminator's type.
     */
    public void verifyLabelTypeMatch(Object label) {
        Type disc = _discriminator;
        while (disc instanceof AliasNode)
            disc = ((AliasNode) disc)._original;
        boolean match = false;
        if (disc instanceof EnumNode)
            match = label instanceof EnumNameNode && ((Node) label)._container == disc;
        else if (disc instanceof PrimitiveNode) {
            switch (((PrimitiveNode) disc)._primitiveKind) {
            case 2: // short
                match = inRange(label, Short.MIN_VALUE, Short.MAX_VALUE);
                break;
            case 3: // long
                match = inRange(label, Integer.MIN_VALUE, Integer.MAX_VALUE);
                break;
            case 4: // unsigned short
                match = inRange(label, 0, 0xffff);
                break;
            case 5: // unsigned long
                match = inRange(label, 0, 0xffffffffL);
                break;
            case 16: // long long
            case 17: // unsigned long long, kept in the bits of a long
                match = label instanceof Long;
                break;
            case 8: // boolean
                match = label instanceof Boolean;
                break;
            case 9: // char
                match = label instanceof Character && ((Character) label).charValue() <= 0xff;
                break;
            case 19: // wchar
                match = label instanceof Character;
                break;
            }
        }
        if (!match)
            error("Comp.AST.labelTypeMismatch", PrimitiveNode.format(label));
    }

    private static boolean inRange(Object label, long min, long max) {
        return label instanceof Long && ((Long) label).longValue() >= min && ((Long) label).longValue() <= max;
    }
}
