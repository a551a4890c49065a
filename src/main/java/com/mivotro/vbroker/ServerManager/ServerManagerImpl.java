/*
 * Property container rooted at the vbroker.serverManager. prefix whose reads come from the parent
 * container but are always handed out as read-only.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.orb.ORB;

public class ServerManagerImpl extends PMContainerImpl
{
    public static final String SRVMGR_PREFIX = "vbroker.serverManager.";

    public ServerManagerImpl(ORB orb)
    {
	super(orb, SRVMGR_PREFIX);
    }

    public Property get_property(String pName) throws NameInvalid
    {
	// Whatever the parent returns has its rw_status overwritten with READONLY_ALL before it is
	// returned.
	Property p = super.get_property(pName);

	p.rw_status = RWStatus.READONLY_ALL;
	return p;
    }


}
