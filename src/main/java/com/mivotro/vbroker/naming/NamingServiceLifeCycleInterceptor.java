/*
 * Expands the IOR of each naming-service POA into one profile per naming server, so a client
 * holding the reference can reach any of them. The constructor reads the configuration once. It
 * selects either master/slave mode, with a named host and port (and optional proxy address) for
 * each side, or cluster mode, where the server list is read later, inside create. create acts only
 * on POAs whose names start with CONTEXT_POA, CLUSTER_POA, EXT_FACTORY_POA or FACTORY_POA. It
 * copies the existing profiles with _concatProfiles and then writes a host and port into each
 * copy. When this server's own name, from vbroker.naming.extFactoryName, is absent from the
 * configuration, create throws BAD_PARAM.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

class NamingServiceLifeCycleInterceptor
    implements POALifeCycleInterceptor
{

    /**
     * Cluster mode is chosen only when slaveMode equals "cluster"; any other value, including
     * none, selects master/slave mode. In that mode the NSUtil checks run here, before any POA is
     * created.
     */
    public NamingServiceLifeCycleInterceptor(ORB orb)
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "NamingServiceLifeCycleInterceptor.NamingServiceLifeCycleInterceptor: Entering ");
        orb.getPropertyManager();
        _orb = orb;
        _pm = _orb.getPropertyManager();
        // Proxy addresses are used only when proxyEnable is exactly 1; the default 0 and every
        // other value leave them off.
        proxyEnable = _pm.getInt("vbroker.naming.proxyEnable", 0) == 1;
        if("cluster".equals(_pm.getString("vbroker.naming.slaveMode")))
        {
            _clusterMode = true;
        } else
        {
            _masterName = _pm.getString("vbroker.naming.masterServer");
            _slaveName = _pm.getString("vbroker.naming.slaveServer");
            _masterHost = _pm.getString("vbroker.naming.masterHost");
            _slaveHost = _pm.getString("vbroker.naming.slaveHost");
            _masterPort = _pm.getInt("vbroker.naming.masterPort");
            _slavePort = _pm.getInt("vbroker.naming.slavePort");
            NSUtil.validateName(_masterHost, "vbroker.naming.masterHost");
            NSUtil.validateName(_slaveHost, "vbroker.naming.slaveHost");
            NSUtil.validatePort(_masterPort, "vbroker.naming.masterPort");
            NSUtil.validatePort(_masterPort, "vbroker.naming.slavePort");
            if(proxyEnable)
            {
                _masterProxyHost = _pm.getString("vbroker.naming.masterProxyHost");
                _masterProxyPort = _pm.getInt("vbroker.naming.masterProxyPort");
                _slaveProxyHost = _pm.getString("vbroker.naming.slaveProxyHost");
                _slaveProxyPort = _pm.getInt("vbroker.naming.slaveProxyPort");
                NSUtil.validateName(_masterProxyHost, "vbroker.naming.masterProxyHost");
                NSUtil.validateName(_slaveProxyHost, "vbroker.naming.slaveProxyHost");
                NSUtil.validatePort(_masterProxyPort, "vbroker.naming.masterProxyPort");
                NSUtil.validatePort(_masterProxyPort, "vbroker.naming.slaveProxyPort");
            }
        }
    }

    /**
     * Splits "host:port;host:port" into the two arrays at matching indexes, cutting each entry at
     * its first colon; "a:1;b:2" fills hosts {a, b} and ports {1, 2}. The arrays must already have
     * one slot per entry. An entry without a colon makes substring throw, and a non-numeric port
     * throws NumberFormatException.
     */
    private void parseServerAddresses(String addresses, String serverHosts[], int serverPorts[])
    {
        int startPos = 0;
        int endPos = 0;
        int numTokens = 0;
        String nextToken = null;
        do
        {
            // The previous pass found no further ';', so it handled the last token and the loop
            // ends.
            if(endPos == -1)
                break;
            endPos = addresses.indexOf(';', startPos);
            if(endPos == -1)
                nextToken = addresses.substring(startPos);
            else
                nextToken = addresses.substring(startPos, endPos);
            serverHosts[numTokens] = nextToken.substring(0, nextToken.indexOf(':'));
            serverPorts[numTokens++] = Integer.parseInt(nextToken.substring(nextToken.indexOf(':') + 1));
            // After the last token endPos is -1, so startPos becomes 0, but the check at the top
            // of the loop exits first.
            startPos = endPos + 1;
        } while(true);
    }

    private String[] parseServerNames(String addresses)
    {
        // This server's name is read from the property manager on first use and cached in
        // _thisServerName; create does the same.
        if(_thisServerName == null)
            _thisServerName = _pm.getString("vbroker.naming.extFactoryName");
        int count = 0;
        for(int pos = addresses.indexOf(':', 0); pos < addresses.length() && pos > 0; pos++)
            count++;
        int startPos = 0;
        int endPos = 0;
        int numTokens = 0;
        String nextToken = null;
        String parsedServerNames[] = new String[count];
        do
        {
            if(endPos == -1)
                break;
            endPos = addresses.indexOf(":");
            if(endPos == -1)
                nextToken = addresses.substring(startPos);
            else
                nextToken = addresses.substring(startPos, endPos);
            parsedServerNames[numTokens] = nextToken.substring(0, nextToken.length());
            if(parsedServerNames[numTokens].equals(_thisServerName))
                _thisServerIndex = numTokens;
            numTokens++;
            startPos = endPos + 1;
        } while(true);
        return parsedServerNames;
    }

    public void create(POA poa, PolicyListHolder policies, IORValueHolder ior, InterceptorManagerControl imc)
        throws InvalidPolicy
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        {
            LOG._logger.debug("NamingServiceLifeCycleInterceptor.create: Entering ");
            LOG._logger.debug("NamingServiceLifeCycleInterceptor.create: poa name  = " + poa.the_name());
        }
        // POAs with any other name keep their IOR untouched.
        if(!poa.the_name().startsWith("CONTEXT_POA") && !poa.the_name().startsWith("CLUSTER_POA") && !poa.the_name().startsWith("EXT_FACTORY_POA") && !poa.the_name().startsWith("FACTORY_POA"))
            return;
        if(_thisServerName == null)
            _thisServerName = _pm.getString("vbroker.naming.extFactoryName");
        if(!_clusterMode)
        {
            // Passing the same array twice doubles the profile list, so one IIOP profile becomes
            // two separate copies that are later pointed at master and slave. With no profiles,
            // the empty array comes back and the writes below throw
            // ArrayIndexOutOfBoundsException.
            ProfileValue newProfiles[] = _concatProfiles(ior.value.profiles, ior.value.profiles);
            ior.value.profiles = newProfiles;
            // ior.value.profiles has already been replaced by the time this check throws
            // BAD_PARAM.
            if(!_masterName.equals(_thisServerName) && !_slaveName.equals(_thisServerName))
            {
                if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                    LOG._logger.err(null, "Name service name " + _thisServerName + " does not match configuration!");
                throw new BAD_PARAM("Name service name does not match configuration!");
            }
            // Copy 0 always names the master and copy 1 the slave, whichever of the two this
            // server is; proxy mode substitutes the proxy addresses.
            if(proxyEnable)
            {
                ((ProfileBodyValue)newProfiles[0]).host = _masterProxyHost;
                ((ProfileBodyValue)newProfiles[0]).port = _masterProxyPort;
                ((ProfileBodyValue)newProfiles[1]).host = _slaveProxyHost;
                ((ProfileBodyValue)newProfiles[1]).port = _slaveProxyPort;
            } else
            {
                ((ProfileBodyValue)newProfiles[0]).host = _masterHost;
                ((ProfileBodyValue)newProfiles[0]).port = _masterPort;
                ((ProfileBodyValue)newProfiles[1]).host = _slaveHost;
                ((ProfileBodyValue)newProfiles[1]).port = _slavePort;
            }
        } else
        {
            // The holder receives the server names in configuration order, while the returned
            // Hashtable maps each name to its Address.
            NSUtil.ServerNamesHolder serverNamesHolder = new NSUtil.ServerNamesHolder();
            _nameAddresses = NSUtil.parseServerNamesAndAddresses(_pm, serverNamesHolder);
            Vector serverNames = serverNamesHolder.serverNames;
            // Makes one copy of the profile list per configured server. With no original profiles,
            // _concatProfiles returns null and indexing newProfiles below throws
            // NullPointerException.
            ProfileValue newProfiles[] = _concatProfiles(ior.value.profiles, _nameAddresses.size());
            ior.value.profiles = newProfiles;
            if(!_nameAddresses.containsKey(_thisServerName))
            {
                if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                    LOG._logger.err(null, "Name service name " + _thisServerName + " does not match configuration!");
                throw new BAD_PARAM("Name service name does not match configuration!");
            }
            // profile 0 is this server, the others follow in configuration order
            int currentIndex = 1;
            // For servers ns1, ns2 and ns3, with this server ns2 and one original profile, the
            // three copies end up as ns2, ns1, ns3. currentIndex advances only for the other
            // servers.
            for(int i = 0; i < serverNames.size(); i++)
            {
                String serverName = (String)serverNames.elementAt(i);
                NSUtil.Address address = (NSUtil.Address)_nameAddresses.get(serverName);
                if(serverName.equals(_thisServerName))
                {
                    ((ProfileBodyValue)newProfiles[0]).host = address.host;
                    ((ProfileBodyValue)newProfiles[0]).port = address.port;
                    if(proxyEnable)
                    {
                        ((ProfileBodyValue)newProfiles[0]).host = address.proxyHost;
                        ((ProfileBodyValue)newProfiles[0]).port = address.proxyPort;
                    } else
                    {
                        ((ProfileBodyValue)newProfiles[0]).host = address.host;
                        ((ProfileBodyValue)newProfiles[0]).port = address.port;
                    }
                } else
                if(proxyEnable)
                {
                    ((ProfileBodyValue)newProfiles[currentIndex]).host = address.proxyHost;
                    ((ProfileBodyValue)newProfiles[currentIndex++]).port = address.proxyPort;
                } else
                {
                    ((ProfileBodyValue)newProfiles[currentIndex]).host = address.host;
                    ((ProfileBodyValue)newProfiles[currentIndex++]).port = address.port;
                }
            }

            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                LOG._logger.debug("NamingServiceLifeCycleInterceptor.create: [combined ior value] " + ior.value);
            if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
                LOG._logger.info(null, "NamingServiceLifeCycleInterceptor.create: Leaving ");
        }
    }

    /**
     * Nothing done in create is undone when a POA is destroyed; only its name is logged.
     */
    public void destroy(POA poa)
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("NamingServiceLifeCycleInterceptor.destroy: " + poa.the_name());
    }

    /**
     * Returns number back-to-back copies of the whole array, so entry k is a copy of one[k %
     * one.length]; two profiles with number 3 give six entries. An empty input returns null rather
     * than an empty array, and number 0 gives an empty array.
     */
    private ProfileValue[] _concatProfiles(ProfileValue one[], int number)
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "_concatProfiles: Entering ");
        if(one.length == 0)
            return null;
        ProfileValue result[] = new ProfileValue[one.length * number];
        int resultIndex = 0;
        for(int i = 0; i < number; i++)
        {
            for(int j = 0; j < one.length; j++)
                result[resultIndex++] = one[j].copy();

        }

        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "_concatProfiles: Leaving ");
        return result;
    }

    /**
     * Copies one followed by other into a new array. If either side is empty, the other array
     * itself is returned uncopied, so the result then shares its elements with the caller's IOR.
     */
    private ProfileValue[] _concatProfiles(ProfileValue one[], ProfileValue other[])
    {
        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "_concatProfiles: Entering ");
        if(one.length == 0)
            return other;
        if(other.length == 0)
            return one;
        ProfileValue result[] = new ProfileValue[one.length + other.length];
        int i;
        for(i = 0; i < one.length; i++)
            result[i] = one[i].copy();

        for(i = 0; i < other.length; i++)
            result[i + one.length] = other[i].copy();

        if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "_concatProfiles: Leaving ");
        return result;
    }

    private PropertyManager _pm;
    private ORB _orb;
    private IORValue _backup;
    private String _masterName;
    private String _slaveName;
    private String _masterHost;
    private String _slaveHost;
    private int _masterPort;
    private int _slavePort;
    /**
     * When true, create takes the addresses from NSUtil on each call; when false, it uses the
     * master/slave fields set in the constructor.
     */
    private boolean _clusterMode;
    private String _serverHosts[];
    private String _serverNames[];
    private int _serverPorts[];
    /**
     * Filled on first use from vbroker.naming.extFactoryName and then reused.
     */
    private String _thisServerName;
    private int _thisServerIndex;
    /**
     * Rebuilt from the properties on every cluster-mode create call.
     */
    private Hashtable _nameAddresses;
    private Hashtable _proxyNameAddress;
    private boolean proxyEnable;
    private String _masterProxyHost;
    private String _slaveProxyHost;
    private int _masterProxyPort;
    private int _slaveProxyPort;
}
