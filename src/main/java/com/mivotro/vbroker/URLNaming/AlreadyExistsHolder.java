/*
 * Wraps an AlreadyExists value for CORBA streaming: _read and _write hand marshaling to
 * AlreadyExistsHelper, and _type reports its TypeCode.
 */
package com.mivotro.vbroker.URLNaming;

public final class AlreadyExistsHolder implements org.omg.CORBA.portable.Streamable
{
    public AlreadyExists value;

    public AlreadyExistsHolder() {}

    public AlreadyExistsHolder(AlreadyExists initial) { value = initial; }

    /**
     * Overwrites value with a newly read instance.
     */
    public void _read(org.omg.CORBA.portable.InputStream in) { value = AlreadyExistsHelper.read(in); }

    public void _write(org.omg.CORBA.portable.OutputStream out) { AlreadyExistsHelper.write(out, value); }

    public org.omg.CORBA.TypeCode _type() { return AlreadyExistsHelper.type(); }
}
