/*
 * Abstract base for resource collections: subclasses supply adding, removal, size and counting,
 * and includes and isEmpty are built on those.
 */
package com.mivotro.vbroker.ds;

/**
 * Class DSCollection
 *
 */

public abstract class DSCollection implements DSResource, Cloneable
{
    public DSCollection() {
        // empty
    }

    // Operations
    public abstract DSResource add (DSResource newElement);
    public abstract boolean remove (DSResource oldElement);
    public abstract void removeAll();
    public abstract int size();
    public abstract int occurrencesOf(DSResource element);

    /**
     * True for any nonzero count that the subclass's occurrencesOf reports.
     */
    public boolean includes (DSResource aRescource) {
        return occurrencesOf(aRescource) != 0;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Cloning is refused at this level; a subclass must override clone to allow it.
     */
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

} // DSCollection
