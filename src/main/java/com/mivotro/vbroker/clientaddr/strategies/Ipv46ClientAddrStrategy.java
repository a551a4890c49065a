/*
 * Keeps at most one IPv4 and one IPv6 address, each taken from the first addAddress call of that
 * family, and answers client address requests from them. A given HTTP address always wins.
 * Otherwise the remote peer's address family picks which stored address is tried first, with the
 * other family as fallback.
 */
package com.mivotro.vbroker.clientaddr.strategies;

import com.mivotro.vbroker.clientaddr.ClientAddrStrategy;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

public class Ipv46ClientAddrStrategy implements ClientAddrStrategy {
	Inet4Address inet4Address;
	Inet6Address inet6Address;

	// REVISIT: We should probably make this settable
	boolean preferIpv6Addresses = false; 

	VBLogger _logger;
	Ipv46ClientAddrStrategy(VBLogger logger) {
		_logger = logger;
	}

	public InetAddress getClientAddr(InetAddress httpAddress, int ceType, 
			InetAddress remoteAddress) {
		
		// Return the given HTTP address if specified
		if (httpAddress != null) {
			return httpAddress;
		}

		// Always prefer the address type of the requesting address
		if (remoteAddress instanceof Inet6Address) {
			Inet6Address inet6 = getIpv6Address();
			return inet6 != null ? inet6 : getIpv4Address();
		}
		else {
			// A null remoteAddress also takes this branch, so IPv4 is tried first.
			Inet4Address inet4 = getIpv4Address();
			return inet4 != null ? inet4 : getIpv6Address();
		}
	}
	
	/**
	 * Returns false for null, or for an address whose family is already filled. The address stored
	 * first is kept and never replaced.
	 */
	protected boolean addAddress(InetAddress address) {
		if (address == null) {
			return false;
		}

		if (address instanceof  Inet4Address) {
			if (inet4Address != null) {
				if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
					_logger.debug("Cannot add IPv4 address "+address.getHostName()+". Address "+
							inet4Address.getHostName()+" has already been configured for vbroker.ce.iiop.host");
				}
				
				return false;
			}
			inet4Address = (Inet4Address)address;
		}

		if (address instanceof  Inet6Address) {
			if (inet6Address != null) {
				if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
					_logger.debug("Cannot add IPv6 address "+address.getHostName()+". Address "+
							inet6Address.getHostName()+" has already been configured for vbroker.ce.iiop.host");
				}
				return false;
			}
			inet6Address = (Inet6Address)address;
		}
		
		return true;

	}
	
	protected Inet4Address getIpv4Address() {
		return inet4Address;
	}
	
	protected Inet6Address getIpv6Address() {
		return inet6Address;
	}
}
