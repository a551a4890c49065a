package com.borland.security.csiv2;

import org.omg.CORBA.portable.Streamable;

/**
 * <br>
 * com.borland.security.csiv2.ASMechValueHolder <br>
 * Holder class for : com.borland.security.csiv2.ASMechValue
 */
public final class ASMechValueHolder
    implements Streamable
{
    /**
     * The held value of type,  com.borland.security.csiv2.ASMechValue
     */
    public ASMechValue value;

    /**
     * Indicates that the held value is uninitialized.
     * The default constructor must not attempt to create a non-nil object reference.
     */
    public ASMechValueHolder ()
    {
    }

    /**
     * Indicates that the held value of type,  com.borland.security.csiv2.ASMechValue
     * is initialized to the supplied value.
     * @param a_value a value of type com.borland.security.csiv2.ASMechValue
     */
    public ASMechValueHolder (final com.borland.security.csiv2.ASMechValue a_value)
    {
        // The reference is stored as given; null is allowed and stays null until _read.
        value = a_value;
    }


    /**
     * Reads CDR representation from an InputStream.
     * @param i an <tt>org.omg.CORBA.portable.InputStream</tt> to read from
     */
    public void _read (final org.omg.CORBA.portable.InputStream i)
    {
        // Replaces the held value with one read through the helper, which requires a CORBA 2.3
        // stream.
        value = com.borland.security.csiv2.ASMechValueHelper.read (i);
    }

    /**
     * Writes CDR representation to an OutputStream.
     * @param o an <tt>org.omg.CORBA.portable.OutputStream</tt> to write to
     */
    public void _write (final org.omg.CORBA.portable.OutputStream o)
    {
        // Writes the held value as is; a null value is passed straight to the helper.
        com.borland.security.csiv2.ASMechValueHelper.write (o, value);
    }

    /**
     *   Return the com.borland.security.csiv2.ASMechValue TypeCode
     * @return a Typecode
     */
    public org.omg.CORBA.TypeCode _type ()
    {
        // Delegates so the holder and helper always report the same TypeCode.
        return com.borland.security.csiv2.ASMechValueHelper.type ();
    }

}
