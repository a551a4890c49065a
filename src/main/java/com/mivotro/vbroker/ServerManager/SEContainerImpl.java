/*
 * Exposes one server engine's settings as a read-only property container. Construction builds a
 * child container for each connection manager listed under the engine's prefix. get_property
 * answers three names under that prefix: host and proxyHost come from the property manager, and
 * status comes from a prebuilt pair of values. Status is resolved by scanning the ORB's live
 * server engines for a matching name, and once the engine is found active that result is latched.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Any;

public class SEContainerImpl extends ContainerImpl 
{
    public static final String SE_PREFIX = "vbroker.se.";

    protected String _seName;
    protected String _sePrefix;
    protected ServerEngine _se;
    protected boolean  _isActive;
    protected PropertyManager _pm;
    private Property _activeStatus;
    private Property _inactiveStatus;

    public SEContainerImpl(ORB orb, String seName, boolean isActive)
    {
	super(orb);
	_pm = orb.getPropertyManager();
	_seName = seName;
	// Every property name this container answers must start with this prefix; for engine name
	// iiop_tp it is vbroker.se.iiop_tp.
	_sePrefix = SE_PREFIX + _seName+".";
	_isActive = isActive;
	
	try {

	    String scms = _pm.getString(_sePrefix + "scms");
	    String scmName,scmPrefix;

	    // The comma-separated value of <prefix>scms names the managers, and each gets its own
	    // SCMContainerImpl; a failure for one entry is logged and the loop moves on to the next.
	    String scmList[] = StringFunctions.toStringArray(scms, ",");
	    for (int i = 0; i < scmList.length; i++)
	    {
		scmName = scmList[i];
		scmPrefix = _sePrefix + "scm."+scmName+".";

		try {
		    add_container(servantToNamedContainer(scmName,
						      new SCMContainerImpl(_orb, _seName, scmName)));
		} catch (Exception e ) {
		    if (orb._logger != null &&
			orb._logger.isLoggingAllowed(VBLogLevel.ERR))
			orb._logger.err(null, null, null, e);
		}
	    }

	    // The two status Properties are built once here and the same objects are returned on every
	    // status query.
	    Any a = _orb.create_any();
	    a.insert_string("Active");
	    Any b = _orb.create_any();
	    b.insert_string("Inactive");
	    _activeStatus = new Property(_sePrefix + "status", a, 
					 
					 RWStatus.READONLY_ALL);
	    _inactiveStatus = new Property(_sePrefix + "status", b,
					   RWStatus.READONLY_ALL);

	    Byte T = new Byte((byte)0);
	    _propTable.put(_sePrefix + "status", T);
	    _propTable.put(_sePrefix + "host", T);
	    _propTable.put(_sePrefix + "proxyHost", T);
	
	} catch (Exception e) {
	    if (orb._logger != null &&
		orb._logger.isLoggingAllowed(VBLogLevel.ERR))
		orb._logger.err(null, null, null, e);
	}
	
    }

    public Property get_property(String pName) throws NameInvalid
    {
	if (!pName.startsWith(_sePrefix))
	    throw new NameInvalid();
	
	if (pName.endsWith("proxyHost") ||
	    pName.endsWith("host") )
	{
	    return new Property (pName, _pm.getAny(pName),
				 RWStatus.from_int(_pm.getRWStatus(pName)));
	}
	else if (pName.endsWith("status"))
	{
	    // Once a scan finds the engine, _isActive is set so later queries skip the scan; an engine
	    // not yet found is scanned for again on each call.
	    if (_isActive)
		return _activeStatus;
	    else  if (isActive()) {
		_isActive=true;
		return _activeStatus;
	    } else
		return _inactiveStatus;
	}
	else
	    throw new NameInvalid();
	
    }


    protected boolean isActive()
    {
	ServerEngine[] seList = _orb.protocolManager().serverEngines();

	for(int i = 0; i<seList.length; i++) {	    
	    if (seList[i].getName().equals(_seName))
		return true;
	}
	return false;
    }

}
