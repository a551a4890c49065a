/*
 * Hands out per-thread PICurrent objects and keeps a per-thread stack of PIContext objects. Each
 * thread's current is created on demand with the configured slot count, can be replaced with
 * setTSCurrent and can be removed with removeTSCurrent. While marked invalid, the manager returns
 * one shared INVALID_CURRENT and ignores set and remove calls.
 */
package com.mivotro.vbroker.PortableInterceptor;

import java.util.ArrayList;

import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.Current;

public class PICurrentManager
        extends LocalObject {

    private org.omg.CORBA.ORB _orb = null;
    private int _slot_count = 0;
    private ThreadLocal _currents = new ThreadLocal();
    /**
     * Single shared current returned by getCurrent and getEmptyCurrent while the manager is
     * invalid.
     */
    static final Current INVALID_CURRENT =
            new PICurrentImpl(null, 0);
    boolean _invalid = false;

    /**
     * Each thread gets its own list, used as a stack with the top at the end.
     */
    private ThreadLocal _contexts = new ThreadLocal() {
        public Object initialValue() {
            return new ArrayList(4);
        }
    };

    public PICurrentManager(org.omg.CORBA.ORB orb) {
        _orb = orb;
    }

    public Current getCurrent() {
        PICurrentImpl pic = null;
        if (_invalid)
            return INVALID_CURRENT;
        pic = (PICurrentImpl) _currents.get();
        if (pic == null) {
            // Created on a thread's first call, with the slot count current at that moment;
            // set_slot_count affects only currents created afterward.
            pic = (PICurrentImpl) getEmptyCurrent();
            pic.tscope = true;
            pic.manager = this;
            _currents.set(pic);
        }
        return pic;
    }

    public void setTSCurrent(Current new_curr) {
        PICurrentImpl pic = null;
        if ((!_invalid) && (new_curr != null)) {
            // Wraps the given current in a new PICurrentImpl owned by this manager; a null
            // argument leaves the thread's current unchanged.
            pic = new PICurrentImpl(new_curr);
            pic.manager = this;
            _currents.set(pic);
        }
    }

    public Current getEmptyCurrent() {
        PICurrentImpl newCurrent;
        if (!_invalid) {
            newCurrent = new PICurrentImpl(_orb, _slot_count);
            newCurrent.manager = this;
            return newCurrent;
        }

        return INVALID_CURRENT;

    }

    public void removeTSCurrent() {
        // unset the current
        if (!_invalid) {
            // The thread's next getCurrent call then builds a fresh empty current.
            _currents.set(null);
        }

    }

    public void clear() {
        if (_currents != null) {
            _currents = null;
        }
    }

    public void set_slot_count(int slot_count) {
        _slot_count = slot_count;
    }

    public int get_slot_count() {
        return _slot_count;
    }

    public void invalid(boolean invalid) {
        _invalid = invalid;
    }

    public boolean invalid() {
        return _invalid;
    }


    public void pushContext(PIContext ctx) {
        ((ArrayList) _contexts.get()).add(ctx);
    }

    public PIContext popContext() {
        ArrayList list = (ArrayList) _contexts.get();
        int index = list.size() - 1;
        // An empty stack yields null instead of throwing.
        if (index < 0)
            return null;
        PIContext ctx = (PIContext) list.remove(index);
        return ctx;
    }

    public PIContext getContext() {
        ArrayList list = (ArrayList) _contexts.get();
        int index = list.size() - 1;
        // Peeks at the top without removing it; an empty stack yields null.
        if (index < 0)
            return null;
        PIContext ctx = (PIContext) list.get(index);
        return ctx;
    }
}
