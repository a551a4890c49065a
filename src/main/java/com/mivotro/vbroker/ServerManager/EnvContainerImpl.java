/*
 * Read-only container exposing a few JVM and OS system properties under the "vbroker.env." prefix.
 * The constructor copies them into the inherited property table once, so later changes to system
 * properties are not seen. get_property answers prefixed names from that table as read-only
 * strings and passes other prefixed names to the base class. Setting or adding properties and
 * adding or setting child containers all end in exceptions, and list_all_containers reports none.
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

public class EnvContainerImpl extends ContainerImpl {

    private static String ENV_PREFIX = "vbroker.env.";
    private String javaClassPath = "";
    private String javaVersion = "";
    private String javaHome = "";
    private String javaVendor = "";
    private String javaLibPath = "";
    private String osName = "";
    private ORB _orb;

    /**
     * If one of the lookups throws, the catch swallows it, and that field and the ones after it
     * keep their initial values.
     */
    public EnvContainerImpl(ORB  o) {
        super();
        _orb = o;
        try {
            javaClassPath = System.getProperty("java.class.path");
            javaVersion = System.getProperty("java.version");
            javaHome = System.getProperty("java.home");
            javaVendor = System.getProperty("java.vm.vendor");
            javaLibPath = System.getProperty("java.library.path");
            osName = System.getProperty("os.name");
        } catch (Throwable t) {
        }

        _propTable.put(ENV_PREFIX + "java.home", javaHome);
        _propTable.put(ENV_PREFIX + "java.version", javaVersion);
        _propTable.put(ENV_PREFIX + "java.vm.vendor", javaVendor);
        _propTable.put(ENV_PREFIX + "os.name", osName);
        _propTable.put(ENV_PREFIX + "java.class.path", javaClassPath);
        // Stored under "vbroker.env.java.lib.path", not the system property's own name
        // java.library.path, so clients must ask for this key.
        _propTable.put(ENV_PREFIX + "java.lib.path", javaLibPath);
    }

    public Property get_property(String propertyName)
        throws NameInvalid {

        Property prop = null;
        // Names without the prefix are rejected before any lookup: "java.home" throws NameInvalid,
        // while "vbroker.env.java.home" goes on.
        if (!propertyName.startsWith(ENV_PREFIX)) {
            throw new NameInvalid();
        }

        org.omg.CORBA.Any value = _orb.create_any();
        RWStatus rwStatus = RWStatus.READONLY_ALL;
        Object o = _propTable.get(propertyName);
        // An entry holding a String is wrapped in a fresh Any with READONLY_ALL status. Any other
        // prefixed name goes to the base lookup, which decides whether it is known.
        if (o != null && o instanceof String) {
            value.insert_string((String)o);
            prop =  new Property(propertyName, value, rwStatus);
        } else {
            prop = super.get_property(propertyName);
        }

        return prop;
    }

    public void set_property(String name, org.omg.CORBA.Any value)
        throws NameInvalid, ValueInvalid,
               ValueNotSettable {
        // Every value here is read-only, so set_property fails whatever the name or value.
        throw new ValueNotSettable();
    }

    public void add_property(Property property)
            throws NameAlreadyPresent, NameInvalid, ValueInvalid  {
        throw new NameInvalid();
    }

    public String[] list_all_containers() {
        return new String[]{};
    }

    public NamedContainer get_container() throws NameInvalid {
        throw new NameInvalid();
    }

    public void add_container(NamedContainer c)
            throws NameAlreadyPresent, ValueInvalid {
        throw new ValueInvalid();
    }

    public void set_container(String containerName, Container containerObject)
            throws NameInvalid, ValueInvalid, ValueNotSettable {
        throw new NameInvalid();
    }

}
