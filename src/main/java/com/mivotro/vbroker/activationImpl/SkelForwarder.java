/*
 * Keeps, for one registered implementation, a list of child object records and acts as a POA
 * servant whose only interface is the implementation's repository id. setObject adds or activates
 * records, removeChild and removeChildren take them out and mark them INACTIVE, destroying them
 * when the factory asks for that, and status copies every record into an ImplementationStatus. The
 * list is locked for structural changes, while each record's own monitor guards its state.
 * setObject wakes threads waiting on a record that moves from WAITING_FOR_ACTIVATION to ACTIVE,
 * and for shared servers currentlyActive hands out active records in turn.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.ImplementationStatus;
import com.mivotro.vbroker.Activation.ObjectStatus;
import com.mivotro.vbroker.Activation.State;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.Policy;
import com.mivotro.vbroker.orb.ORB;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.INTERNAL;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

abstract class SkelForwarder extends Servant
        implements Forwarder {


    protected boolean _verbose;
    protected CreationImplDef _impl;
    /**
     * Holds ObjectStatusWrapper records; multi-step changes lock on this list, and any non-empty
     * list counts as active in isActive.
     */
    protected Vector _status_list;
    /**
     * Cache for _all_interfaces, built on its first call.
     */
    private String[] __ids;
    protected POA _poa;
    protected ForwarderFactory _factory;
    boolean _alreadyFailed;

    /**
     * Casts the ORB this servant is bound to through the Servant base to the broker's own ORB
     * type.
     */
    ORB orb() {
        return (ORB) super._orb();
    }

    SkelForwarder(CreationImplDef impl, ForwarderFactory fac, POA poa, boolean verbose) {
        _factory = fac;
        __ids = null;
        _impl = impl;
        _status_list = new Vector();    // contains ObjectStatusWrapper objects
        _verbose = verbose;
        _poa = poa;

        _alreadyFailed = false;
    }

    public CreationImplDef registration_info() {
        return _impl;
    }


    public boolean isActive() {
        // True whenever any record is held, whatever its activation state.
        return (_status_list.size() != 0);
    }

    public ImplementationStatus status() {

        ImplementationStatus is = new ImplementationStatus();
        is.impl = this.registration_info();
        Enumeration elements;
        int i = 0;
        // The array is sized and the enumeration taken under the list lock, but the copying runs
        // after the lock is released.
        synchronized (_status_list) {
            is.status = new ObjectStatus[_status_list.size()];
            elements = _status_list.elements();
        }
        try {
            while (elements.hasMoreElements()) {
                is.status[i++] = ((ObjectStatusWrapper) elements.nextElement()).status();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new INTERNAL();
        }
        return is;
    }


    public void setObject(int unique_id, org.omg.CORBA.Object objRef) {
        try {
            if (_verbose) {
                System.out.println("setObject: [" + unique_id + ";" + objRef + "]");
                System.out.println(orb().object_to_string(objRef));
            }
            // Whether a record matches the id or reference decides between appending a new ACTIVE
            // record and updating an existing one.
            ObjectStatusWrapper curr_status = getStatus(unique_id, objRef);
            if (curr_status == null) {
                // -- was removed, must have been deactivated, add it again
                ObjectStatusWrapper osw = createObjectStatusWrapper(unique_id, State.ACTIVE, objRef);
                _status_list.addElement(osw);
            } else {
                synchronized (curr_status) {

                    // set the objRef if it came from a WaitingFor activate.
                    if (curr_status.status().activation_state == State.WAITING_FOR_ACTIVATION) {
                        if (_verbose)
                            System.out.println("setObject: [" + curr_status.status().unique_id + "/" + unique_id + "]");
                        // Replaces the provisional id with the one supplied, so later
                        // _getStatusForUID lookups find the record by it.
                        curr_status.status().unique_id = unique_id;
                        curr_status.status().objRef = objRef;
                        curr_status.status().activation_state = State.ACTIVE;
                        // notify anyone waiting on a waitingFor
                        curr_status.notifyAll();
                    } else {
                        if (_verbose)
                            System.out.println("Received notification but already active: {UID=" + unique_id + ";Obj=" + objRef);
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new INTERNAL(e.toString());
        }
    }


    public void removeChild(int unique_id, org.omg.CORBA.Object obj) {

        if (_verbose) System.out.println("removeChild: [" + unique_id + ";" + obj + "]");

        ObjectStatusWrapper osw = null;
        // Lookup and removal share the list lock, so removeChildren cannot take the same record
        // out in between.
        synchronized (_status_list) {
            if ((osw = (getStatus(unique_id, obj))) != null) _status_list.removeElement(osw);
        }
        if (osw != null) {
            // The state change and optional destroy run under the record's own monitor, after the
            // list lock is released.
            synchronized (osw) {
                osw.status().activation_state = State.INACTIVE;
                if (_factory.destroy_on_removal()) destroyForStatus(osw);
            }
        }
    }

    public void removeChildren() {

        if (_verbose)
            System.out.println("OAD::(" + _impl.repository_id + ";" + this._object_name() + ") cleanup...");

        try {
            // Deactivates this servant in its POA first; any exception is ignored so the children
            // are still cleaned up.
            _poa.deactivate_object(_poa.servant_to_id(this));
        } catch (Exception e) {
        }

        synchronized (_status_list) {

            // iterate over a copy so removing elements does not skip any child
            Enumeration e = ((Vector) _status_list.clone()).elements();

            while (e.hasMoreElements()) {
                ObjectStatusWrapper osw = (ObjectStatusWrapper) e.nextElement();
                osw.status().activation_state = State.INACTIVE;
                _status_list.removeElement(osw);
                if (_factory.destroy_on_removal()) destroyForStatus(osw);
            }

            // Empties the list after the loop, so isActive reports false afterwards.
            _status_list.removeAllElements();
        }
    }


    /*
     * Returns the first child in status_list that is still waiting for activation.
     */
    ObjectStatusWrapper _getStatusForWaiting() {

        Enumeration e;
        ObjectStatusWrapper osw = null;

        e = _status_list.elements();

        while (e.hasMoreElements()) {

            // look for children having waiting status
            osw = (ObjectStatusWrapper) e.nextElement();

            if (osw.status().activation_state == State.WAITING_FOR_ACTIVATION)
                return osw;
        }

        return null;
    }


    /*
     * Looks for a child with the given unique_id.
     * A non-zero unique_id is required.
     */
    ObjectStatusWrapper _getStatusForUID(int unique_id) {
        Enumeration elements;
        ObjectStatusWrapper wrapper = null;

        // Zero counts as no id, so an id of 0 or one with no match returns null; _nextUID never
        // hands out 0.
        if (unique_id != 0) {
            elements = _status_list.elements();
            while (elements.hasMoreElements()) {
                wrapper = (ObjectStatusWrapper) elements.nextElement();
                if (wrapper.status().unique_id == unique_id) {
                    return wrapper;
                }
                // Reset on each miss so that leaving the loop returns null rather than the last
                // record checked.
                wrapper = null;
            }
        }
        return wrapper;
    }


    ObjectStatusWrapper _getStatusForObjRef(org.omg.CORBA.Object ref) {

        Enumeration elements;
        ObjectStatusWrapper wrapper = null;

        if (ref != null) {
            elements = _status_list.elements();
            while (elements.hasMoreElements()) {
                wrapper = (ObjectStatusWrapper) elements.nextElement();
                if (wrapper.status().objRef.equals(ref)) return wrapper;
                wrapper = null;
            }
        }
        return wrapper;
    }


    public org.omg.CORBA.Object currentlyActive() {

        org.omg.CORBA.Object obj = null;

        // Only SHARED_SERVER implementations return a running object here; every other policy
        // yields null.
        if (_impl.activation_policy == Policy.SHARED_SERVER) {

            ObjectStatusWrapper osw = _findActiveObject();
            if (osw != null) {
                /* it should be valid, so return it */
                if (_verbose) System.out.println("Forwarder: already active=[" + osw.status().objRef + "]");
                return osw.status().objRef;
            }
        }
        return null;
    }


    int _nextUID() {
        int uid;
        while ((uid = _factory.nextUID()) == 0) ;
        return uid;
    }


    // Returns the first child with state ACTIVE and moves it to the back of the list
    ObjectStatusWrapper _findActiveObject() {

        ObjectStatusWrapper osw = null;

        synchronized (_status_list) {
            int size = _status_list.size();

            for (int i = 0; i < size; i++) {
                osw = (ObjectStatusWrapper) _status_list.elementAt(i);
                if (osw.status().activation_state == State.ACTIVE) {
                    // Rotation gives round-robin: with [A active, B active, C], the first call
                    // returns A and leaves [B, C, A], and the next returns B and leaves [C, A, B].
                    // After the removal the list holds size-1 elements, so inserting at index
                    // size-1 appends.
                    if (i < size - 1) { //not at the end put at the end
                        _status_list.removeElementAt(i);
                        _status_list.insertElementAt(osw, (size - 1));
                    }
                    return osw;
                }
            }
        }
        return null;
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        // Built on the first call and then reused, declaring the repository id as this servant's
        // only interface.
        if (__ids == null) {
            __ids = new String[1];
            __ids[0] = _impl.repository_id;
        }
        return __ids;
    }

    public String _object_name() {
        return _impl.object_name;
    }
}
