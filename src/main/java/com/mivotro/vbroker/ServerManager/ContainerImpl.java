/*
 * Implements the container operations over hash tables keyed by name. The tables hold properties,
 * operations and child containers, plus a record of which property names were set. Reads go
 * through get_property and list methods that take a snapshot of the table keys. Writes go through
 * the add_ and set_ methods, and set_property records each name so that persist_properties writes
 * only changed values. set_storage and add_container push the storage down the child tree, and
 * persist and restore then recurse over get_all_containers. Child servants are activated on the
 * ORB's root POA by servantToNamedContainer.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineImpl;
import com.mivotro.vbroker.ServerManager.ContainerPackage.*;
import com.mivotro.vbroker.orb.ORB;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Base servant of the server manager's containers: a table of properties, one of operations and
 * one of named child containers, and the storage they are persisted to. Subclasses fill the tables
 * and override the accessors for values they compute.
 */
public class ContainerImpl extends ContainerPOA {

    protected ORB _orb;
    /**
     * Null when the ORB has no VBRootPOA; servantToNamedContainer then activates through
     * _this_object instead.
     */
    protected POA _vbRootPoa;
    /** Property name to a Property, or to a marker whose value the subclass computes. */
    protected Hashtable _propTable = new Hashtable();
    /**
     * Operation name to Operation. Nothing in this class adds entries, so subclasses must fill it.
     */
    protected Hashtable _opTable = new Hashtable();
    /**
     * Child name to NamedContainer.
     */
    protected Hashtable _containerTable = new Hashtable();
    /**
     * Names given to set_property, stored as both key and value; only the keys are read.
     */
    protected Hashtable _changedTable = new Hashtable();
    /**
     * Shared down the tree: set_storage and add_container hand this same reference to every child.
     */
    protected Storage _storage;
    /** Set by managers that allow their properties to be removed. */
    protected boolean _enableRemoveProperty;

    /**
     * Leaves _orb and _vbRootPoa null; servantToNamedContainer fills them from the parent when
     * such a servant is added.
     */
    public ContainerImpl() {
    }

    public ContainerImpl(ORB orb) {
        _orb = orb;
        try {
            // A failed lookup is swallowed and leaves _vbRootPoa null.
            _vbRootPoa = POAHelper.narrow(orb.resolve_initial_references("VBRootPOA"));
        } catch (Exception ex) {
        }
    }

    /**
     * Activates the servant on the root POA and names its reference.
     */
    public NamedContainer servantToNamedContainer(String name, ContainerImpl servant) {
        // A servant built without an ORB takes this container's ORB and root POA, so it can be
        // activated the same way.
        if (servant._orb == null) {
            servant._orb = _orb;
            servant._vbRootPoa = _vbRootPoa;
        }
        try {
            org.omg.CORBA.Object ref = _vbRootPoa != null ? _vbRootPoa.servant_to_reference(servant)
                                                          : servant._this_object(_orb);
            // The child is marked replaceable, so set_container may later swap it.
            return new NamedContainer(name, ContainerHelper.narrow(ref), true);
        } catch (Exception ex) {
            // Any activation or narrowing error is rethrown as the INTERNAL system exception
            // carrying the cause's text.
            throw new org.omg.CORBA.INTERNAL(ex.toString());
        }
    }

    /**
     * Scans the protocol manager's engines for an exact name match and returns null when none
     * matches.
     */
    protected ServerEngine getSE(String seName) {
        ServerEngine[] seList = _orb.protocolManager().serverEngines();
        for (int i = 0; i < seList.length; i++) {
            if (seList[i].getName().equals(seName))
                return seList[i];
        }
        return null;
    }

    protected ServerConnectionManager getSCM(String seName, String scmName) {
        ServerEngine se = getSE(seName);
        // Also null for an engine that is not a ServerEngineImpl, since only that class gives
        // access to its connection managers.
        if (!(se instanceof ServerEngineImpl))
            return null;
        ServerConnectionManager[] scms = ((ServerEngineImpl) se).scms();
        // A null scms array is treated as empty.
        for (int i = 0; scms != null && i < scms.length; i++) {
            if (scms[i].getName().equals(scmName))
                return scms[i];
        }
        return null;
    }

    private static String[] keys(Hashtable table) {
        // Hashtable's own methods lock on the table, so holding that lock keeps size and
        // enumeration consistent; a concurrent put could otherwise overrun the array. The key
        // order is the table's own and is not sorted.
        synchronized (table) {
            String[] names = new String[table.size()];
            int i = 0;
            for (Enumeration e = table.keys(); e.hasMoreElements();)
                names[i++] = (String) e.nextElement();
            return names;
        }
    }

    public String[] list_all_properties() {
        return keys(_propTable);
    }

    /**
     * In this class, an entry that is not a Property makes get_property throw and is left out. The
     * result can therefore be shorter than list_all_properties.
     */
    public Property[] get_all_properties() {
        String[] names = list_all_properties();
        Vector props = new Vector();
        for (int i = 0; i < names.length; i++) {
            try {
                props.addElement(get_property(names[i]));
            } catch (NameInvalid ex) {
            }
        }
        Property[] result = new Property[props.size()];
        props.copyInto(result);
        return result;
    }

    public Property get_property(String name) throws NameInvalid {
        Object o = name == null ? null : _propTable.get(name);
        if (!(o instanceof Property))
            throw new NameInvalid();
        return (Property) o;
    }

    public void add_property(Property prop) throws NameAlreadyPresent, NameInvalid, ValueInvalid {
        // Null and empty names are rejected before the duplicate check.
        if (prop.name == null || prop.name.length() == 0)
            throw new NameInvalid();
        if (_propTable.containsKey(prop.name))
            throw new NameAlreadyPresent();
        // Subclasses override _add_property to check the value, and it may throw ValueInvalid.
        _add_property(prop);
    }

    protected void _add_property(Property p) throws ValueInvalid {
        _propTable.put(p.name, p);
    }

    public void set_property(String name, Any value) throws NameInvalid, ValueInvalid, ValueNotSettable {
        Property p = get_property(name);
        // A null rw_status counts as writable; any status other than READWRITE_ALL refuses the
        // change.
        if (p.rw_status != null && p.rw_status.value() != RWStatus._READWRITE_ALL)
            throw new ValueNotSettable();
        _set_property(p, value);
        // Recorded only after _set_property succeeds, so a rejected value is never persisted.
        _changedTable.put(name, name);
    }

    protected void _set_property(Property p, Any value) throws ValueInvalid {
        // A new Property replaces the entry and keeps the old rw_status.
        _propTable.put(p.name, new Property(p.name, value, p.rw_status));
    }

    public void set_properties(Property[] props) throws NameInvalid, ValueInvalid, ValueNotSettable {
        // Stops at the first failure; properties set before it keep their new values.
        for (int i = 0; i < props.length; i++)
            set_property(props[i].name, props[i].value);
    }

    public String[] get_value_chain(String name) throws NameInvalid {
        // Only checks that the name exists; the chain is always just the name itself.
        return new String[] { get_property(name).name };
    }

    public void persist_properties(boolean sharedFile) throws StorageException {
        if (_storage == null)
            throw new StorageException("No storage set");
        // Writes only the names passed to set_property, and leaves the change record as it is.
        _storage.write_properties(get_changed_properties());
        // Children persist after this container; an exception from one child stops the remaining
        // ones.
        NamedContainer[] children = get_all_containers();
        for (int i = 0; i < children.length; i++)
            children[i].value.persist_properties(sharedFile);
    }

    public void restore_properties(boolean sharedFile) throws StorageException {
        if (_storage == null)
            throw new StorageException("No storage set");
        Property[] props = _storage.read_properties();
        for (int i = 0; i < props.length; i++) {
            try {
                // Goes through set_property, so every restored name is also recorded as changed.
                set_property(props[i].name, props[i].value);
            } catch (Exception ex) {
                // A stored value that this container does not hold is skipped.
            }
        }
        // Children restore after this container, with the same flag.
        NamedContainer[] children = get_all_containers();
        for (int i = 0; i < children.length; i++)
            children[i].value.restore_properties(sharedFile);
    }

    public String[] list_all_operations() {
        return keys(_opTable);
    }

    public Operation[] get_all_operations() {
        String[] names = list_all_operations();
        Operation[] ops = new Operation[names.length];
        for (int i = 0; i < names.length; i++)
            ops[i] = (Operation) _opTable.get(names[i]);
        return ops;
    }

    public Operation get_operation(String name) throws NameInvalid {
        Operation op = name == null ? null : (Operation) _opTable.get(name);
        if (op == null)
            throw new NameInvalid();
        return op;
    }

    public Any do_operation(Operation op) throws NameInvalid, ValueInvalid, OperationFailed {
        // An unknown name raises NameInvalid. A known name fails with OperationFailed unless a
        // subclass overrides this method.
        get_operation(op.name);
        throw new OperationFailed("Operation not implemented: " + op.name);
    }

    /**
     * Hook run before the child containers are listed, for containers whose children change.
     */
    protected void _update_containers() {
    }

    public String[] list_all_containers() {
        _update_containers();
        return keys(_containerTable);
    }

    public NamedContainer[] get_all_containers() {
        // Goes through list_all_containers so the hook runs once, before the key snapshot is
        // taken.
        String[] names = list_all_containers();
        NamedContainer[] result = new NamedContainer[names.length];
        for (int i = 0; i < names.length; i++)
            result[i] = (NamedContainer) _containerTable.get(names[i]);
        return result;
    }

    public NamedContainer get_container(String name) throws NameInvalid {
        _update_containers();
        NamedContainer c = name == null ? null : (NamedContainer) _containerTable.get(name);
        if (c == null)
            throw new NameInvalid();
        return c;
    }

    public void add_container(NamedContainer c) throws NameAlreadyPresent, ValueInvalid {
        // A missing name or value is reported as ValueInvalid here, not NameInvalid.
        if (c == null || c.name == null || c.value == null)
            throw new ValueInvalid();
        if (_containerTable.containsKey(c.name))
            throw new NameAlreadyPresent();
        _containerTable.put(c.name, c);
        // A child added after storage was set gets the same storage, and its own earlier storage
        // is not closed.
        if (_storage != null)
            c.value.set_storage(_storage, false);
    }

    public void set_container(String name, Container c) throws NameInvalid, ValueInvalid, ValueNotSettable {
        if (name == null || name.length() == 0)
            throw new NameInvalid();
        if (c == null)
            throw new ValueInvalid();
        NamedContainer old = (NamedContainer) _containerTable.get(name);
        // An existing entry marked not replaceable blocks the change; an unused name is simply
        // added.
        if (old != null && !old.is_replaceable)
            throw new ValueNotSettable();
        // The new entry is always replaceable and, unlike add_container, does not receive this
        // container's storage.
        _containerTable.put(name, new NamedContainer(name, c, true));
    }

    /**
     * Sets the storage of this container and of all its children.
     */
    public void set_storage(Storage s, boolean freeOldStorage) {
        Storage old = _storage;
        _storage = s;
        // The old storage is closed only when asked, when there is one and when it differs from
        // the new one; close errors are ignored. Example: a parent on A moving to B with
        // freeOldStorage true closes A once, and its children receive B with false and close
        // nothing.
        if (freeOldStorage && old != null && old != s) {
            try {
                old.close();
            } catch (Exception ex) {
            }
        }
        NamedContainer[] children = get_all_containers();
        for (int i = 0; i < children.length; i++)
            children[i].value.set_storage(s, false);
    }

    public Storage get_storage() {
        return _storage;
    }

    public VersionInfo version() {
        // Fixed at major 1, minor 0.
        return new VersionInfo(1, 0);
    }

    public Property[] get_changed_properties() {
        // Names whose entry is no longer a Property are dropped by the catch below.
        String[] names = keys(_changedTable);
        Vector props = new Vector();
        for (int i = 0; i < names.length; i++) {
            try {
                props.addElement(get_property(names[i]));
            } catch (NameInvalid ex) {
            }
        }
        Property[] result = new Property[props.size()];
        props.copyInto(result);
        return result;
    }
}
