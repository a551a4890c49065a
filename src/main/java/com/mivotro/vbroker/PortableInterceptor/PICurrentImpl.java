package com.mivotro.vbroker.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.Current;
import org.omg.PortableInterceptor.InvalidSlot;

/**
 * The slots of PICurrent for one thread or one request. tscope marks the current of a thread;
 * a copy made from another current starts with that current's slot values.
 */
public class PICurrentImpl extends LocalObject implements Current {

    boolean tscope = false;
    PICurrentManager manager = null;

    private org.omg.CORBA.ORB _orb;
    private Any[] _slots;

    public PICurrentImpl(org.omg.CORBA.ORB orb, int slot_count) {
        _orb = orb;
        _slots = new Any[slot_count];
    }

    /**
     * The copy gets its own slot array, so a later set_slot on either current leaves the other
     * alone, though the Any values are shared. tscope and manager keep their defaults, so a copy
     * never grows.
     */
    public PICurrentImpl(Current current) {
        PICurrentImpl other = (PICurrentImpl) current;
        _orb = other._orb;
        _slots = other._slots.clone();
    }

    public Any get_slot(int id) throws InvalidSlot {
        // Grow first, so that a slot allocated after this current was made is valid rather than
        // InvalidSlot.
        grow(id);
        if (id < 0 || id >= _slots.length)
            throw new InvalidSlot();
        // An unset slot reads as an Any of type tk_null.
        if (_slots[id] == null)
            return _orb.create_any();
        return _slots[id];
    }

    public void set_slot(int id, Any data) throws InvalidSlot {
        grow(id);
        if (id < 0 || id >= _slots.length)
            throw new InvalidSlot();
        _slots[id] = data;
    }

    /**
     * A current made while the ORB initializers still allocated slots gets the slots allocated
     * since.
     */
    private void grow(int id) {
        // With 2 slots and a manager now at 4, get_slot(3) grows the array to 4, while id 4 or
        // more stays out of range.
        if (id >= _slots.length && manager != null && id < manager.get_slot_count())
            _slots = java.util.Arrays.copyOf(_slots, manager.get_slot_count());
    }

    public String[] _ids() {
        return new String[] { "IDL:omg.org/PortableInterceptor/Current:1.0", "IDL:omg.org/CORBA/Current:1.0" };
    }
}
