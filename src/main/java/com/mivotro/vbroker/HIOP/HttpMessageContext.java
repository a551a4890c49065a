/*
 * Holds the local and remote endpoints of an HTTP connection and the resource manager used for it.
 * The remote address is resolved on first request.
 */
package com.mivotro.vbroker.HIOP;

import java.net.InetAddress;
import java.net.UnknownHostException;

class HttpMessageContext
{
    String              _local_host;
    int                 _local_port;
    String              _remote_host;
    String              _remote_addr;
    int                 _remote_port;
    HttpResourceManager _resMgr;

    HttpMessageContext(String local_host,
		       int local_port,
		       String remote_host,
		       int remote_port,
		       HttpResourceManager resMgr)
    {
	_local_host = local_host;
	_local_port = local_port;
	_remote_host = remote_host;
	_remote_port = remote_port;
	_resMgr = resMgr;
    }

    String getRemoteHost()
    {
	return _remote_host;
    }

    /**
     * Resolves the remote host by name and caches the textual address. An unknown host leaves the
     * result null, and the lookup is tried again on the next call.
     */
    String getRemoteAddr()
    {
	if ( _remote_addr == null ) {
            try {
		_remote_addr = InetAddress.getByName( _remote_host ).getHostAddress();
            }
            catch (UnknownHostException ex) {
            }
	}
	return _remote_addr;
    }

    String getLocalHost()
    {
	return _local_host;
    }

    int getLocalPort()
    {
	return _local_port;
    }

    HttpResourceManager getResMgr()
    {
	return _resMgr;
    }

}
