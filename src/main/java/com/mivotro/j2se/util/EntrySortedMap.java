package com.mivotro.j2se.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

/**
 * <b>Map that is sorted based on the ordering with which keys are added. </b>
 * <P>
 * General Notes:
 * <P>
 * This class can be a wrapper for another map. Notable behaviors:
 * <UL>
 * <li> Entries are sorted based on the ordering with which keys are added. Means it is
 * not sorted based on entry values.
 * <li>Boolean property <code>reorderDuplicates</code>. Only applicable when a key within
 * the map is put twice.
 * <li>If <b>false</b>, it is almost like a simple <code>Map</code>; value being
 * replaced but order retained.
 * <li>If <b>true</b>, key is moved to the back of the ordering every time it is
 * replaced.
 * </UL>
 * Most method calls are forwarded to contained map object.
 * <P>
 * <code>entrySet()</code> returns entries of type <code>EntrySortedMap.SortedEntry</code>
 * which implements <code>equals()</code> and <code>hashCode()</code>.
 */
public class EntrySortedMap implements SortedMap, Serializable {
    // MEMBER VARIABLES
    // ========================================================================

    protected Map m_map;
    /**
     * This keeps keys in iteration order. It must hold exactly the keys of m_map, each once.
     */
    protected LinkedList m_ordering;
    /**
     * This maps each key to the sequence number the comparator uses. Numbers only grow, so a
     * re-added key sorts after the older ones.
     */
    protected Map m_seqnos;
    protected int m_lastseq;
    protected boolean m_reorderDuplicates;

    // CONSTRUCTORS
    // ========================================================================

    /**
     * Wraps the given map; its existing keys are ordered as its entry set returns
     * them.
     * 
     * @exception NullPointerException
     *                if <b>map</b> is <b>null</b>.
     */
    public EntrySortedMap(Map map, boolean reorderDuplicates) {
        m_map = map;
        if(m_map == null) {
            throw new NullPointerException();
        }
        m_reorderDuplicates = reorderDuplicates;
        m_ordering = new LinkedList();
        m_seqnos = new HashMap();
        m_lastseq = 0;
        if(!m_map.isEmpty()) {
            Iterator iter;
            Map.Entry entry;
            Object key;

            // Existing keys are numbered in the wrapped map's own iteration order, starting at 0.
            for(iter = m_map.entrySet().iterator(); iter.hasNext();) {
                entry = (Map.Entry)iter.next();
                key = entry.getKey();
                m_seqnos.put(key, new Integer(m_lastseq++));
                m_ordering.add(key);
            }
        }
    }

    public EntrySortedMap(Map map) {
        this(map, false);
    }

    public EntrySortedMap() {
        this(new HashMap(), false);
    }

    public EntrySortedMap(boolean reorderDuplicates) {
        this(new HashMap(), reorderDuplicates);
    }

    // PUBLIC METHODS
    // ========================================================================

    /**
     * @return reorderDuplicates.
     * @see #setReorderDuplicates
     */
    public boolean getReorderDuplicates() {
        return m_reorderDuplicates;
    }

    /**
     * Set property <b>reorderDuplicates</b>. When a key-value pair is put() twice
     * and this reorderDuplicates is set to true, key is moved to the back of the
     * ordering.
     * 
     * @param reorderDuplicates
     *            new value for reorderDulicates.
     * @see #getReorderDuplicates
     */
    public void setReorderDuplicates(boolean reorderDuplicates) {
        m_reorderDuplicates = reorderDuplicates;
    }

    /**
     * @return Map.
     * @see #setMap
     */
    public Map getMap() {
        return m_map;
    }

    /**
     * Sets the map contained.
     * 
     * @param map
     *            contained map.
     * @see #getMap
     */
    public void setMap(Map map) {
        // The map passed in is copied into a fresh HashMap rather than wrapped, unlike the
        // constructor. Its key order comes from its entry set.
        m_map = new HashMap();
        m_seqnos.clear();
        m_ordering.clear();
        m_lastseq = 0;
        // Because m_map is already a new, empty map here, putAll does not see the argument as
        // itself, so the copy runs.
        putAll(map);
    }

    // MAP IMPLEMTATIONS
    // ========================================================================

    /**
     * @see Map#size
     */
    public int size() {
        return m_map.size();
    }

    /**
     * @see Map#isEmpty
     */
    public boolean isEmpty() {
        return m_map.isEmpty();
    }

    /**
     * @see Map#containsKey
     */
    public boolean containsKey(Object key) {
        return m_map.containsKey(key);
    }

    /**
     * @see Map#containsValue
     */
    public boolean containsValue(Object value) {
        return m_map.containsValue(value);
    }

    /**
     * @see Map#get
     */
    public Object get(Object key) {
        return m_map.get(key);
    }

    /**
     * @see Map#put
     */
    public Object put(Object key, Object value) {
        // A recorded sequence number means the key is already present.
        if(m_seqnos.get(key) != null) {
            // key has been added
            if(!getReorderDuplicates()) {
                // The key keeps its place and its sequence number; only the value changes.
                return m_map.put(key, value);
            } else {
                // reorder duplicates specified
                m_ordering.remove(key);
            }
        }
        // A new key, or a reordered duplicate, gets a fresh sequence number and goes to the back.
        // For example, putting a, b, then a again with reordering on gives the order b, a.
        m_seqnos.put(key, new Integer(m_lastseq++));
        m_ordering.add(key);
        return m_map.put(key, value);
    }

    /**
     * @see Map#remove
     */
    public Object remove(Object key) {
        // All three structures must drop the key together, or iteration and comparison fall out of
        // step with the map.
        m_seqnos.remove(key);
        m_ordering.remove(key);
        return m_map.remove(key);
    }

    /**
     * @see Map#putAll(Map)
     */
    public void putAll(Map map) {
        Iterator iter;
        Map.Entry entry;
        Object key;

        // Putting the map's own contents into itself is skipped. Iterating it while put mutates
        // the ordering could otherwise fail or reorder keys.
        if(map == m_map || map == this) {
            // do nothing
        } else {
            for(iter = map.entrySet().iterator(); iter.hasNext();) {
                entry = (Map.Entry)iter.next();
                key = entry.getKey();
                put(key, entry.getValue());
            }
        }
    }

    /**
     * @see Map#clear
     */
    public void clear() {
        m_map.clear();
        m_seqnos.clear();
        m_ordering.clear();
        // Numbering starts over from 0 after a clear.
        m_lastseq = 0;
    }

    /**
     * @see Map#keySet
     */
    public Set keySet() {
        return new AbstractSet() {
            public Iterator iterator() {
                return new SortedEntryIterator(EntrySortedMap.KEYS);
            }

            public int size() {
                return EntrySortedMap.this.size();
            }

            public void clear() {
                EntrySortedMap.this.clear();
            }
        };
    }

    /**
     * @see Map#values
     */
    public Collection values() {
        return new AbstractCollection() {
            public Iterator iterator() {
                return new SortedEntryIterator(EntrySortedMap.VALUES);
            }

            public int size() {
                return EntrySortedMap.this.size();
            }

            public void clear() {
                EntrySortedMap.this.clear();
            }
        };
    }

    /**
     * @see Map#entrySet
     */
    public Set entrySet() {
        return new AbstractSet() {
            public Iterator iterator() {
                return new SortedEntryIterator(EntrySortedMap.ENTRIES);
            }

            public int size() {
                return EntrySortedMap.this.size();
            }

            public void clear() {
                EntrySortedMap.this.clear();
            }
        };
    }

    // SORTED MAP IMPLEMENTATIONS
    // ========================================================================

    /**
     * @see SortedMap#comparator
     */
    public Comparator comparator() {
        // A fresh comparator is made on each call. It reads the live sequence numbers, so the
        // comparison reflects later changes.
        return new EntryComparator();
    }

    /**
     * Not supported; always returns <code>null</code>.
     */
    public SortedMap subMap(Object fromKey, Object toKey) {
        return null;
    }

    /**
     * Not supported; always returns <code>null</code>.
     */
    public SortedMap headMap(Object toKey) {
        return null;
    }

    /**
     * Not supported; always returns <code>null</code>.
     */
    public SortedMap tailMap(Object fromKey) {
        return null;
    }

    /**
     * @see SortedMap#firstKey
     */
    public Object firstKey() {
        // On an empty map, LinkedList throws NoSuchElementException, which matches the SortedMap
        // contract.
        return m_ordering.getFirst();
    }

    /**
     * @see SortedMap#lastKey
     */
    public Object lastKey() {
        return m_ordering.getLast();
    }

    // SERIALIZATION RELATED
    // ========================================================================

    /**
     * Method for serilization.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeBoolean(getReorderDuplicates());
        // Only the flag and the map are written. The map is written as a copy whose iteration
        // order follows m_ordering, so the order is rebuilt on read from it.
        Map ordered = new LinkedHashMap();
        Object key;
        for(Iterator iter = m_ordering.iterator(); iter.hasNext();) {
            key = iter.next();
            ordered.put(key, m_map.get(key));
        }
        out.writeObject(ordered);
    }

    /**
     * Method for serilization.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // These must be created before setMap, which clears them; on deserialization the fields
        // are still null.
        m_ordering = new LinkedList();
        m_seqnos = new HashMap();
        setReorderDuplicates(in.readBoolean());
        setMap((Map)in.readObject());
    }

    // INNER CLASSES
    // ========================================================================

    /**
     * Redefines <code>equals()</code> and <code>hashCode()</code> work on both
     * <code>m_key</code> and <code>m_value</code>.
     */
    public final class SortedEntry implements Map.Entry {
        protected Object m_key;

        public SortedEntry(Object key) {
            m_key = key;
        }

        /**
         * @see Map.Entry#getKey()
         */
        public Object getKey() {
            return m_key;
        }

        /**
         * @see Map.Entry#getValue()
         */
        public Object getValue() {
            // The value is read live, so it reflects later puts and is null after the key is
            // removed.
            return m_map.get(m_key);
        }

        /**
         * @see Map.Entry#setValue(Object)
         */
        public Object setValue(Object value) {
            // This writes straight to the wrapped map and leaves the key's position unchanged.
            return m_map.put(m_key, value);
        }

        /**
         * @see Map.Entry#equals(Object)
         */
        public boolean equals(Object obj) {
            SortedEntry entry;

            // This assumes the other object is a SortedEntry; any other Map.Entry causes a
            // ClassCastException.
            entry = (SortedEntry)obj;
            return (getKey() == null ? entry.getKey() == null : getKey().equals(
                    entry.getKey()))
                && (getValue() == null ? entry.getValue() == null : getValue().equals(
                    entry.getValue()));
        }

        /**
         * @see Map.Entry#hashCode()
         */
        public int hashCode() {
            // Key and value hashes are combined with XOR, the same formula as Map.Entry.
            return (getKey() == null ? 0 : getKey().hashCode())
                ^ (getValue() == null ? 0 : getValue().hashCode());
        }
    }

    /**
     * Iterator for entry sorted map. Lazy implementation; delegates to internal
     * <code>LinkedList</code> of <code>EntrySortedMap</code>.
     */
    public final class SortedEntryIterator implements Iterator {
        protected int m_type;
        protected Iterator iter;
        protected Object m_key;

        public SortedEntryIterator(int type) {
            m_type = type;
            // The iterator walks m_ordering directly. Changes made through put or remove during
            // iteration make LinkedList fail fast.
            iter = m_ordering.iterator();
        }

        /**
         * @see Iterator#hasNext()
         */
        public boolean hasNext() {
            return iter.hasNext();
        }

        /**
         * @see Iterator#next()
         */
        public Object next() {
            m_key = iter.next();
            switch(m_type) {
                case KEYS :
                    return m_key;
                case VALUES :
                    return get(m_key);
                case ENTRIES :
                    return new SortedEntry(m_key);
            }
            throw new InternalError();
        }

        /**
         * @see Iterator#remove()
         */
        public void remove() {
            // A null key remaining from no next() call is rejected. A legitimately null key would
            // also be rejected here.
            if(m_key == null) {
                throw new IllegalStateException();
            }
            // The list iterator removes the key from m_ordering. The other two structures are
            // updated by hand to keep them consistent.
            iter.remove();
            EntrySortedMap.this.m_seqnos.remove(m_key);
            EntrySortedMap.this.m_map.remove(m_key);
        }
    }

    /**
     * used as parameter for creating <code>SortedEntryIterator</code>.
     */
    public static final int KEYS = 0;

    /**
     * used as parameter for creating <code>SortedEntryIterator</code>.
     */
    public static final int VALUES = 1;

    /**
     * used as parameter for creating <code>SortedEntryIterator</code>.
     */
    public static final int ENTRIES = 2;

    /**
     * Compare based on sequence numbers.
     */
    public final class EntryComparator implements Comparator {
        /**
         * @see Comparator#compare(Object,Object)
         */
        public int compare(Object key1, Object key2) {
            Integer seqno1, seqno2;
            int order1, order2;

            seqno1 = (Integer)m_seqnos.get(key1);
            seqno2 = (Integer)m_seqnos.get(key2);
            // keys not in the map sort first
            order1 = seqno1 == null ? Integer.MIN_VALUE : seqno1.intValue();
            order2 = seqno2 == null ? Integer.MIN_VALUE : seqno2.intValue();
            // The comparison is explicit instead of subtracting, since subtracting from MIN_VALUE
            // would overflow.
            return order1 < order2 ? -1 : (order1 == order2 ? 0 : 1);
        }
    }
}
