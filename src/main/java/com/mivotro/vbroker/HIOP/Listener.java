/*
 * Opens the server socket for an HIOP server engine and turns each accepted TCP connection into a
 * protocol adapter. The constructor reads the port-range and keep-alive options and binds the
 * first free port in the range. It then adds an HIOP component advertising that port, or the proxy
 * port, to the engine's profile. When the connection manager exports bidirectional endpoints, it
 * also publishes that profile to the listen-point table. accept blocks for the next connection and
 * passes it to the overridable createPA. destroy closes the socket.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IIOP.Connection;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.SocketListener;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;

public class Listener implements SocketListener, LoggerObserver
{
	protected ORB _orb;
	protected ServerSocket _socket;

	protected HttpResourceManager _resMgr;

	/**
	 * Gets the port field that stores the port to listen on.
	 *
	 * @return the port this server listens on.
	 */
	public int getPort()
	{
		return _port;
	}

	/**
	 * Sets the port field that stores the port to listen on.
	 *
	 * @param port The port the server should listen on.
	 */
	public void setPort(int port)
	{
		this._port = port;
	}

	public int getProxyPort()
	{
		return _proxyPort;
	}

	public void setProxyPort(int proxyPort)
	{
		this._proxyPort = proxyPort;
	}

	protected int _port;
	protected int _portRange;
	protected int _proxyPort;
	protected ComponentValue _component;
	protected ServerConnectionManager _scm;
	protected VBLogger _logger = null;
	/**
	 * Applied to each socket that accept returns.
	 */
	boolean _keepAlive;

	public Listener()
	{
	}

	public Listener(ORB orb, ServerConnectionManager scm, String optPrefix, String propPrefix)
	{
		_orb = orb;
		_scm = scm;
		orb.getRegistry().registerSeLoggerObserver(this);

		PropertyManager props = _orb.getPropertyManager();
		props.registerOwner(
			this,
			optPrefix + "port",
			PropertyManager.READONLY_IN_SESSION);
		props.registerOwner(
			this,
			optPrefix + "proxyPort",
			PropertyManager.READONLY_IN_SESSION);

		// Option names are built from the given prefixes. The port range defaults to 0 and
		// keep-alive defaults to false.
		_portRange = props.getInt(optPrefix + "portRange", 0);

		_keepAlive = props.getBoolean(propPrefix + "keepAlive", false);

		// The third test catches int overflow: port 2147483000 with range 1000 sums to a negative
		// number.
		if (_port < 0 || _portRange < 0 || ((_port + _portRange) < 0))
			throw new INITIALIZE("Invalid Port or Port Range values");

		ComponentValue component = new ComponentImpl(orb);
		component.path = "";
		component.reserved = 0;
		boolean bound = false;
		IOException ex = null;
		ProfileBodyValue profile = null;
		ServerEngine se = scm.getEngine();
		String host = se.getHostName();
		String hh = host; // host name restored after a failed bind attempt
		int endPort;
		// Port 8080 with range 2 tries 8080, 8081 and 8082. Port 0 gets a single attempt, and the
		// system picks a free port that is read back after binding.
		if( _port > 0)
			endPort = _port + _portRange;
		else
			endPort = _port;

		while (_port <= endPort)
		{
			try
			{
				// The profile is fetched on each attempt. A profile that is not a ProfileBodyValue
				// aborts with BAD_PARAM instead of moving on to the next port.
				profile = (ProfileBodyValue)se.profile();
				if (host != null && !host.equals(""))
				{
					// Binds with a backlog of 50 to the address that the engine's host name
					// resolves to.
					_socket = new ServerSocket(_port, 50, InetAddress.getByName(host));
				}
				else
				{
					// With no host name, the socket listens on every interface. host takes the
					// ORB's local host name so the log line has a name to show.
					hh = host = _orb.getLocalHost();
					_socket = new ServerSocket(_port); // listen on all interfaces
				}
				bound = true;
				break;
			} catch (ClassCastException e)
			{
				throw new BAD_PARAM("Invalid profile listener in SE["+se.getName()+"].");
			} catch (IOException e)
			{
				// The last IOException is kept for the COMM_FAILURE message in case every port in
				// the range fails.
				ex = e;
				host = hh;
			}
			_port++;
		}
		if (!bound)
			throw new COMM_FAILURE("Failed to start HIOP listener: " + ex);
		// Reading back the local port replaces 0 with the port actually assigned.
		_port = _socket.getLocalPort();

		// A non-zero proxy port is advertised instead of the bound one. For example, bound 8080
		// with proxy 80 advertises 80.
		if (_proxyPort != 0)
			component.port = _proxyPort;
		else
			component.port = _port;

		// The existing components are copied into an array one element longer, and the HIOP
		// component goes last before the array replaces profile.components.
		com.mivotro.vbroker.IOP.ComponentValue[] tmp =
			new com.mivotro.vbroker.IOP.ComponentValue[profile.components.length + 1];
		System.arraycopy(profile.components, 0, tmp, 0, profile.components.length);
		tmp[profile.components.length] = component;
		profile.components = tmp;
		// The last nine characters of optPrefix are dropped to form the resource manager's prefix.
		// A shorter prefix throws StringIndexOutOfBoundsException.
		_resMgr = new HttpResourceManager(_orb, optPrefix.substring(0, optPrefix.length() - 9));
		// This cast requires the connection manager to be a GenericSCM.
		if (((GenericSCM)scm).exportBiDir()) {
		    BiDirListenpointTable table = _orb.listenpointTable();
		    table.updateEndPoints(transport(), scm, profile);
		}
		// The logger is copied to a local so the null check and the debug call use the same
		// instance even if updateLogger replaces _logger in between.
		VBLogger log = _logger;
		if (log != null && log.isLoggingAllowed(VBLogLevel.DEBUG))
			log.debug(optPrefix + " has been started at " + host + ":" + _port);
	}

	/**
	 * The timeout is not used; the call blocks until a client connects.
	 */
	public ProtocolAdapter accept(long msec /* ignored */)
	{
		try
		{
			Socket socket = _socket.accept();
			socket.setKeepAlive(_keepAlive);
			TcpConnectionInfo connection = new Connection(_orb, socket);
			ProtocolAdapter pa = createPA(connection);
			return pa;
		} catch (IOException e)
		{
			// Any I/O failure, including one caused by the socket being closed, surfaces as
			// COMM_FAILURE carrying the exception text.
			throw new COMM_FAILURE(e.toString());
		}
	}

	protected ProtocolAdapter createPA(TcpConnectionInfo connection)
	{
		return new ProtocolAdapterImpl(_orb, connection, _resMgr, _scm.getEngine());
	}

	public ServerSocket getSocket()
	{
		return _socket;
	}

	public void destroy()
	{
		try
		{
			// Closing the server socket also makes a thread blocked in accept throw, and that
			// error surfaces there as COMM_FAILURE.
			_socket.close();
		} catch (Exception e)
		{
			throw new COMM_FAILURE(e.toString());
		}
	}

	@Override
	public String toString()
	{
		return "HIOP Listener[socket=" + _socket + "]";
	}

	public String transport()
	{
		return "hiop";
	}

	public void updateLogger(VBLogger logger)
	{
		_logger = logger;
	}
}
