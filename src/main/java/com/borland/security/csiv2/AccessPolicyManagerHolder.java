package com.borland.security.csiv2;

import org.omg.CORBA.portable.Streamable;

/**
 * <br>
 * com.borland.security.csiv2.AccessPolicyManagerHolder <br>
 * Holder class for : com.borland.security.csiv2.AccessPolicyManager
 */
public final class AccessPolicyManagerHolder
    implements Streamable
{
    /**
     * The held value of type,  com.borland.security.csiv2.AccessPolicyManager
     */
    public AccessPolicyManager value;

    /**
     * Indicates that the held value is uninitialized.
     * The default constructor must not attempt to create a non-nil object reference.
     */
    public AccessPolicyManagerHolder ()
    {
    }

    /**
     * Indicates that the held value of type,  com.borland.security.csiv2.AccessPolicyManager
     * is initialized to the supplied value.
     * @param a_value a value of type com.borland.security.csiv2.AccessPolicyManager
     */
    public AccessPolicyManagerHolder (final com.borland.security.csiv2.AccessPolicyManager a_value)
    {
        // The reference is stored as given; null stays null until _read.
        value = a_value;
    }


    /**
     * Reads CDR representation from an InputStream.
     * @param i an <tt>org.omg.CORBA.portable.InputStream</tt> to read from
     */
    public void _read (final org.omg.CORBA.portable.InputStream i)
    {
        // Requires a CORBA 2.3 input stream; the helper throws BAD_PARAM otherwise.
        value = com.borland.security.csiv2.AccessPolicyManagerHelper.read (i);
    }

    /**
     * Writes CDR representation to an OutputStream.
     * @param o an <tt>org.omg.CORBA.portable.OutputStream</tt> to write to
     */
    public void _write (final org.omg.CORBA.portable.OutputStream o)
    {
        // The held value is written as an abstract interface, so it may be a reference or a value.
        com.borland.security.csiv2.AccessPolicyManagerHelper.write (o, value);
    }

    /**
     *   Return the com.borland.security.csiv2.AccessPolicyManager TypeCode
     * @return a Typecode
     */
    public org.omg.CORBA.TypeCode _type ()
    {
        // Delegates so the holder and helper always report the same TypeCode.
        return com.borland.security.csiv2.AccessPolicyManagerHelper.type ();
    }

}
