/*
 * Holds a ReqFailure for CORBA stream transfer, forwarding read, write and TypeCode requests to
 * ReqFailureHelper.
 */
package com.mivotro.vbroker.URLNaming;

public final class ReqFailureHolder implements org.omg.CORBA.portable.Streamable
{
    public ReqFailure value;

    public ReqFailureHolder() {}

    public ReqFailureHolder(ReqFailure initial) { value = initial; }

    /**
     * Replaces any prior value with the decoded one.
     */
    public void _read(org.omg.CORBA.portable.InputStream in) { value = ReqFailureHelper.read(in); }

    public void _write(org.omg.CORBA.portable.OutputStream out) { ReqFailureHelper.write(out, value); }

    public org.omg.CORBA.TypeCode _type() { return ReqFailureHelper.type(); }
}
