/*
 * Resolves the client address by trying the given address, then the dependencies' local host
 * address, then the system local host. The last step is skipped when ceType is zero, so null can
 * be returned.
 */
package com.mivotro.vbroker.clientaddr.strategies;

import com.mivotro.vbroker.clientaddr.ClientAddrDependencies;
import com.mivotro.vbroker.clientaddr.ClientAddrStrategy;
import com.mivotro.vbroker.util.VBLogger;

import java.net.InetAddress;

class SystemClientAddrStrategy implements ClientAddrStrategy {
	ClientAddrDependencies _deps;
	VBLogger _logger;
	
	SystemClientAddrStrategy(ClientAddrDependencies deps, VBLogger logger) {
		_deps = deps;
		_logger = logger;
	}
	
	public InetAddress getClientAddr(InetAddress addr, int ceType, InetAddress remoteAddress) {
		InetAddress clientAddr = addr;
		
		// first try to set the client address
		if (clientAddr == null) {
			clientAddr = _deps.getLocalHostAddress();
		}

		// if that fails lets use the system's default
		if (clientAddr == null && ceType != 0 ) {
			clientAddr = _deps.getSystemLocalHost();
		}

		return clientAddr;

	}

}
