/*
 * Holder for a ComponentValue array; ComponentValueListHelper marshals the sequence and provides
 * its TypeCode.
 */
package com.mivotro.vbroker.IOP;

public final class ComponentValueListHolder implements org.omg.CORBA.portable.Streamable
{
    public ComponentValue[] value;

    public ComponentValueListHolder()
    {
    }

    public ComponentValueListHolder(ComponentValue[] initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // The returned array replaces the field, so any array held before is no longer referenced
        // here.
        value = ComponentValueListHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        // The current array, possibly null if never set, is handed to the helper as it stands.
        ComponentValueListHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ComponentValueListHelper.type();
    }
}
