/*
 * Presents one server connection manager, named by its server engine and its own name, as a
 * container whose property names all start with vbroker.se.<se>.scm.<scm>. Configuration
 * properties come from the property manager through PMContainerImpl. Eight live connection and
 * thread counters are read from the running connection manager, which is looked up lazily the
 * first time a counter is requested. _readOnlyProps maps each counter name to a code that selects
 * the matching call in get_property.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.Any;

public class SCMContainerImpl extends PMContainerImpl {
    ServerEngine _se;
    ServerConnectionManager _scm;
    String _fullScmName;
    String _seName;
    String _scmName;
    /**
     * Maps the eight counter names to the codes 1 to 8 that get_property switches on.
     */
    UnGuardedHashtable _readOnlyProps = new UnGuardedHashtable(20);
    public SCMContainerImpl(ORB orb, String seName, String scmName) {
        super(orb, "vbroker.se." + seName + ".scm." + scmName);
        _seName = seName;
        _scmName = scmName;
        _fullScmName = "vbroker.se." + seName + ".scm." + scmName;
        //make these props readonly
        Byte readOnly = new Byte((byte) 0);
        _propTable.put(_fullScmName + ".manager.activeConnections", readOnly);
        _propTable.put(_fullScmName + ".manager.inUseConnections", readOnly);
        _propTable.put(_fullScmName + ".manager.idleConnections", readOnly);
        _propTable.put(_fullScmName + ".manager.idledTimeoutConnections", readOnly);
        // Thread counters are registered only for a ThreadPool dispatcher. _readOnlyProps below
        // still holds all eight names, so get_property answers the thread counters whatever the
        // dispatcher type.
        String type = _pm.getString(_fullScmName + ".dispatcher.type");
        if (type.equals("ThreadPool")) {
            _propTable.put(_fullScmName + ".dispatcher.allocatedThreads", readOnly);
            _propTable.put(_fullScmName + ".dispatcher.inUseThreads", readOnly);
            _propTable.put(_fullScmName + ".dispatcher.idleThreads", readOnly);
            _propTable.put(_fullScmName + ".dispatcher.idledTimeoutThreads", readOnly);
        }
        _readOnlyProps.put(_fullScmName + ".manager.activeConnections", new Integer(1));
        _readOnlyProps.put(_fullScmName + ".manager.inUseConnections", new Integer(2));
        _readOnlyProps.put(_fullScmName + ".manager.idleConnections", new Integer(3));
        _readOnlyProps.put(_fullScmName + ".manager.idledTimeoutConnections", new Integer(4));
        _readOnlyProps.put(_fullScmName + ".dispatcher.allocatedThreads", new Integer(5));
        _readOnlyProps.put(_fullScmName + ".dispatcher.inUseThreads", new Integer(6));
        _readOnlyProps.put(_fullScmName + ".dispatcher.idleThreads", new Integer(7));
        _readOnlyProps.put(_fullScmName + ".dispatcher.idledTimeoutThreads", new Integer(8));
    }
    /**
     * Resolves the server engine once and caches it; a null result is retried on the next call.
     */
    private void initSE() {
        if (_se == null) {
            _se = getSE(_seName);
        }
    }
    /**
     * The server engine must be found first. If it isn't, _scm stays null and the lookup is tried
     * again on the next counter read.
     */
    private void initScm() {
        if (_scm == null) {
            initSE();
            if (_se != null)  {
                _scm = getSCM(_seName, _scmName);
            }
        }
    }
    /**
     * Gathers names from _propTable and from the property manager under the manager, listener,
     * dispatcher and servlet prefixes, holding each source's lock while reading it. A name found
     * in more than one source appears more than once, since the Vector keeps duplicates.
     */
    public String[] list_all_properties() {
        Vector propNames = new Vector();
        synchronized (_propTable) {
            Enumeration enu = _propTable.keys();
            while (enu.hasMoreElements()) {
                propNames.addElement(enu.nextElement());
            }
        }
        synchronized (_pm) {
            String prefix = _fullScmName + ".manager.";
            Enumeration enu = _pm.propertyNames(prefix);
            while (enu.hasMoreElements()) {
                propNames.addElement(enu.nextElement());
            }
            prefix = _fullScmName + ".listener.";
            enu = _pm.propertyNames(prefix);
            while (enu.hasMoreElements()) {
                propNames.addElement(enu.nextElement());
            }
            prefix = _fullScmName + ".dispatcher.";
            enu = _pm.propertyNames(prefix);
            while (enu.hasMoreElements()) {
                propNames.addElement(enu.nextElement());
            }
            prefix = _fullScmName + ".servlet.";
            enu = _pm.propertyNames(prefix);
            while (enu.hasMoreElements()) {
                propNames.addElement(enu.nextElement());
            }
        }
        String[] names = new String[propNames.size()];
        propNames.copyInto(names);
        return(names);
    }
    public Property get_property(String name) throws NameInvalid {
        // Names outside this manager's prefix are rejected before any lookup.
        if (!name.startsWith(_fullScmName)) {
            throw new NameInvalid();
        }
        Any value = _orb.create_any();
        RWStatus rwstatus = RWStatus.READONLY_ALL;
        Integer number = (Integer)_readOnlyProps.get(name);
        // Names that are not counters are configuration values handled by PMContainerImpl.
        if (number == null) {
            return(super.get_property(name));
        }
        initScm();
        // When the connection manager can't be found, every counter reads 0 rather than failing.
        // For example, vbroker.se.a.scm.b.manager.idleConnections maps to 3 and returns
        // idleConnections() once the manager is found.
        if (_scm == null) {
            value.insert_long(0);
        } else {
            switch (number.intValue()) {
                case 1: value.insert_long(_scm.connectionCount()); break;
                case 2: value.insert_long(_scm.inUseConnections()); break;
                case 3: value.insert_long(_scm.idleConnections()); break;
                case 4: value.insert_long(_scm.idledTimeoutConnections()); break;
                case 5: value.insert_long(_scm.threadsAllocated()); break;
                case 6: value.insert_long(_scm.inUseThreads()); break;
                case 7: value.insert_long(_scm.idleThreads()); break;
                case 8: value.insert_long(_scm.idledTimeoutThreads()); break;
            }
        }
        return(new Property(name,value,rwstatus));
    }
}
