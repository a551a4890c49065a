package com.mivotro.vbroker.util;

import com.mivotro.vbroker.IOP.ServiceContext;

/**
 * The service contexts of one request or reply while they are gathered: at most one context
 * per id is looked up (indexOf finds the first with that id), and toArray hands the list to
 * the message.
 */
public class ServiceContextList {

    /**
     * Insertion order is kept, and toArray returns the contexts in that order.
     */
    private final UnGuardedVector _list;

    public ServiceContextList() {
        this(4);
    }

    public ServiceContextList(int initialCapacity) {
        _list = new UnGuardedVector(initialCapacity);
    }

    public void add(ServiceContext sc) {
        _list.addElement(sc);
    }

    /** Adds each context of the array, in order; a null array adds nothing. */
    public void add(ServiceContext[] scs) {
        if (scs != null) {
            for (int i = 0; i < scs.length; i++) {
                add(scs[i]);
            }
        }
    }

    /**
     * Adds sc; when unique is set, a context already held under the same id is replaced instead
     * of being sent twice.
     */
    public void add(ServiceContext sc, boolean unique) {
        // Only the first context with the id is replaced. Without unique, the same id may be held
        // twice.
        int index = unique ? indexOf(sc) : -1;
        if (index == -1) {
            add(sc);
        } else {
            replace(index, sc);
        }
    }

    /** The index of the first context with the id of sc, or -1. */
    public int indexOf(ServiceContext sc) {
        // sc must not be null, since its context_id is read.
        return indexOf(sc.context_id);
    }

    /** The index of the first context with this id, or -1. */
    public int indexOf(int id) {
        // A linear scan by context_id in which the first match wins.
        for (int i = 0; i < _list.size(); i++) {
            if (get(i).context_id == id) {
                return i;
            }
        }
        return -1;
    }

    public ServiceContext get(int index) {
        return (ServiceContext) _list.elementAt(index);
    }

    /**
     * index must be below size(), else UnGuardedVector throws ArrayIndexOutOfBoundsException.
     */
    public void replace(int index, ServiceContext sc) {
        _list.setElementAt(sc, index);
    }

    public ServiceContext[] toArray() {
        // A new array on each call, so changes to it do not reach the list.
        ServiceContext[] result = new ServiceContext[_list.size()];
        _list.copyInto(result);
        return result;
    }
}
