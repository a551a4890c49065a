package com.borland.security.provider.authz;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * A role of a role map: a caller is in the role when one of its rules matches the caller's
 * attributes, or when the caller is in one of the roles it refers to. A RUNAS entry names the
 * alias of the identity the role runs as.
 */
public class Role extends Element {
    public String _name;
    /**
     * Kept in file order: getAlias returns the first RUNAS entry, and matches stops at the first
     * hit.
     */
    private ArrayList _elements = new ArrayList();
    private boolean _finished;
    private boolean _matching;

    public Role(String name) {
        _name = name;
    }

    public void add(Element element) {
        _elements.add(element);
    }

    void finish() throws IllegalRuleException {
        // Runs once per role, however often finish is called.
        if (_finished) return;
        _finished = true;
        for (Iterator it = _elements.iterator(); it.hasNext();) {
            ((Element) it.next()).finish();
        }
    }

    /**
     * The run-as alias of the role, or null if it has none.
     */
    public String getAlias() {
        for (Iterator it = _elements.iterator(); it.hasNext();) {
            Object e = it.next();
            if (e instanceof RunAsAlias) {
                return ((RunAsAlias) e)._alias;
            }
        }
        return null;
    }

    public boolean matches(Map attributes) {
        // A role that refers back to itself matches only through its own rules.
        if (_matching) return false;
        // Set for the length of the call, so a cycle such as A refers to B refers to A ends in
        // false rather than endless recursion.
        _matching = true;
        try {
            for (Iterator it = _elements.iterator(); it.hasNext();) {
                Object e = it.next();
                if (e instanceof Rule && ((Rule) e).matches(attributes)) return true;
                if (e instanceof RoleRef && ((RoleRef) e)._role.matches(attributes)) return true;
            }
            return false;
        } finally {
            // Cleared in finally, so an exception does not leave the role unmatchable.
            _matching = false;
        }
    }

    public boolean equals(Object obj) {
        // Equality is by name alone, as RoleMap keeps one Role per name.
        return obj instanceof Role && _name.equals(((Role) obj)._name);
    }

    public int hashCode() {
        return _name.hashCode();
    }

    public void write(PrintWriter writer) throws IOException {
        super.write(writer);
        // Written as "name {", the elements, then "}", the shape RoleMap.read parses.
        writer.println(_name + " {");
        for (Iterator it = _elements.iterator(); it.hasNext();) {
            ((Element) it.next()).write(writer);
        }
        writer.println("}");
    }
}
