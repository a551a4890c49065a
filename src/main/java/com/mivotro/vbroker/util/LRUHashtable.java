package com.mivotro.vbroker.util;

import com.mivotro.vbroker.orb.GarbageCollector;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * This class implements a hashtable, whose obsolete entries are removed
 * when it gets collected. An entry is considered obsolete, if it has not
 * been accessed in last n seconds. Note that it is the hashtable's best
 * effort to remove the obsolete entries, and they may or may not get
 * removed.
 *
 * This class is thread-safe.
 *
 * If at any time _head and _tail are both null, pack just returns the
 * execution.
 */

public class LRUHashtable implements Map, GarbageCollector.Collectable {
    /**
     * Maps each key to its Node. The Node also sits in a doubly linked chain from _head, most
     * recently used, to _tail, least recently used, and both structures must always hold the same
     * entries.
     */
    private HashMap _map;

    // Soft limit of number of entries in this hashtable. If adding a new entry
    // makes the number of entries exceed 0.9 * _capacity, one or more LRU entries
    // are removed to cut down the number to <= 0.9 * _capacity. A capacity
    // <= 0 means this hashtable has an unbounded capacity.
    private int _capacity;

    private Node _head;
    private Node _tail;

    // In milliseconds : hashtable scans itself for obsolete entries only every
    // _timeout period.
    private long _timeout;

    // In milliseconds : the time when the last scan was performed.
    private long _last_visited;

    // In milliseconds : the time stamp of the last collect request.
    private long _time_stamp;

    /**
     * Constructs a new hashtable with a given capacity. Whenever the
     * capacity specified is positive, the actual physical hashtable is
     * created with a capacity of 1.3 times the given capacity. Otherwise,
     * the physical hashtable is created with an initial capacity of 57.
     *
     * @param capacity capacity; if capacity is <= 0, it means infinite capacity
     * @param t timeout value in seconds; if negative or 0, obsolete entries will not be removed
     */

    public LRUHashtable(int capacity, long t) {
        _capacity = capacity;
        _timeout = t * 1000; // change seconds into milliseconds
        if (_capacity > 0)
            _map = new HashMap((int)(1.3 * _capacity));
        else
            // LRU hashtable is constructed with an unbounded capacity
            _map = new HashMap(57); // default 57
        _time_stamp = _last_visited = System.currentTimeMillis();
    }

    public Set entrySet() {
        throw new UnsupportedOperationException("Method entrySet is not supported");
    }

    /**
     * Returns the number of key-value mappings in this hashtable.
     *
     * @return  the number of key-value mappings in this hashtable.
     */

    public synchronized int size() {
        return _map.size();
    }

    /**
     * Returns <tt>true</tt> if this hashtable contains no key-value mappings.
     *
     * @return <tt>true</tt> if this hashtable contains no key-value mappings.
     */

    public synchronized boolean isEmpty() {
        return _map.isEmpty();
    }

    /**
     * Returns <tt>true</tt> if this hashtable maps one or more keys to the
     * specified value.
     *
     * @param value value whose presence in this hashtable is to be tested.
     * @returns <tt>true</tt> if this map maps one or more keys to the  specified value.
     */

    public synchronized boolean containsValue(Object value) {
        Iterator it = _map.values().iterator();
        while (it.hasNext()) {
            Node n = (Node)it.next();
            if (n._val == value)
                return true;
            if ((n._val != null) && n._val.equals(value))
                return true;
        }
        return false;
    }

    /**
     * Returns <tt>true</tt> if this hashtable contains a mapping for the specified key.
     *
     * @return <tt>true</tt> if this hashtable contains a mapping for the specified key.
     */

    public synchronized boolean containsKey(Object key) {
        return _map.containsKey(key);
    }

    /**
     * Returns the value to which this hashtable maps the specified key.
     * Returns <tt>null</tt> if the hashtable contains no mapping for this key.
     *
     * @return the value to which this hashtable maps the specified key.
     */

    public synchronized Object get(Object key) {
        // Note that we must move the entry to the chain head first before
        // the operation completes for the hashmap and the linked list not
        // to be out of their integrity.

        Node n = (Node)_map.get(key);
        if (n == null)
            return null;
        moveToHead(n);
        // Stamps the entry with the time of the last collect request, not with the current clock,
        // so an entry's age is only accurate to the collection interval.
        n._lastAccess = _time_stamp; // update the time stamp
        return n._val;
    }

    /**
     * Associates the specified value with the specified key in this hash-
     * table.  If the hashtable previously contained a mapping for this key,
     * the old value is replaced.
     *
     * @param key key with which the specified value is to be associated.
     * @param value value to be associated with the specified key.
     * @return previous value associated with specified key, or <tt>null</tt>  if there was no mapping for key.
     */

    public synchronized Object put(Object key, Object value) {
        // Put a new node in the front and save the old node and object
        Node node = new Node(key, value);
        putInFront(node);
        Object retVal = null;
        node = (Node)_map.put(key, node);
        if (node != null) {
            retVal = node._val;
            removeFromChain(node);
            // Don't forget not to leak
            node.clear();
        }

        // For example a capacity of 100 trims the map to 90 entries, evicting from the tail.
        pack(); // always pack after putting an entry in

        return retVal;
    }

    /**
     * Removes the mapping for this key from this map if present.
     *
     * @return previous value associated with specified key, or <tt>null</tt>  if there was no mapping for key.
     */

    public synchronized Object remove(Object key) {
        Node n = (Node)_map.remove(key);
        if (n == null)
            return null; // return null if the node was not found

        // Remove the node from the chain of linked list
        removeFromChain(n);

        // Grab the value to return
        Object retVal = n._val;

        // and don't forget not to leak the garbage
        n.clear();

        return retVal;
    }

    /**
     * Copies all of the mappings from the specified map to this hashtable.
     *
     * @param t
     */

    public void putAll(Map t) {
        Iterator it = t.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Removes all mappings from this hashtable.
     */

    public synchronized void clear() {
        // Clearing every node breaks all the links, so no discarded node keeps other nodes or
        // their values reachable.
        Iterator it = _map.values().iterator();
        while (it.hasNext()) {
            Node n = (Node)it.next();
            n.clear();
        }
        _map.clear();
        _head = _tail = null;
    }

    /**
     * Returns a set view of the keys contained in this hashtable.
     *
     * @return a set view of the keys contained in this hashtable.
     */

    public synchronized Set keySet() {
        // This is the backing HashMap's own key view, so it is not locked and changes as the table
        // changes.
        return _map.keySet();
    }

    /**
     *  Returns a collection view of the values contained in this hashtable.
     *
     * @returns a collection view of the values contained in this map.
     */

    public Collection values() {
        throw new UnsupportedOperationException("Method values is not supported by this map");
    }

    /**
     * Compares the specified Object with this Map for equality
     *
     * @param obj
     * @return true if the specified Object is equal to this Map.
     */

    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if ((obj == null) || !(obj instanceof LRUHashtable))
            return false;

        LRUHashtable o = (LRUHashtable)obj;

        synchronized (this) {
            // Head and tail are compared by identity, so two different tables are equal only if
            // they share nodes; in practice this is true only for the same instance. The maps hold
            // Node values, which use identity equality.
            return o._map.equals(_map) &&
                   (o._head == _head) && (o._tail == _tail) &&
                   (o._capacity == _capacity);
        }
    }

    /**
     * Returns the hash code value for this Map.
     *
     * @return the hash code value for this Map.
     */

    public synchronized int hashCode() {
        return _map.hashCode() +
               ((_head == null) ? 0 : _head.hashCode()) +
               ((_tail == null) ? 0 : _tail.hashCode()) +
               _capacity;
    }

    public synchronized String toString() {
        return _map.toString();
    }

    /**
     * An implementation of the interface GarbageCollector.Collectable.
     *
     * @param time_stamp time stamp when a collection is requested.
     */

    public void collect(long time_stamp) {
        // refresh the time stamp if a scaning is to proceed
        _time_stamp = time_stamp;

        if (_timeout <= 0L)
            return; // we will not consider timeout if timeout is not positive

        // scan if the current time stamp, denoting next collection time, is after
        // the last visit time plus timeout period
        if (time_stamp - _last_visited >= _timeout) {
            // A scaning is to proceed, reset the last_visited
            _last_visited = time_stamp;
            synchronized (this) {
                // Start scaning from the end of the chain.
                // time_stamp has been fixed and _tail is unchanged in
                // while-loop.
                while (_tail != null &&
                       ((time_stamp - _tail._lastAccess) > _timeout)) {
                    Node n = (Node)_map.remove(_tail._key);
                    removeFromChain(n);
                    n.clear();
                }
            }
        }
    }

    /**
     * A private method to scan for the least recently used objects so that
     * the number of objects stored in the hashtable is reduced under the soft
     * capacity limit. This method may be useful even when the hashtable has
     * not to scan for the objects that belong to the same location, since its
     * size may get over the capacity.
     */

    private void pack() {
        // If infinite, no way to pack
        if (_capacity <= 0)
            return;
        // cut off point to start packing
        int size = (int)(0.9 * _capacity + 0.5);

        while (_tail != null && _map.size() > size) {
            // The obsolete entry is near the tail
            Node n = (Node)_map.remove(_tail._key);
            removeFromChain(n);
            // Better than leaking
            n.clear();
        }
    }

    /**
     * An inner, non-static class, because the constructor reads the table's _time_stamp.
     */
    class Node {
        Object _key;
        Object _val;
        Node _next;
        Node _prev;
        long _lastAccess;

        Node(Object key, Object val) {
            _key = key;
            _val = val;
            // A new entry starts with the last collect time stamp as its access time.
            _lastAccess = _time_stamp; // just to record the current insert time stamp
        }

        // Removes the links between a removed entry that might be
        // a reference in the Linked Hashtable
        void clear() {
            _key = null;
            _val = null;
            _next = null;
            _prev = null;
            _lastAccess = 0;
        }
    };

    /**
     * Removes the node from the chain. Synchronization must have been
     * already acquired to call this private method.
     */

    private void removeFromChain(Node n) {
        // resolve links
        Node _p = n._prev;
        Node _n = n._next;
        if (_p != null)
            _p._next = _n;
        if (_n != null)
            _n._prev = _p;

        // set the head and tail
        if (_head == n)
            _head = _n;
        if (_tail == n)
            _tail = _p;
    }

    /**
     * Put a node in front. Synchronization must have been already acquired
     * to call this private method.
     */

    private void putInFront(Node n) {
        // If n is already the head, returning here keeps the chain from gaining a self-loop.
        if (n == _head)
            return;
        n._prev = null;
        n._next = _head;
        if (_head != null)
            _head._prev = n;
        else if (_tail == null)
            _tail = n;
        _head = n;
    }

    /**
     * Move node to front.
     */

    private void moveToHead(Node n) {
        if (n == _head)
            return; // already head.
        // The node must be unlinked first, or putInFront would leave its old neighbours still
        // pointing at it.
        removeFromChain(n); // take the node to out of the chain
        putInFront(n);
    }

    /**
     * A test routine
     */

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("Usage: LRUHashtable <PRNG seed for test>");
            System.exit(1);
        }

        // Parses the seed as an int, so seeds outside the int range are rejected.
        long seed = Integer.parseInt(args[0]);
        Random rand = new Random(seed);
        System.out.println("Using PRNG seed: " + seed);

        int population = 1000 + rand.nextInt(9000);
        // The capacity is 80% of the population, so filling the table forces pack to evict from
        // the start.
        LRUHashtable h = new LRUHashtable((int)(0.8 * population), 1 + rand.nextInt(9));
        System.out.println("Number of population = " + population);
        int bs = population;

        for (int i = 0; i < bs; ++i)
            h.put(new Integer(i), new Float(rand.nextFloat()));

        int children = 1 + rand.nextInt(9);

        Thread[] bullies = new Thread[children];
        for (int i = 0; i < bullies.length; ++i) {
            // A negative pid still gives a positive square, which is passed to Bully.
            long pid = rand.nextInt();
            bullies[i] = new Bully(h, pid * pid);
        }

        for (int i = 0; i < bullies.length; ++i) {
            bullies[i].start();
        }

        for (int i = 0; i < bullies.length; ++i) {
            try {
                bullies[i].join();
            } catch (InterruptedException ex) {
            }
        }
    }
}
