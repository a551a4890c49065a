/*
 * Lets a CORBA stream marshal an InvalidURL held in value; InvalidURLHelper supplies the encoding
 * and the TypeCode.
 */
package com.mivotro.vbroker.URLNaming;

public final class InvalidURLHolder implements org.omg.CORBA.portable.Streamable
{
    public InvalidURL value;

    public InvalidURLHolder() {}

    public InvalidURLHolder(InvalidURL initial) { value = initial; }

    public void _read(org.omg.CORBA.portable.InputStream in) { value = InvalidURLHelper.read(in); }

    /**
     * Sends the current value through InvalidURLHelper.
     */
    public void _write(org.omg.CORBA.portable.OutputStream out) { InvalidURLHelper.write(out, value); }

    public org.omg.CORBA.TypeCode _type() { return InvalidURLHelper.type(); }
}
