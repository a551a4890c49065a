/*
 * Streamable carrier of one BiDirIIOPServiceContext; reading, writing and the TypeCode all come
 * from BiDirIIOPServiceContextHelper.
 */
package com.mivotro.vbroker.IIOP;

public final class BiDirIIOPServiceContextHolder implements org.omg.CORBA.portable.Streamable
{
    public BiDirIIOPServiceContext value;

    public BiDirIIOPServiceContextHolder()
    {
    }

    public BiDirIIOPServiceContextHolder(BiDirIIOPServiceContext initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // Overwrites value with the newly decoded context.
        value = BiDirIIOPServiceContextHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        // Marshals whatever value currently refers to, so a caller fills it in before writing.
        BiDirIIOPServiceContextHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return BiDirIIOPServiceContextHelper.type();
    }
}
