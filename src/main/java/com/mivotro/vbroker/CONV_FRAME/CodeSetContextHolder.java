/*
 * Lets a CodeSetContext be passed as an out or inout argument; reading replaces value with the
 * result of CodeSetContextHelper.read, and writing and _type also defer to that helper.
 */
package com.mivotro.vbroker.CONV_FRAME;

public final class CodeSetContextHolder implements org.omg.CORBA.portable.Streamable
{
    public CodeSetContext value;

    public CodeSetContextHolder()
    {
    }

    public CodeSetContextHolder(CodeSetContext initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        value = CodeSetContextHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        CodeSetContextHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return CodeSetContextHelper.type();
    }
}
