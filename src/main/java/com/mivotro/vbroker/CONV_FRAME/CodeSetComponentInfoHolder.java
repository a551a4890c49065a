/*
 * Carries one CodeSetComponentInfo as an out or inout argument: _read overwrites value with what
 * CodeSetComponentInfoHelper decodes, _write encodes whatever value currently holds through the
 * same helper, and _type reports its TypeCode.
 */
package com.mivotro.vbroker.CONV_FRAME;

public final class CodeSetComponentInfoHolder implements org.omg.CORBA.portable.Streamable
{
    public CodeSetComponentInfo value;

    public CodeSetComponentInfoHolder()
    {
    }

    public CodeSetComponentInfoHolder(CodeSetComponentInfo initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        value = CodeSetComponentInfoHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        CodeSetComponentInfoHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return CodeSetComponentInfoHelper.type();
    }
}
