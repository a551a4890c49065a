/*
 * Maps a container onto the property manager entries under one prefix, so it can list, read, set
 * and add them, falling back to the base container for names the manager rejects. Property manager
 * calls that fail with BAD_PARAM become the container's own NameInvalid or ValueInvalid errors.
 * ORBImpl builds on this and creates one instance per subsystem prefix through createPMContainer.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.Enumeration;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;

/**
 * Container exposing the property manager entries that start with a
 * given prefix.
 *
 */
public class PMContainerImpl extends ContainerImpl {
    
    protected PropertyManager _pm;
    protected String _prefix;
    
    public PMContainerImpl(ORB anORB, String aPrefix) {
        super(anORB);
        _prefix = aPrefix;
        _pm = anORB.getPropertyManager();
    }
    
    /**
     * Merges locally registered names with the property manager's names under the prefix. The
     * hashtable drops duplicates, so a name held in both places is listed once; the order follows
     * the table, not sorting.
     */
    public String[] list_all_properties(){
        UnGuardedHashtable table = new UnGuardedHashtable(51);
        synchronized(_propTable){
            Enumeration e = _propTable.keys();
            while (e.hasMoreElements()){
                table.put(e.nextElement(), "");
            }
        }
        
        String property = null;
        // Each lock is taken and released in turn, never nested, so the result is not one atomic
        // snapshot of both sources.
        synchronized(_pm){
            Enumeration names = _pm.propertyNames(_prefix);
            while ( names.hasMoreElements() ) {
                property = (String)names.nextElement();
                table.put(property, "");
            }
        }
        
        String[] names = new String[table.size()];

        int i=0;
        Enumeration e = table.keys();
        while (e.hasMoreElements()) {
            names[i++] = (String)e.nextElement();
        }

        return names;
    }
    
    /**
     * The value and its read/write status both come from the property manager; a BAD_PARAM from
     * either hands the lookup to the base container.
     */
    public Property get_property(java.lang.String name) throws
            NameInvalid {
        try {
            return new Property(name,
            _pm.getAny(name),
            RWStatus.from_int(_pm.getRWStatus(name)));
        } catch(BAD_PARAM ex) {
            return super.get_property(name);
        }
    }
    
    public java.lang.String[] get_value_chain(java.lang.String name) throws
            NameInvalid {
        try {
        return _pm.getValueChain(name);
        } catch(BAD_PARAM ex) {
            throw new NameInvalid();
        }
    }
    
    /**
     * Stores default_value under p.name; the value carried in p is not used here.
     */
    protected void _set_property(Property p, Any default_value) throws
            com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid {
        try {
            _pm.setProperty(p.name, default_value);
        } catch(BAD_PARAM e) {
            throw new ValueInvalid();
        }
    }
    
    protected void _add_property(Property p) throws
            com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid {
        try {
            _pm.addProperty(p.name, p.value);
        } catch(BAD_PARAM e) {
            throw new ValueInvalid();
        }
    }
    
    /**
     * The new container shares this container's ORB, and its prefix decides which properties it
     * lists.
     */
    protected NamedContainer createPMContainer(String aContainerName, String aPrefix){
        return servantToNamedContainer(aContainerName, new
                PMContainerImpl(_orb, aPrefix));
    }
    
}
