/*
 * Holds a tagged-component array for a multiple-component profile and marshals it through
 * MultipleComponentProfileHelper.
 */
package com.mivotro.vbroker.IOP;

public final class MultipleComponentProfileHolder implements org.omg.CORBA.portable.Streamable
{
    public TaggedComponent[] value;

    public MultipleComponentProfileHolder()
    {
    }

    public MultipleComponentProfileHolder(TaggedComponent[] initial)
    {
        // The array is stored by reference; changes the caller makes later show through this
        // holder.
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // Decoding yields a new array that replaces the field.
        value = MultipleComponentProfileHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        MultipleComponentProfileHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return MultipleComponentProfileHelper.type();
    }
}
