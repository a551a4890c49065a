/*
 * Holder for one TaggedProfile; TaggedProfileHelper provides the reading, the writing and the
 * TypeCode.
 */
package com.mivotro.vbroker.IOP;

public final class TaggedProfileHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Null after the no-argument constructor until set by the caller or _read.
     */
    public TaggedProfile value;

    public TaggedProfileHolder()
    {
    }

    public TaggedProfileHolder(TaggedProfile initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // Reading replaces any profile held before.
        value = TaggedProfileHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        TaggedProfileHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return TaggedProfileHelper.type();
    }
}
