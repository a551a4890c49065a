/*
 * Wraps a GSSNTExportedName for out and inout parameters, delegating reading, writing and the
 * TypeCode to GSSNTExportedNameHelper.
 */
package com.borland.security.csiv2;

public final class GSSNTExportedNameHolder implements org.omg.CORBA.portable.Streamable {
    public GSSNTExportedName value;

    public GSSNTExportedNameHolder() {
    }

    public GSSNTExportedNameHolder(GSSNTExportedName value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = GSSNTExportedNameHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        GSSNTExportedNameHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return GSSNTExportedNameHelper.type();
    }
}
