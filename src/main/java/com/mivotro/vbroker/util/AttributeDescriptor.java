package com.mivotro.vbroker.util;

import java.lang.reflect.Method;

/**
 * One attribute of a remote interface, as TypeDescriptor maps it from a getX / isX accessor and
 * an optional setX mutator.
 */
public class AttributeDescriptor {
    public String _name;        // the IDL name
    public Method _get;         // the accessor (getX, or isX for a boolean)
    public Method _booleanGet;  // the isX accessor, if there is one
    public Method _set;         // the mutator, null for a readonly attribute
    /**
     * Set only by mangle, so it tells whether the name carries the "__" suffix.
     */
    boolean _mangled = false;

    AttributeDescriptor(String name) {
        _name = name;
    }

    /** An attribute whose name clashes with an operation takes the suffix "__". */
    final void mangle() {
        // Each call appends again, so running mangle twice on one attribute gives the suffix
        // "____".
        _name = _name + "__";
        _mangled = true;
    }

    final void debugPrint() {
        System.out.println("  {");
        System.out.println("    _name = " + _name);
        System.out.println("    _get = " + _get);
        System.out.println("    _set = " + _set);
        System.out.println("  }");
    }

    /**
     * Writes the same lines as debugPrint(), but through the logger at the given level instead of
     * standard output.
     */
    final void debugPrint(VBLogger l, VBLogLevel level) {
        l.log(level, "  {", null, null, null);
        l.log(level, "    _name = " + _name, null, null, null);
        l.log(level, "    _get = " + _get, null, null, null);
        l.log(level, "    _set = " + _set, null, null, null);
        l.log(level, "  }", null, null, null);
    }
}
