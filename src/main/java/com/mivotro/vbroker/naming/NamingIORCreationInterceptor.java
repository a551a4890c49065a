/*
 * Rewrites each IOR created for a POA so that its first two profiles address a master and a slave
 * naming server. create takes the IOR from the holder and calls _populate once per profile.
 * Profile 0 gets the master host and port, and the slave name in the POA name of its object key is
 * swapped for the master name; profile 1 gets the reverse. The profiles are edited in place, so
 * the caller sees the changes through the same holder. The IOR must already carry at least two
 * ProfileBodyValue profiles whose object keys are ServiceId instances.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServiceId;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.PortableServer.POA;

public class NamingIORCreationInterceptor
    implements IORCreationInterceptor
{

    NamingIORCreationInterceptor(ORB orb, String masterName, String slaveName, String masterHost, String slaveHost, int masterPort, int slavePort)
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        {
            LOG._logger.debug("NamingIORCreationInterceptor.NamingIORCreationInterceptor: Entering ");
            LOG._logger.debug("NamingIORCreationInterceptor.NamingIORCreationInterceptor: masterName = " + masterName);
            LOG._logger.debug("NamingIORCreationInterceptor.NamingIORCreationInterceptor: slaveName  = " + slaveName);
        }
        _orb = orb;
        _masterName = masterName;
        _slaveName = slaveName;
        _masterHost = masterHost;
        _slaveHost = slaveHost;
        _masterPort = masterPort;
        _slavePort = slavePort;
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("NamingIORCreationInterceptor.NamingIORCreationInterceptor: Leaving");
    }

    public void create(POA poa, IORValueHolder holder)
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        {
            LOG._logger.debug("NamingIORCreationInterceptor.create: Entering ");
            LOG._logger.debug("NamingIORCreationInterceptor.create: poa name  = " + poa.the_name());
            LOG._logger.debug("NamingIORCreationInterceptor.create: ior value = " + holder.value);
        }
        IORValue ior = holder.value;
        // Index 0 always receives the master address. An IOR with a single profile makes the next
        // line throw ArrayIndexOutOfBoundsException.
        _populate((ProfileBodyValue)ior.profiles[0], _slaveName, _masterName, _masterHost, _masterPort);
        _populate((ProfileBodyValue)ior.profiles[1], _masterName, _slaveName, _slaveHost, _slavePort);
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        {
            LOG._logger.debug("NamingIORCreationInterceptor.create: modified ior value = " + holder.value);
            LOG._logger.debug("NamingIORCreationInterceptor.create: Leaving");
        }
    }

    /**
     * Points one profile at wantedHost:wantedPort and replaces a trailing suspectName in the POA
     * name with wantedName. For example, POA name "CONTEXT_POA_b" with suspect "b" and wanted "a"
     * becomes "CONTEXT_POA_a". A POA name without that suffix is kept as it is.
     */
    private void _populate(ProfileBodyValue profile, String suspectName, String wantedName, String wantedHost, int wantedPort)
    {
        profile.host = wantedHost;
        profile.port = wantedPort;
        ServiceId oid = (ServiceId)profile.object_key;
        String poaName = oid.poa_name();
        String objName = oid.objectName();
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        {
            LOG._logger.debug("PersistentId._populate: prev poaName = " + poaName);
            LOG._logger.debug("PersistentId._populate: prev objectName = " + objName);
        }
        if(oid.poa_name().endsWith(suspectName))
            poaName = poaName.substring(0, poaName.length() - suspectName.length()) + wantedName;
        if(suspectName.equals(oid.objectName()))
            objName = wantedName;
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        {
            LOG._logger.debug("PersistentId._populate: new poaName = " + poaName);
            LOG._logger.debug("PersistentId._populate: new objectName = " + objName);
        }
        // A new ServiceId replaces the key; it keeps the original object id but carries the
        // rewritten POA name.
        profile.object_key = new ServiceId(_orb, poaName, oid.id());
    }

    ORB _orb;
    ProfileBodyValue _profile;
    String _slaveName;
    String _masterName;
    String _slaveHost;
    String _masterHost;
    int _slavePort;
    int _masterPort;
}
