/*
 * Holds a TaggedProfile array so it can be passed as a CORBA out or inout parameter; _read, _write
 * and _type all delegate to TaggedProfileSeqHelper.
 */
package com.mivotro.vbroker.IOP;

public final class TaggedProfileSeqHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Null after the no-argument constructor until it is set directly or by _read.
     */
    public TaggedProfile[] value;

    public TaggedProfileSeqHolder()
    {
    }

    public TaggedProfileSeqHolder(TaggedProfile[] initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        value = TaggedProfileSeqHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        TaggedProfileSeqHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return TaggedProfileSeqHelper.type();
    }
}
