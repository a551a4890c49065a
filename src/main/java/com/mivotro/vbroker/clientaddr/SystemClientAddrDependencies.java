/*
 * Supplies client address settings from the broker's properties and from host name resolution.
 * getClientHostAddresses splits the comma-separated vbroker.ce.iiop.host value, keeps entries that
 * pass the non-loopback check and resolves each one. getLocalHostAddress resolves
 * vbroker.orb.localhost, and getSystemLocalHost asks the JDK for the local host. All resolution
 * goes through _getHostByName, and fatal failures become CORBA INITIALIZE errors whose message
 * carries the cause's text.
 */
package com.mivotro.vbroker.clientaddr;

import com.mivotro.vbroker.clientaddr.predicates.NonLoopbackStringValidityPredicate;
import com.mivotro.vbroker.common.StringTokenizer;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import org.omg.CORBA.INITIALIZE;

public class SystemClientAddrDependencies implements ClientAddrDependencies {

    PropertyManager _pm;
	VBLogger _logger;

    public SystemClientAddrDependencies(PropertyManager pm, VBLogger logger) {
        _pm = pm;
        _logger = logger;
    }

    NonLoopbackStringValidityPredicate addressValidator =
            new NonLoopbackStringValidityPredicate();

    StringTokenizer hostEntriesTokenizer = new StringTokenizer(",");

    static final String CLIENTHOST_PROP_NAME = "vbroker.ce.iiop.host";
    static final String LOCALHOST_PROP_NAME  = "vbroker.orb.localhost";

    public InetAddress[] getClientHostAddresses() {

        String[] hostEntries = hostEntriesTokenizer.process(_pm.getString(CLIENTHOST_PROP_NAME, ""));

        // A null or empty token list yields an empty array, never null.
        if(hostEntries == null || hostEntries.length==0) {
            return new InetAddress[0];
        }
        Vector hostAdresses = new Vector();
        
        for(int i=0;i<hostEntries.length;i++) {
            try {
                if(addressValidator.evaluate(hostEntries[i]))
                	{
                	hostAdresses.add(getIpProperty(hostEntries[i]));
                	}
            }
            catch(UnknownHostException e) {
            	if(_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)){
            		_logger.debug("Invalid entry in " + CLIENTHOST_PROP_NAME + "["+ i + "]: " + hostEntries[i]);
            	}
            }
        }
        if(hostAdresses.size()>0) {
            InetAddress[] adresses = new InetAddress[hostAdresses.size()];
            
            hostAdresses.toArray(adresses);
            
            return adresses;
        }
        else {
            return new InetAddress[0];
        }
    }

    public InetAddress getLocalHostAddress() {
        // An empty or loopback value fails the validator, so null is returned instead of an error;
        // only a name that cannot be resolved raises INITIALIZE.
        String localhost = _pm.getString(LOCALHOST_PROP_NAME, "");
        try {
                return getIpProperty(localhost);
        }
        catch (UnknownHostException e) {
            throw newException(e, "vbroker.orb.localhost: " + localhost + " is not valid. ");
        }
    }

    private InetAddress getIpProperty(String hostValue) throws UnknownHostException {

        if (addressValidator.evaluate(hostValue)) {
            return _getHostByName(hostValue);
        }
        else {
            return null;
        }
    }

    public InetAddress getSystemLocalHost() {
        InetAddress localhost = null;
        try {
            localhost = InetAddress.getLocalHost();
        }
        catch (UnknownHostException e) {
			// The fallback stays off unless vbroker.orb.enableUnknownHost is true; the exception
			// is built first so it can be thrown if no address is found.
			boolean enabled = _pm.getBoolean("vbroker.orb.enableUnknownHost", false);

            INITIALIZE ex = newException(e,"InetAddress.getLocalHost(): ");
           
			if (enabled) {
				// The local host name cannot be resolved; fall back to resolving a null host name.
				try {
					// InetAddress.getByName with a null host yields a loopback address.
					localhost = _getHostByName(null);
				} catch (UnknownHostException e1) {
					ex = newException(e,"_getHostByName(): UnknownHostException ");
				}
			}
			if(null == localhost) {
			   throw ex;
			}
        }
        return localhost;
    }

    private INITIALIZE newException(Exception source, String prefix ) {
        String excMessage     = source.getMessage();
        // The cause's message is appended only when it is non-null; otherwise the prefix alone
        // becomes the message.
        if(excMessage != null) {
            prefix += excMessage;
        }
         return new INITIALIZE(prefix);
    }

    /**
     * Single point of name resolution used by every lookup in this class.
     */
    InetAddress _getHostByName(String host) throws UnknownHostException {
        return InetAddress.getByName( host );
    }
}
