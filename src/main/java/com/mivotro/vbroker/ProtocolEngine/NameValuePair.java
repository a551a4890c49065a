/*
 * Holds one string name and one string value as an IDL struct, with printing, equality and hashing
 * over both fields. The default constructor sets both to empty strings; the other constructor
 * stores whatever it is given, nulls included. equals and hashCode treat nulls the same way, so
 * equal pairs hash alike.
 */
package com.mivotro.vbroker.ProtocolEngine;

import org.omg.CORBA.portable.IDLEntity;

/**
 * The NameValuePair struct holds a single name-value pair.
 */
public final class NameValuePair implements IDLEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * Name of the attribute
     */
    public String name;

    /**
     * Value of the attribute
     */
    public String value;

    public NameValuePair()
    {
        name = "";
        value = "";
    } // ctor

    public NameValuePair(String _name, String _value)
    {
        name = _name;
        value = _value;
    } // ctor

    public String toString()
    {
        StringBuffer sb = new StringBuffer("struct com.mivotro.vbroker.ProtocolEngine.NameValuePair {\n");
        sb.append("java.lang.String name=");
        // Strings are printed in quotes, while a null is printed as the bare word null.
        sb.append((name != null ? ("\"" + name + "\"") : null)).append(",\n");
        sb.append("java.lang.String value=");
        sb.append((value != null ? ("\"" + value + "\"") : null)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (o instanceof NameValuePair)
        {
            NameValuePair that = (NameValuePair)o;
            // Names are compared null-safely first, and values are compared only when the names
            // match.
            boolean ___test = this.name == that.name || this.name != null && that.name != null && this.name.equals(that.name);
            if (___test)
                ___test = this.value == that.value || this.value != null && that.value != null && this.value.equals(that.value);
            return ___test;
        }
        else
        {
            return false;
        }
    }

    public int hashCode()
    {
        // Null fields are skipped, so name null with value "x" hashes the same as name "x" with
        // value null, yet the two are not equal.
        int ___result = -1662568654;
        if (name != null)
            ___result = ___result * 31 + name.hashCode();
        if (value != null)
            ___result = ___result * 31 + value.hashCode();
        return ___result;
    }

} // class NameValuePair
