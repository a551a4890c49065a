/*
 * Streamable holder of one TaggedComponent; the work goes through TaggedComponentHelper.
 */
package com.mivotro.vbroker.IOP;

public final class TaggedComponentHolder implements org.omg.CORBA.portable.Streamable
{
    public TaggedComponent value;

    public TaggedComponentHolder()
    {
    }

    public TaggedComponentHolder(TaggedComponent initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // Each _read replaces value with a new component decoded from the stream.
        value = TaggedComponentHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        // Marshals the held component, which must be set beforehand.
        TaggedComponentHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return TaggedComponentHelper.type();
    }
}
