/*
 * Creates client Connections, handing each one this factory's stored client address strategy
 * factory so every connection picks its local address the same way.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.clientaddr.strategies.ClientAddrStrategyFactory;
import com.mivotro.vbroker.orb.ORB;

/**
 * Creates new Connection
 */
public class ConnectionFactory
{
    ClientAddrStrategyFactory _clientAddrFactory;

    public ConnectionFactory(ClientAddrStrategyFactory clientAddrFactory)
    {
        _clientAddrFactory = clientAddrFactory;
    }

    public Connection create(ORB orb, ProfileBodyValue endpoint, boolean noDelay, long timeout)
    {
            return new Connection(orb, endpoint, noDelay, timeout, _clientAddrFactory);
    }
}
