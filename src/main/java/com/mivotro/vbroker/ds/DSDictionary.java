/*
 * A dictionary of DSAssoc pairs held in the inherited _objArray under each pair's key. Entries go
 * in through add or addAssoc and are found or removed by key, while reading and writing are left
 * to DSSet.
 */
package com.mivotro.vbroker.ds;

import java.util.Enumeration;

/**
 * Class DSDictionary
 *
 */
public class DSDictionary extends DSSet
{

    // Operations

    public DSDictionary() {
        // The default size of 16 is passed on to DSSet.
        this(16);
    }

    public DSDictionary(int size) {
        super (size);
    }

    public DSResource add (DSResource newElement)
    {
        // Anything that is not a DSAssoc is ignored, and null is returned.
        if (!(newElement instanceof DSAssoc))
            return null;

        DSAssoc assoc = (DSAssoc) newElement;
        // Stored under the pair's key; whatever put returns is handed back to the caller.
        return (DSResource) _objArray. put(assoc.key(), assoc);
    }

    public boolean remove (DSResource oldElement) {
        if (!(oldElement instanceof DSAssoc))
            return false;

        DSAssoc assoc = (DSAssoc) oldElement;
        return removeAssoc (assoc);
    }

    public DSAssoc addAssoc (DSResource key, DSResource value)
    {
        DSAssoc assoc = new DSAssoc (key, value);
        _objArray. put (key, assoc);
        return assoc;
    }

    /**
     * Looks up only the pair's key, so a pair with that key is removed whatever its value.
     */
    public boolean removeAssoc (DSAssoc assoc) {
        if (_objArray.remove(assoc.key()) != null)
            return true;
        return false;
    }

    public DSAssoc assocAt (DSResource key)
    {
        return(DSAssoc)_objArray.get(key);
    }



    public boolean includesKey (DSResource key)
    {
        return _objArray.containsKey(key);
    }

    public boolean removeKey (DSResource key)
    {
        if (_objArray.remove(key) != null)
            return true;
        return false;
    }

    public DSAssoc atKey (DSResource key)
    {
        return (DSAssoc) _objArray.get(key);
    }

    /**
     * Counts pairs whose value, not key, equals the argument, so includes from DSCollection tests
     * values; each stored element is cast to DSAssoc.
     */
    public int occurrencesOf(DSResource value) {
        int occ = 0;
        Enumeration e = super.elements();
        while (e.hasMoreElements()) {
            DSAssoc assoc = (DSAssoc) e.nextElement();
            if (value.equals(assoc.value())) {
                ++ occ;
            }
        }
        return occ;
    }

    public void read (IStream input)
    {
        super.read(input);
    }

    public void write (OStream output)
    {
        super.write(output);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

} // DSDictionary
