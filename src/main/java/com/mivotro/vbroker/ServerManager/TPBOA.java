/*
 * Extends TSBOA's adapter container with four thread properties for one adapter. Any other name
 * falls through to TSBOA, which answers the connection properties or throws NameInvalid.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.RequestDispatcher;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Any;

public class TPBOA extends TSBOA
{
    RequestDispatcher _dispatcher;

    public TPBOA(ORB orb, String objName, String seName)
    {
	super (orb, objName, seName);

	Byte T = new Byte((byte)0);
	_propTable.put("OAallocatedThreads", T);
	_propTable.put("OAthreadMax", T);
	_propTable.put("OAthreadMaxIdle", T);
	_propTable.put("OAthreadMin", T);
    }

    public Property get_property(String pName) throws NameInvalid
    {
	Any a = _orb.create_any();
	RWStatus rw = RWStatus.READONLY_ALL;
	
	if (pName.equals("OAallocatedThreads"))
	{
	    // The connection manager is fetched lazily, and while it is unavailable the allocated
	    // thread count reads as 0.
	    initScm();
	    if (_scm == null)
		a.insert_long(0);
	    else
		a.insert_long((_scm).threadsAllocated());
	    
	}
	else if (pName.equals("OAthreadMax"))
	{
	    // Limits come straight from the property manager; with iiop_tp as both engine and manager
	    // name, the key is vbroker.se.iiop_tp.scm.iiop_tp.dispatcher.threadMax.
	    a.insert_long(_pm.getInt("vbroker.se." + _seName + ".scm." + _scmName + ".dispatcher." + 
				     "threadMax"));
	}
	else if (pName.equals("OAthreadMaxIdle"))
	{
	    a.insert_long(_pm.getInt("vbroker.se." + _seName + ".scm." + _scmName + ".dispatcher." + 
				     "threadMaxIdle"));
	}
	else if (pName.equals("OAthreadMin"))
	{
	    a.insert_long(_pm.getInt("vbroker.se." + _seName + ".scm." + _scmName + ".dispatcher." + 
				     "threadMin"));
	}
	else
	    return super.get_property(pName);

	// Every property answered here is returned read-only.
	return new Property(pName, a, rw);
    }
}
