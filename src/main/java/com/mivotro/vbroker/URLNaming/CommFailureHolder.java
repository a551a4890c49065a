/*
 * Carries a CommFailure through CORBA streams, with CommFailureHelper doing the reading, writing
 * and TypeCode lookup.
 */
package com.mivotro.vbroker.URLNaming;

public final class CommFailureHolder implements org.omg.CORBA.portable.Streamable
{
    public CommFailure value;

    /**
     * value stays null until assigned or filled by _read.
     */
    public CommFailureHolder() {}

    public CommFailureHolder(CommFailure initial) { value = initial; }

    public void _read(org.omg.CORBA.portable.InputStream in) { value = CommFailureHelper.read(in); }

    public void _write(org.omg.CORBA.portable.OutputStream out) { CommFailureHelper.write(out, value); }

    public org.omg.CORBA.TypeCode _type() { return CommFailureHelper.type(); }
}
