/*
 * Wraps a single CodeSetComponent so it can travel as an out or inout argument; _read and _write
 * hand the marshalling to CodeSetComponentHelper, and _type returns that helper's TypeCode.
 */
package com.mivotro.vbroker.CONV_FRAME;

public final class CodeSetComponentHolder implements org.omg.CORBA.portable.Streamable
{
    public CodeSetComponent value;

    public CodeSetComponentHolder()
    {
    }

    public CodeSetComponentHolder(CodeSetComponent initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        value = CodeSetComponentHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        CodeSetComponentHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return CodeSetComponentHelper.type();
    }
}
