/*
 * A key/value pair of resources, written to a stream as the key followed by the value. Equality
 * and hashing use the key alone, so two pairs with the same key and different values compare
 * equal.
 */
package com.mivotro.vbroker.ds;

/**
 * Class DSAssoc
 *
 */
public class DSAssoc implements DSResource
{

    // Attributes
    private DSResource _key;
    private DSResource _value;

    // Operations
    public DSAssoc()
    {
        // empty
    }

    public DSAssoc (DSResource key, DSResource value) {
        _key = key;
        _value = value;
    }

    public DSResource key() {
        return _key;
    }

    public DSResource value() {
        return _value;
    }

    public void key(DSResource key) {
        _key = key;
    }

    public void value(DSResource value) {
        _value = value;
    }

    public void read (IStream input)
    {
        // Key then value, the same order write uses.
        _key = input. read_Resource();
        _value = input. read_Resource();
    }

    public void write (OStream output)
    {
        output. write_Resource (_key);
        output. write_Resource (_value);
    }


    /**
     * Deep copy: both key and value are cloned.
     */
    public Object clone() throws CloneNotSupportedException {
        DSAssoc clone = (DSAssoc) super.clone();
        clone._key   = (DSResource) _key.clone();
        clone._value = (DSResource) _value.clone();
        return clone;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DSAssoc))
            return false;

        DSAssoc assoc = (DSAssoc) obj;
        return _key.equals(assoc._key);
    }

    public int hashCode() {
        return _key.hashCode();
    }

} // DSAssoc
