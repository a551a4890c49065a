/*
 * Wraps an ExportedNames array for out and inout parameters, reading and writing it through
 * ExportedNamesHelper.
 */
package com.borland.security.csiv2;

public final class ExportedNamesHolder implements org.omg.CORBA.portable.Streamable {
    public GSSNTExportedName[] value;

    public ExportedNamesHolder() {
    }

    public ExportedNamesHolder(GSSNTExportedName[] value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = ExportedNamesHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        ExportedNamesHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ExportedNamesHelper.type();
    }
}
