/*
 * Server side of a GIOP connection over IIOP. It reads incoming requests from a ProtocolConnection
 * and checks GIOP 1.2 service contexts for a bidirectional IIOP request, recording one in the
 * ORB's listenpoint table. It then hands the request to the inherited handling. readMessage loops
 * on receive_request with the optional receive timeout: communication failures and system
 * exceptions become thrown exceptions, and a resource shortage gives a null result. The
 * isBidirectional flag set while handling a request later pins lastUsed, and close removes the
 * connection's listenpoint entry before the inherited close.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.GIOP.ResourceException;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.orb.Constants;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;
import org.omg.CORBA.TRANSIENT;

public class ServerProtocolAdapter extends GiopProtocolAdapter
{
	/**
	 * Lock whose waiting threads are all woken by workTaken.
	 */
	public Object Monitor = new Object();

	/**
	 * Matcher that accepts every message and returns it unchanged, so no addressing mode
	 * conversion takes place.
	 */
	private static final class RequestMatcherImpl implements RequestMatcher {

		public boolean matches(final Message m) {
			return true;
		}

		public Message needsAddressingMode(final Message m) {
			return m;
		}

	}

	protected final RequestMatcher _matcher;

	protected final ServerConnectionManager _scm;

	/**
	 * 	If non-0 this value will be used each time receive_request is
	 * 	called.
	 */
	private long _serverRecvTimeout = 0;

	public ServerProtocolAdapter(final ORB orb,
		final com.mivotro.vbroker.ProtocolEngine.Connection connection,
		final ServerConnectionManager scm)
	{
		super(orb, connection, scm.getEngine());
		// Built through the overridable factory, so a subclass can supply its own matcher; the
		// same instance is passed to every receive_request call in readMessage.
		_matcher = requestMatcher();
		_scm = scm;
	}

	public ServerProtocolAdapter(final ORB orb,
		final com.mivotro.vbroker.ProtocolEngine.Connection connection,
		final ServerConnectionManager scm,
		long serverRecvTimeout)
	{
		this(orb, connection, scm);
		// Zero, the default left by the other constructor, means no receive timeout is applied.
		_serverRecvTimeout = serverRecvTimeout;
	}

	protected GiopConnection createConnection(final ORB orb,
		final com.mivotro.vbroker.ProtocolEngine.Connection connection,
		final ServerEngine engine)
	{
		return new ProtocolConnection(orb, connection);
	}

	protected RequestMatcher requestMatcher() {
		return new RequestMatcherImpl();
	}

	protected void doServiceContext(RequestMessage req,
			ServerThreadInfo stInfo){
		// service contexts are only examined for GIOP 1.2 and later
		if (req.isAtLeastVersion(Constants.VERSION_1_2) == false)
			return;

		ServiceContext sctx[] = req.serviceContexts();
		BiDirListenpointTable tab = _orb.listenpointTable();
		for (int i = 0; i < sctx.length; i++)
		{
			// BI_DIR_IIOP service context
			if (sctx[i].context_id == 5)
			{
				// Context id 5 is honoured only when the manager allows importing bidirectional
				// connections; otherwise scanning stops and the connection is not marked.
				if(((GenericSCM)_scm).importBiDir())
				{
					tab.serverToCCM(_scm.currentListener().transport(),
						sctx[i],
						_connection);
					isBidirectional = true;
				} else
				{
					return;
				}
				// Only the first matching context is applied.
				break;
			}
		}

	}

	protected void doRequest(RequestMessage r, ServerThreadInfo stInfo) {
		// A fragmented request must have the rest of its header read first, so that its service
		// contexts are there for doServiceContext.
		if (r.fragmentsWillFollow()) {
			r.readRestOfHeader();
		}

		doServiceContext(r, stInfo);
		super.doRequest(r, stInfo);
	}

	/**
	 * Set to true if a POA server at a remote ORB requested a reverse
	 * connection by using the BI_DIR_IIOP service context.
	 */
	protected boolean isBidirectional;

	public Message readMessage(final com.mivotro.vbroker.orb.ThreadLocal tl) {
		for (;;) {
			try {
				return ((ProtocolConnection)_connection).receive_request(_serverRecvTimeout, _matcher);
			} catch (final ResourceException re) {
				// Tells the peer about the resource shortage; the loop then ends and null is
				// returned.
				re.recovery.notifyPeer(_orb, _connection);
				break;
			} catch (final Throwable t) {
				// A throwable that is none of the system exceptions checked here is only logged,
				// and the receive is tried again on the next loop pass.
				if (t instanceof COMM_FAILURE || t instanceof TRANSIENT || t instanceof NO_PERMISSION) {
					/*
					 *  Most likely the client aborted the connection
					 */
					if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
						_orb._logger.err("", "Client aborted connection: " + this, null, t);
					throw (RuntimeException)t;

				}

				if (_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
					_observer._logger.err("ServerProtocolAdapter.readMessage()", "caught exception {0}", new Object[] { t.toString() }, t);
				// A TIMEOUT is reported as a receive timeout when one is configured.
				if (t instanceof TIMEOUT && (_serverRecvTimeout > 0)) {
					if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
						_orb._logger.err("", "Server receive timeout: " + this, null, t);
					throw (RuntimeException)t;
				}

				// receive_request closed the connection on a system exception and gives the same
				// exception to every later call, so retrying it would only spin.
				if (t instanceof SystemException) {
					throw (RuntimeException)t;
				}
			}
		}

		return null;
	}

	protected void workTaken() {
		synchronized (Monitor) {
			Monitor.notifyAll();
		}
	}

	public long lastUsed() {
		// A bidirectional connection reports Long.MAX_VALUE instead of its real last use time.
		return isBidirectional ? Long.MAX_VALUE : super.lastUsed();
	}

	public boolean close() {
		// The listenpoint entry for this connection is removed before the inherited close runs.
		_orb.listenpointTable().serverFromCCM(_scm.currentListener().transport(), _connection);
		return super.close();
	}
}
