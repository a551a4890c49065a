/*
 * Reports JVM heap figures for the current process as read-only properties under the
 * vbroker.process. prefix. Values are computed from Runtime on each get_property call. Every
 * method that would add or change properties or containers is refused.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Any;

public class ProcessContainerImpl extends ContainerImpl {
    private ORB _orb;
    private static String PROC_PREFIX = "vbroker.process."; 
    public ProcessContainerImpl(ORB orb) {
        super();
        _orb = orb;
        // Registers the two property names. get_property computes their values fresh and does not
        // read these stored Longs.
        _propTable.put(PROC_PREFIX + "totalMemory", new Long(0));
        _propTable.put(PROC_PREFIX + "memUsage", new Long(0));
    }
    public Property get_property(String name) throws NameInvalid {
        if (!name.startsWith(PROC_PREFIX)) {
            throw new NameInvalid();
        }
        Any value = _orb.create_any();
        RWStatus rwstatus = RWStatus.READONLY_ALL;
        // Matched by suffix after the prefix check. memUsage is the heap in use, total minus free:
        // 64 MiB total and 16 MiB free give "50331648". Both values are sent as decimal strings,
        // or as an empty string if Runtime throws.
        if (name.endsWith("memUsage")) {
            String memUsage = "";
            try {
                Runtime r = Runtime.getRuntime();
                memUsage = String.valueOf((r.totalMemory()-r.freeMemory()));
            } catch (Throwable th) {}
            value.insert_string(memUsage);
        } else if (name.endsWith("totalMemory")) {
            String totalMem = "";
            try {
                Runtime r = Runtime.getRuntime();
                totalMem = String.valueOf(r.totalMemory());
            } catch (Throwable th) {}
            value.insert_string(totalMem);
        } else {
            // Other names carrying the prefix fall through to the base container lookup.
            return(super.get_property(name));
        }                           
        return(new Property(name,value,rwstatus));
    }                               
    public void set_property(String name, Any value) throws NameInvalid, ValueInvalid, ValueNotSettable {
        throw new ValueNotSettable();
    }
    public void add_property(Property prop) throws NameAlreadyPresent, NameInvalid, ValueInvalid {
        throw new NameInvalid();
    }
    /**
     * No child containers exist, so the list is always empty.
     */
    public String[] list_all_containers() {
        return(new String[0]);
    }
    public NamedContainer get_container() throws NameInvalid {
        throw new NameInvalid();
    }
    public void add_container(NamedContainer named_cont) throws NameAlreadyPresent, ValueInvalid {
        throw new ValueInvalid();
    }
    public void set_container(String name, Container cont) throws NameInvalid, ValueInvalid, ValueNotSettable {
        throw new NameInvalid();
    }
}
