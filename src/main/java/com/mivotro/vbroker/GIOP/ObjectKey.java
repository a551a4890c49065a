package com.mivotro.vbroker.GIOP;

/**
 * valuetype ObjectKey: the object key of a profile; the ORB's object ids are its kinds.
 */
public abstract class ObjectKey implements org.omg.CORBA.portable.ValueBase
{
    private static final long serialVersionUID = 1L;
    /**
     * One shared array, returned as is by _truncatable_ids; a caller that changes it changes it
     * for every instance.
     */
    private static final String[] _truncatable_ids = { ObjectKeyHelper.id() };

    public ObjectKey()
    {
    }

    public String[] _truncatable_ids()
    {
        return _truncatable_ids;
    }

    public abstract byte[] id();

    public abstract byte[] toOctetSequence();
}
