package com.mivotro.vbroker.CORBA;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
 * The ORB's Any (AnyImpl implements it): the standard one plus extraction into a holder, enums by
 * their ordinal, abstract interfaces and a copy.
 */
public abstract class Any extends org.omg.CORBA.Any {
    /**
     * Fills the given holder from this Any's value.
     */
    public abstract void extract_Streamable(Streamable s);

    /**
     * Enums go in and out as their ordinal, with tc naming the enum type that ordinal belongs to.
     */
    public abstract void insert_enum(int e, TypeCode tc);

    public abstract int extract_enum(TypeCode tc);

    public abstract void insert_Abstract(java.lang.Object obj);

    /**
     * Unlike the one-argument form, this one also takes a TypeCode.
     */
    public abstract void insert_Abstract(java.lang.Object obj, TypeCode tc);

    public abstract java.lang.Object extract_Abstract();

    /** A copy of this Any and its value. */
    public abstract org.omg.CORBA.Any Clone();
}
