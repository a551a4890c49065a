package com.mivotro.vbroker.util;

import java.lang.reflect.Field;

import org.omg.CORBA.TypeCode;

/**
 * One data member of a value type, as TypeDescriptor maps it: its Java and IDL names, its type's
 * descriptor and TypeCode, and the reflected field that holds it.
 */
public class FieldDescriptor {
    public String _name;        // the Java name (mangled for case or for a clash with an operation)
    public String _idlName;     // the IDL name
    public Class _class;        // the field's type
    public TypeDescriptor _desc; // the descriptor of the field's type
    public TypeCode _type;      // the TypeCode of the field's type
    public Field _field;        // the field itself, null until the declared fields are read
    public boolean _public;
    public Object _value;       // the value of a constant
    boolean _mangled = false;

    FieldDescriptor(String name, Class type, Class declaringClass, boolean runtime) {
        _name = name;
        // The IDL name starts from the Java name through TypeDescriptor.mangle; mangle() below
        // later adds a suffix to both names.
        _idlName = TypeDescriptor.mangle(name);
        _class = type;
        // For a type that is still being built (a recursive value) this is its recursive TypeCode.
        _desc = TypeDescriptor.get(type, runtime);
        // The reference is copied once, here; if the descriptor later replaces its _typeCode, this
        // field keeps the earlier one.
        _type = _desc._typeCode;
    }

    /** A member whose name clashes with an operation takes the suffix "__". */
    final void mangle() {
        _name = _name + "__";
        // Both names take the suffix, so the Java and IDL names stay in step; a second call adds
        // another "__" to each.
        _idlName = _idlName + "__";
        _mangled = true;
    }

    final void debugPrint() {
        System.out.println("  {");
        System.out.println("    _name = " + _name);
        System.out.println("    _idlName = " + _idlName);
        System.out.println("    _field = " + _field);
        System.out.println("  }");
    }

    final void debugPrint(VBLogger l, VBLogLevel level) {
        l.log(level, "  {", null, null, null);
        l.log(level, "    _name = " + _name, null, null, null);
        l.log(level, "    _idlName = " + _idlName, null, null, null);
        l.log(level, "    _field = " + _field, null, null, null);
        l.log(level, "  }", null, null, null);
    }
}
