/*
 * Runs an SSL listener for web service traffic, reusing the fields and association options
 * inherited from HIOPSListener. The constructor resolves the shared security context and binds an
 * SSL server socket limited to the enabled cipher suites. It then builds a WSResourceManager from
 * the root of the listener property prefix and makes sure the server engine has a profile to
 * publish. accept takes each incoming socket, wraps it in an SSLConnection with the advertised
 * association options, and hands it to a ProtocolAdapterImpl that also holds the resource manager.
 */
package com.borland.security.hiops;

import com.borland.security.LOG;
import com.borland.security.csiv2.SSLConnection;
import com.borland.security.shared.Context;
import com.borland.vbroker.ws.WSResourceManager;
import com.mivotro.vbroker.HIOP.ProtocolAdapterImpl;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SocketSCM;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORBPackage.InvalidName;

/**
 * Web Services listener
 */
public class WSHIOPSListener extends HIOPSListener {
	/**
	 * Built once in the constructor from the property root and passed to every protocol adapter
	 * that createPA makes.
	 */
	WSResourceManager _resMgr;

	/**
	 * The inherited ORB field is set first, because the logger lookup and later steps read _orb
	 * rather than the parameter. A missing VBSharedSecurityContext becomes INTERNAL.
	 */
	WSHIOPSListener(ORB orb, ServerConnectionManager scm, String prefix,
			String qualifer) {
		this._orb = orb;
		PropertyManager props = orb.getPropertyManager();
		Context secContext = null;
		try {
			_observer = LOG.getLoggerObserver(_orb, props);
			secContext = (Context) orb
					.resolve_initial_references("VBSharedSecurityContext");
		} catch (InvalidName exc) {
			throw new INTERNAL(
					"Could not resolve VBSharedSecurityContext");
		}

		// set private members
		_scm = scm;

		// Registers as observer of the prefixed port and proxyPort properties. proxyPort is
		// registered with mode (short) 1 instead of READONLY_IN_SESSION.
		props.registerObserver(this, prefix + "port", PropertyManager.READONLY_IN_SESSION);
		props.registerObserver(this, prefix + "proxyPort",
				(short) 1);

		// keepAlive is read under the qualifier rather than the prefix and defaults to false;
		// accept applies it to each client socket.
		_keepAlive = props.getBoolean(qualifer + "keepAlive", false);

		// Obtain the options used for advertising the listener
		_supports = HIOPSListener.writeSupportedAssociationOptions();
		_requires = HIOPSListener.writeRequiredAssociationOptions();

		ServerEngine se = scm.getEngine();
		ProfileBodyValue prof = (ProfileBodyValue) se.profile();
		String hostName = se.getHostName();
		SSLServerSocketFactory sf = secContext
				.getServerSSLContext().getServerSocketFactory();
		// Without an explicit list, every cipher suite the context lists as available is enabled.
		String[] enabledCipherSuites = secContext.getEnabledCipherSuites();
		if (enabledCipherSuites == null)
			enabledCipherSuites = secContext.listAvailableCipherSuites();

		// logging the available cipher suites at INFO level
		if (_observer != null && _observer._logger != null
				&& _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
			_observer._logger
					.info(null, "Available ciphersuites for HTTPS: ");
			for (int j = 0; (enabledCipherSuites != null)
					&& (j < enabledCipherSuites.length); j++)
				_observer._logger.info(null, enabledCipherSuites[j] + " ");
		}

		try {
			// With no host name the socket binds all local addresses and the log reports the ORB's
			// local host. Otherwise it binds only the resolved address, with a backlog of 50. A
			// failed lookup or bind becomes COMM_FAILURE.
			if (hostName == null || hostName.equals("")) {
				hostName = _orb.getLocalHost();
				_serverSocket = sf.createServerSocket(_port);
			} else {
				InetAddress localhostAddr = InetAddress.getByName(hostName);
				_serverSocket = sf.createServerSocket(_port, 50,
						localhostAddr);
			}
		} catch (IOException exc) {
			throw new COMM_FAILURE(exc.toString());
		}
		((SSLServerSocket) _serverSocket)
				.setEnabledCipherSuites(enabledCipherSuites);

		// Reading the bound port back turns a requested port of 0 into the port the system picked.
		_port = _serverSocket.getLocalPort();

		int publishedPort = 0;
		// A non-zero proxy port is only what the start-up log reports as published; the socket
		// stays on _port.
		if (_proxyPort != 0) // proxy present
			publishedPort = _proxyPort;
		else
			publishedPort = _port;
		String rootProp = null;
		int index = prefix.indexOf(".listener.");
		// The root keeps everything up to and including the dot before .listener., so prefix
		// a.b.listener.c. gives a.b. as the root. If .listener. is absent, index is -1 and the
		// root is empty.
		rootProp = prefix.substring(0, index + 1);

		// create the resource manager
		_resMgr = new WSResourceManager(_orb, rootProp);

		// Setting proxy hostname to profile if provided
		if (prof == null) {
			// A profile is created only when the engine has none yet. It takes the proxy host if
			// one is set, otherwise the bound host, and port 0. An existing profile is left
			// unchanged.
			prof = new ProfileImpl(orb);
			String proxyHost = se.getProxyHostName();
			if (proxyHost != null && !proxyHost.equals("")) { // has proxy
				prof.host = proxyHost;
			} else { // no proxy/gateway
				prof.host = hostName;
			}

			prof.port = 0;
			se.profile(prof);
		}

		// Requires scm to be a GenericSCM. When bidirectional export is on, the profile is
		// registered in the listen point table under this listener's transport name.
		if (((GenericSCM) scm).exportBiDir()) {
			_orb.listenpointTable().updateEndPoints(transport(), scm, prof);
		}

		if (_observer != null && _observer._logger != null
				&& _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
			_observer._logger
					.info(null, prefix + " has been started at " + hostName
							+ ":" + _port + " published as [" + prof.host + ":"
							+ publishedPort + "]");
		}
	}

	/**
	 * Blocks in the server socket's accept whatever the timeout is; an IOException becomes
	 * COMM_FAILURE.
	 */
	public ProtocolAdapter accept(long timeout) {
		try {
			Socket s = _serverSocket.accept();

			// - set keep alive value on client connection socket
			s.setKeepAlive(_keepAlive);

			// - check if we got a shutdown request
			try {
				// A SocketSCM whose exit() returns true makes accept return null instead of an
				// adapter. Other SCM types skip this check through the caught ClassCastException.
				if (((SocketSCM) _scm).exit()) {
					return null;
				}
			} catch (ClassCastException cce) {
				// if it the class is not one that
				// implement exit(), nothing to be done here but ignore the
				// exception.
			}
			// The SSL connection carries the supported and required options that the constructor
			// obtained from HIOPSListener.
			return createPA(new SSLConnection(_orb,
					s, _supports, _requires));
		} catch (IOException exc) {
			throw new COMM_FAILURE(exc.toString());
		}
	}

	/**
	 * The adapter receives the ORB, the connection info, the resource manager and the SCM's
	 * engine.
	 */
	ProtocolAdapter createPA(TcpConnectionInfo tci) {
		return new ProtocolAdapterImpl(_orb, tci, _resMgr, _scm.getEngine());
	}
}
