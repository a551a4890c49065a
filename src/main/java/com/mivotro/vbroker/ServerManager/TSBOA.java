/*
 * Read-only property container for one object adapter that reports connection and request counts
 * plus connection limits. The adapter is looked up by object name at construction, while the
 * server connection manager is resolved on first need and then cached. The single name argument
 * serves as both the engine name and the manager name in property keys.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.Any;

public class TSBOA extends ContainerImpl
{
    String _seName;
    String _scmName;
    ServerConnectionManager _scm;
    protected PropertyManager _pm;
    com.mivotro.vbroker.poa.BOAImpl _boa;    

    public TSBOA(ORB orb, String objName, String name)
    {
	super (orb);

	_seName = name;
	// Both names come from the same argument, so keys take the form
	// vbroker.se.<name>.scm.<name>.manager.connectionMax.
	_scmName = name;

	_pm = _orb.getPropertyManager();

	Byte T = new Byte((byte)0);
	_propTable.put("OAactivatedConnections", T);
	_propTable.put("OAactivatedRequests", T);
	_propTable.put("OAconnectionMax", T);
	_propTable.put("OAconnectionMaxIdle", T);

	_boa = _orb.adapterManager().getAdapter(objName);
    
    }

    protected void initScm()
    {
	// Only a non-null lookup result is cached, so a missing manager is looked up again on the next
	// call.
	if (_scm == null) {	    
	    _scm = getSCM(_seName, _scmName);
	}
    }

    public Property get_property(String pName) throws NameInvalid
    {
	Any a = _orb.create_any();
	RWStatus rw = RWStatus.READONLY_ALL;
	
	if (pName.equals("OAactivatedConnections"))
	{
	    initScm();
	    if (_scm == null)
		a.insert_long(0);
	    else
		a.insert_long(_scm.connectionCount());

	}
	else if (pName.equals("OAactivatedRequests"))
	{
	    a.insert_long(_boa.activationCount());
	}
	else if (pName.equals("OAconnectionMax"))
	{
	    a.insert_long(_pm.getInt("vbroker.se." + _seName + ".scm." + _scmName + ".manager." + 
				     "connectionMax"));
	}
	else if (pName.equals("OAconnectionMaxIdle"))
	{
	    a.insert_long(_pm.getInt("vbroker.se." + _seName + ".scm." + _scmName + ".manager." + 
				     "connectionMaxIdle"));
	}
	else
	    throw new NameInvalid();

	return new Property(pName, a, rw);
    }


}
