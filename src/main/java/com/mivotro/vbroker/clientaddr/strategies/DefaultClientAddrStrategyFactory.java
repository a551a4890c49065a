/*
 * Chooses how client addresses get resolved. When the dependencies report host addresses, each is
 * loaded into an IPv4/IPv6 strategy. Otherwise a strategy that asks the dependencies for a local
 * host address is returned.
 */
package com.mivotro.vbroker.clientaddr.strategies;

import com.mivotro.vbroker.clientaddr.ClientAddrDependencies;
import com.mivotro.vbroker.clientaddr.ClientAddrStrategy;
import com.mivotro.vbroker.util.VBLogger;

import java.net.InetAddress;

public class DefaultClientAddrStrategyFactory implements ClientAddrStrategyFactory {
	ClientAddrDependencies _deps;
	VBLogger _logger;

	public DefaultClientAddrStrategyFactory(ClientAddrDependencies deps, VBLogger logger) {
		_deps = deps;
		_logger = logger;
	}

	public ClientAddrStrategy createStrategy() {
		InetAddress[] addresses = _deps.getClientHostAddresses();
		
		// A null array and an empty array both fall back to the system lookup.
		if (addresses == null || addresses.length == 0) {
			return new SystemClientAddrStrategy(_deps, _logger);
		}
		else { 
			Ipv46ClientAddrStrategy strategy = new Ipv46ClientAddrStrategy(_logger);
			if (addresses != null) {
				for (InetAddress address : addresses) {
					strategy.addAddress(address);
				}
			}
			return strategy;
		}
	}

}
