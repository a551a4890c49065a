/*
 * Read-only container that reports a parent POA's name as the_name, from a string captured when
 * this object is built.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Any;

public class POAParentImpl extends ContainerImpl {
    private String _name;
    public POAParentImpl(ORB orb, String name) {
        super(orb);
        _name = name;
        Byte readOnly = new Byte((byte) 0);
        _propTable.put("the_name",readOnly);
    }
    /**
     * Only the_name is served; every other name throws NameInvalid.
     */
    public Property get_property(String name) throws NameInvalid {
        Any value = _orb.create_any();
        RWStatus rwstatus = RWStatus.READONLY_ALL;
        try {
            if (name.equals("the_name")) {
                value.insert_string(_name); 
            } else {
                throw new NameInvalid();
            }   
        } catch (Exception ex) {
            throw new NameInvalid();
        }                           
        return(new Property(name,value,rwstatus));
    }                               
}
