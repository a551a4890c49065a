/*
 * Produces a ClientAddrStrategy on demand through its single createStrategy method.
 */
package com.mivotro.vbroker.clientaddr.strategies;

import com.mivotro.vbroker.clientaddr.ClientAddrStrategy;

public interface ClientAddrStrategyFactory {
	ClientAddrStrategy createStrategy();
}
