/*
 * Wraps a TCP socket in TLS for the ORB's IIOP transport, acting either as a client that dials a
 * bid or a transport address, or as a server around an already accepted SSLSocket. Client
 * constructors resolve the shared security objects, pick a peer-authentication policy, connect the
 * plain socket with an optional timeout, layer an SSLSocket over it, and restrict protocols and
 * cipher suites before opening the streams. read and write move bytes and coordinate with the
 * handshake-completed callback through this object's monitor and the _handshakeCompleted flag.
 * They turn SSL and I/O failures into CORBA system exceptions, close resets state and wakes every
 * waiter, and accessors expose the session, cipher and peer certificates once the handshake is
 * done.
 */
package com.borland.security.csiv2;

import com.borland.security.LOG;
import com.borland.security.shared.Context;
import com.borland.security.shared.Current;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.util.CertUtil;
import com.borland.security.util.CipherUtil;
import com.borland.security.util.JavaVM;
import com.mivotro.security.CORBAsec.PeerAuthenticationPolicy;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IIOP.SocketTimeoutMonitorInfo;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.QoSTimeInfo;
import com.mivotro.vbroker.ProtocolEngine.SecureConnectionStateHandler;
import com.mivotro.vbroker.ProtocolEngine.SocketConnection;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Stack;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.security.auth.Subject;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.CORBA.TIMEOUT;
import org.omg.CSIIOP.TransportAddress;

/**
 * Each instance's monitor coordinates the handshake: handshakeCompleted, close, read, write,
 * checkHandshakeCompleted and checkConnectionState all synchronize on this. Every waiter loops on
 * _handshakeCompleted, because a wait can end without the flag having changed.
 */
public class SSLConnection
    implements SocketConnection, TcpConnectionInfo, HandshakeCompletedListener, QoSTimeInfo, SecureConnectionStateHandler
{
    /**
     * Set by initBootstrapInfo. Almost every log call tests it and its _logger for null first, so
     * logging is skipped until the observer exists or when it has no logger.
     */
    protected LoggerObserverImpl _observer = null;

    /**
     * Peer profile, built lazily by getPeerProfile from the remote host and port and then reused.
     */
    private ProfileBodyValue _endpoint;

    /**
     * In a timed write this first holds the start time, then the elapsed milliseconds once the
     * writing thread finishes. It is reset to 0 on untimed writes, timeouts and failures.
     */
    protected long _actualSendTime;

    private Object _handshakeLock = new Object();

    /**
     * On the client this is the plain TCP socket created by doSocketConnect; on the server it is
     * the accepted socket itself. close sets it to null, and read and the handshake waits treat
     * null as closed.
     */
    protected Socket _socket;

    /**
     * TLS layer over _socket. Null means the connection is not set up or is closed: isConnected
     * reports it, and close uses it as its already-closed guard.
     */
    SSLSocket            _sslSocket;
    protected Context    _context;
    private Current      _current;
    protected ORB        _orb;
    protected InputStream _input;
    protected OutputStream _output;
    /**
     * Bytes counted only after a whole read request or a whole write completes; a failed call adds
     * nothing.
     */
    protected long              _readBytes;
    protected long              _writeBytes;
    /**
     * Applied by initSSLSocket during setup and by setTcpNoDelay afterwards.
     */
    protected boolean           _noDelay;
    private   long              _timeout;
    /**
     * Last SO_TIMEOUT applied to _socket, in the same milliseconds as the scaled call timeout. It
     * is compared before each setSoTimeout so that the call is made only when the value changes;
     * it starts at 0.
     */
    protected long              _lastReadTimeoutVal;
    /**
     * Failure handed back from a helper: either the connect thread in doSocketConnect or the
     * writing thread's error copied in write. The calling thread rethrows or maps it.
     */
    private Exception ex;
    
    // State of SSL sticky Connection
    public static int NO_CONNECTION       = 0;
    /**
     * read, write and connectionStateStarted move the state to CONNECTION_STARTED, and
     * handshakeCompleted moves it to CONNECTION_FINISHED. SSL failures and a pre-handshake send
     * timeout set CONNECTION_FAILED, and close returns it to NO_CONNECTION.
     */
    public static int CONNECTION_STARTED  = 1;
    public static int CONNECTION_FINISHED = 2;
    public static int CONNECTION_FAILED   = 3;

    protected int     _connectionState    = NO_CONNECTION;
    /**
     * Set true only by handshakeCompleted and false only by close. Readers,
     * checkHandshakeCompleted and checkConnectionState wait on this monitor until it becomes true.
     */
    protected boolean _handshakeCompleted = false;

    protected SSLSession          _session;
    /**
     * Filled from the session by handshakeCompleted. If the peer is unverified it keeps its
     * earlier value, which is null on a fresh connection.
     */
    protected X509Certificate[]   _peerCertChain;   // the client/server connected, cert chain.
	private org.omg.CORBA.Object  _bindTarget;//to check the SSL policies
    /**
     * Target bid for the bid-based client constructors. It is null on the transport-address and
     * server paths, which makes updateClientCipherParams skip every target QoP check.
     */
    private Bid                   _bid;
    protected static int            CLIENT_ROLE = 0;
    protected static int            SERVER_ROLE = 1;
    /**
     * Stays -1 until a constructor sets CLIENT_ROLE or SERVER_ROLE. read, write and
     * setEnabledProtocols branch on it.
     */
    protected int                   _protocolSide = -1;
	/**
	 * Thread-level and ORB-level policy managers, resolved by initBootstrapInfo and searched in
	 * that order by checkPolicyOverrides.
	 */
	private PolicyManager _policyCurrent;
    private PolicyManager _policyManager; 
    
    /**
     * Set through setPeerSubject and cleared by each handshakeCompleted. Both accessors lock this
     * monitor, as handshakeCompleted does, so they never see a half-updated value.
     */
    private Subject _peer = null;
    
    /**
     * Connect as a client
     */
    protected SSLConnection(ORB orb, final boolean noDelay, final long timeout,
							org.omg.CORBA.Object bindTarget,
							Bid bid)
    {
        // The order matters here. initOptions stores the ORB that initBootstrapInfo needs to
        // resolve the context, current, logger and policy managers, and those must exist before
        // checkPolicyOverrides and getSSLSocketFactory run.
        _protocolSide = CLIENT_ROLE;
        // setup the bootstrap information
		_bindTarget = bindTarget;
        _bid = bid;
        initOptions(orb, noDelay, timeout);
        initBootstrapInfo();

        try {
			// check object/current override
			PeerAuthenticationPolicy policyRequired = checkPolicyOverrides(bindTarget);

			// setup up SSLSocketFactory
			SSLSocketFactory factory = getSSLSocketFactory(policyRequired);

			// A COMM_FAILURE thrown here is caught by the last catch clause below and rethrown as
			// a new COMM_FAILURE that carries its text.
			if (factory == null)
				throw new COMM_FAILURE("No Default SSL Socket Factory found");


            final String host = bid.host();
            final int port = bid.port();

            // Fills _socket or throws. A TIMEOUT passes through its own catch clause unchanged, so
            // callers can tell a connect timeout apart from other failures.
            doSocketConnect(timeout, host, port, null, 0);

			// close this socket if this socket is closed.
			_socket.setSoLinger(true, 0);

			// With autoClose set to true, closing the SSL socket also closes _socket. The listener
			// is registered before any I/O, so the handshake that the first read or write starts
			// is reported to handshakeCompleted.
			_sslSocket = (SSLSocket)factory.createSocket(_socket, host, port,true);
            _sslSocket.addHandshakeCompletedListener(this);
            _sslSocket.setUseClientMode(true);
            
            // Protocols and cipher suites are restricted before initSSLSocket, so they are in
            // force when the handshake starts.
            setEnabledProtocols(orb, CLIENT_TRANSPORT_PROTOCOLS);

            updateClientCipherParams(_sslSocket,policyRequired);
            initSSLSocket();
        } catch (SSLException ex) {
            // The connection is closed before the exception is mapped. interpretSSLException
            // always throws NO_PERMISSION, and the inner catch turns that into COMM_FAILURE
            // carrying its text, so SSL setup failures surface from the constructor as
            // COMM_FAILURE.
            close();
            try {
                interpretSSLException(ex);
            } catch (Exception e) {
                throw new COMM_FAILURE(e.toString());
            }
        } catch (IOException ex) {
            throw new COMM_FAILURE(ex.toString());
        } catch (TIMEOUT t) {
            throw t;
        }catch (Exception ex) {
            // The plain socket is kept in a local because close() clears _socket. Closing it here
            // also covers failures that happen before _sslSocket exists, when close() does
            // nothing.
            Socket plain = _socket;
            try {
                close();
            } finally {
                if (plain != null) {
                    try {
                        plain.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
            throw new COMM_FAILURE(ex.toString());
        }
    }

    /**
     * Connects _socket to host:port, optionally bound to a local address, in one of three ways.
     * With a positive timeout and no ORB socket timeout monitor, a helper thread connects while
     * the caller waits for a bounded time. With a monitor, the current thread connects while
     * registered with it. With no positive timeout, a plain blocking connect is made. The timeout
     * is divided by 10000 and used as milliseconds, so 50000000 gives a 5000 ms limit.
     */
    private void doSocketConnect(final long timeout, final String host, final int port, final InetAddress localhost, final int localport) throws Exception
    {
        if (timeout > 0) {
           if (_orb.getSocketTimeoutMonitor() == null) {
              // The helper thread notifies this connection's monitor in finally, whether the
              // connect worked or failed, so the caller's wait ends early.
              final SSLConnection self = this;

              Thread t = new Thread(new Runnable() {
                 public void run() {
                    try {
                       if (localhost != null) {
                          _socket = new Socket(host,port,localhost,localport);
                       } else {
                          _socket = new Socket(host,port);
                       }
                    } catch (Exception ex) {
                       // The failure is parked in the shared ex field so the waiting caller can
                       // rethrow it.
                       SSLConnection.this.ex = ex;
                    } finally {
                       synchronized(self) {
                           self.notify();
                       }
                    }
                 }
              }
              , "SSLConnect Thread host=" + host + " port=" + port + " orb=" + Integer.toHexString(_orb.hashCode()));

              // Daemon status means an abandoned connect attempt does not keep the JVM running.
              t.setDaemon(true);

              try {
                 // The thread is started while the caller holds the monitor, so the helper's
                 // notify cannot run until the caller is inside wait and has released the lock. A
                 // scaled value of 0, which comes from any timeout below 10000, makes wait block
                 // until notified.
                 synchronized(self) {
                    t.start();
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                       _observer._logger.info(null, "Trying to connect with timeout " + (timeout / 10000L) + "msecs ... ");
                    }
                    self.wait(timeout / 10000L);
                 }
              } catch (InterruptedException e) {
                 // fall through: the missing socket is handled below
              }
              
              // If _socket is still null after the wait, either the connect failed and its
              // exception is rethrown, or time ran out. In the second case the helper is
              // interrupted and TIMEOUT is thrown with COMPLETED_NO.
              if (_socket == null) {
                 if (ex != null) {
                     throw ex;
                  } else {
                     t.interrupt();
                     if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                        _observer._logger.err(null, "Timed out at doSocketConnect().");
                     }
                     throw new org.omg.CORBA.TIMEOUT("Connection Timed out", 1330446336, CompletionStatus.COMPLETED_NO);                     
                  }
              }
          } else {
             // The connect runs on the calling thread, which is registered with its start time and
             // scaled limit so the monitor can flag it through info.interrupted. The entry is
             // removed in finally on every outcome.
             SocketTimeoutMonitorInfo info = null;
             try {
                info = new SocketTimeoutMonitorInfo();
                info.startTime = System.currentTimeMillis();
                info.timeout = timeout / 10000L;
                info.thread = Thread.currentThread();
                _orb.getSocketTimeoutMonitor().add(info.thread,info);

                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                   _observer._logger.info(null, "Trying to connect with timeout " + (timeout / 10000L) + " msecs ... ");
                }

                if (localhost != null) {
                    _socket = new Socket(host,port,localhost,localport);
                } else {
                    _socket = new Socket(host,port);
                }
             } finally {
                if (info != null) {
                   _orb.getSocketTimeoutMonitor().remove(info.thread);
                   // A flagged entry turns any outcome into TIMEOUT, even a successful connect or
                   // a different exception, because a throw inside finally replaces the pending
                   // one.
                   if (info.interrupted) {
                      if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                         _observer._logger.err(null, "Timed out at doSocketConnect() by Socket Monitor");
                      }
                      throw new org.omg.CORBA.TIMEOUT("Connection Timed out by Socket Monitor", 1330446336, CompletionStatus.COMPLETED_NO);   
                   }
                }
             }             
          }
        } else {
            // With no positive timeout, this is a blocking connect bounded only by the platform's
            // own limits.
            if (localhost != null) {
                _socket = new Socket(host,port,localhost,localport);
            } else {
                _socket = new Socket(host,port);
            }
        }
    }

    
    /**
     * Connect as a client
     */
    protected SSLConnection(ORB orb,TransportAddress addr, final boolean noDelay, final long timeout,
                            final short target_requires, org.omg.CORBA.Object bindTarget)
    {
        // Transport-address variant. _bid stays null, so updateClientCipherParams skips its target
        // transport and QoP checks and applies only the context's cipher list.
        _protocolSide = CLIENT_ROLE;
        // setup the bootstrap information
		_bindTarget = bindTarget;
        initOptions(orb, noDelay, timeout);
        initBootstrapInfo();
        try {
			// check object/current override
			PeerAuthenticationPolicy policyRequired = checkPolicyOverrides(bindTarget);

			// setup up SSLSocketFactory
			SSLSocketFactory factory = getSSLSocketFactory(policyRequired);

			if (factory == null)
				throw new COMM_FAILURE("No Default SSL Socket Factory found");
			
            // Host and port come from the CSIv2 transport address instead of a bid; the connect,
            // layering and setup order match the bid-based constructor.
            final String host = addr.host_name;
            final int port = addr.port;


            doSocketConnect(timeout, host, port, null, 0);
            
			// close this socket if this socket is closed.
			_socket.setSoLinger(true, 0);
			_sslSocket = (SSLSocket)factory.createSocket(_socket, host, port,true);
            _sslSocket.addHandshakeCompletedListener(this);
            _sslSocket.setUseClientMode(true);
            
            setEnabledProtocols(orb, CLIENT_TRANSPORT_PROTOCOLS);
            
            updateClientCipherParams(_sslSocket,policyRequired);
            initSSLSocket();
        } catch (SSLException ex) {
            close();
            try {
                interpretSSLException(ex);
            } catch (Exception e) {
                throw new COMM_FAILURE(e.toString());
            }
        } catch (TIMEOUT t) {
            throw t;
        } catch (IOException ex) {
            throw new COMM_FAILURE(ex.toString());
        } catch (Exception ex) {
            throw new COMM_FAILURE(ex.toString());
        }
    }

    /**
     * Connect as a client
     */
    protected SSLConnection(ORB orb, String localhost, int localport,
							final boolean noDelay, final long timeout,
							org.omg.CORBA.Object bindTarget,
							Bid bid)

    {
        // Bid-based client that binds the local end of the socket to localhost:localport before
        // connecting.
        _protocolSide = CLIENT_ROLE;

        // setup the bootstrap information
		_bindTarget = bindTarget;
        _bid = bid;
        initOptions(orb, noDelay, timeout);
        initBootstrapInfo();

        try {
			// check object/current override
			PeerAuthenticationPolicy policyRequired = checkPolicyOverrides(bindTarget);

			// setup up SSLSocketFactory
			SSLSocketFactory factory = getSSLSocketFactory(policyRequired);
			if (factory == null)
				throw new COMM_FAILURE("No Default SSL Socket Factory found");

            final String host = _bid.host();
            final int port = _bid.port();

            // The local host name is resolved first. A resolution failure is an IOException and is
            // rethrown as COMM_FAILURE.
            doSocketConnect(timeout, host, port, InetAddress.getByName(localhost), localport);

			// close this socket if this socket is closed.
			_socket.setSoLinger(true, 0);

			_sslSocket = (SSLSocket)factory.createSocket(_socket, host, port,true);
            _sslSocket.setUseClientMode(true);

            setEnabledProtocols(orb, CLIENT_TRANSPORT_PROTOCOLS);
            
            updateClientCipherParams(_sslSocket,policyRequired);
            
            // In this constructor the handshake listener is added after cipher setup. It only
            // needs to be registered before the first I/O starts the handshake.
            _sslSocket.addHandshakeCompletedListener(this);
            initSSLSocket();
        } catch (SSLException ex) {
            close();
            try {
                interpretSSLException(ex);
            } catch (Exception e) {
                throw new COMM_FAILURE(e.toString());
            }
        } catch (TIMEOUT t) {
            throw t;
        } catch (IOException ex) {
            throw new COMM_FAILURE(ex.toString());
        } catch (Exception ex) {
            throw new COMM_FAILURE(ex.toString());
        }
    }

    /**
     * Connect as a server
     */
    protected void initServerSideSSLConnection(ORB orb, Socket socket,
                                               short target_supports,
                                               short transport_mechanisms)
    {

        // Server setup expects socket to already be an SSLSocket. No plain socket is created and
        // no cipher selection is applied here; only server-side protocol limits are set.
        _protocolSide = SERVER_ROLE;

        // _orb must be set before initBootstrapInfo, which resolves everything through it.
        _orb = orb;

        _socket = socket;

        // setup bootstrap info
        initBootstrapInfo();

        try {
            _sslSocket = (SSLSocket)socket;
            // Server mode and the listener are set before initSSLSocket. The first read on this
            // socket drives the handshake, and read applies _sslHandshakeTimeout until the
            // handshake completes.
            _sslSocket.setUseClientMode(false);
            _sslSocket.addHandshakeCompletedListener(this);
            
            setEnabledProtocols(orb, SERVER_TRANSPORT_PROTOCOLS);
            
            initSSLSocket();
        } catch (IOException ex) {
            throw new COMM_FAILURE(ex.toString());
        }
    }

    /**
     * Sets up socket into sslSocket and creates i and o streams.
     */
    public
    SSLConnection(ORB orb, java.net.Socket socket,
                  short target_supports,
                  short transport_mechanisms)
    {
       // With no handshake timeout given, _sslHandshakeTimeout stays 0, and as an SO_TIMEOUT that
       // means a pre-handshake read never times out.
       initServerSideSSLConnection(orb, socket, target_supports, transport_mechanisms);
    }
    
    /**
     * SO_TIMEOUT used for server reads until the handshake completes. It is passed straight to
     * setSoTimeout in milliseconds, without the division by 10000 that read applies to its timeout
     * argument.
     */
    protected long _sslHandshakeTimeout = 0L;
    public
    SSLConnection(ORB orb, java.net.Socket socket,
                  short target_supports,
                  short transport_mechanisms,
                  long sslHandshakeTimeout)
    {
       // Stored before initServerSideSSLConnection runs, so it is in place before any read.
       _sslHandshakeTimeout = sslHandshakeTimeout;
       initServerSideSSLConnection(orb, socket, target_supports, transport_mechanisms);
    }
    

    /**
     * Resolves the shared security context and current, the logger observer, and the ORB-level and
     * thread-level policy managers from _orb, which must already be set. Any failure, including a
     * failed cast, becomes INITIALIZE.
     */
    protected void initBootstrapInfo()
    {
        try {
            _context     = (Context)_orb.
                resolve_initial_references("VBSharedSecurityContext");
            _current     = (Current)_orb.
                resolve_initial_references("VBSharedSecurityCurrent");
			_observer    = LOG.getLoggerObserver(_orb, _orb.getPropertyManager());
			_policyManager  = PolicyManagerHelper.narrow(_orb.resolve_initial_references("ORBPolicyManager"));
			 _policyCurrent = PolicyManagerHelper.narrow(_orb.resolve_initial_references("PolicyCurrent"));

		} catch (Exception e) {
            throw new INITIALIZE(e.toString());
        }
    }

    /**
     * Stores the ORB, the Nagle setting and the raw connect timeout. It must run before
     * initBootstrapInfo.
     */
    private void initOptions(final ORB orb, final boolean noDelay, final long timeout)
    {
        _orb = orb;
        _noDelay = noDelay;
        _timeout = timeout;
    }

    /**
     * The value is stored for later setup and applied immediately when the SSL socket already
     * exists; a refused option becomes COMM_FAILURE.
     */
    public void setTcpNoDelay(boolean b)
    {
        _noDelay = b;
        if (_sslSocket != null) {
            try {
                _sslSocket.setTcpNoDelay(_noDelay);
            } catch (SocketException ex) {
                throw new COMM_FAILURE(ex.toString());
            }
        }
    }
    
    public long getActualSendTime(){
    	return _actualSendTime;
    }
    
    public void setActualSendTime(long actualSendTime){
    	_actualSendTime = actualSendTime;
    }

    /**
     * Applies timeout directly as SO_TIMEOUT in milliseconds, without the division by 10000 that
     * read and write apply to their argument. A later read sets SO_TIMEOUT itself whenever its own
     * value differs from _lastReadTimeoutVal.
     */
    public void setTcpTimeout(int timeout)
    {
        _timeout = timeout;
        if (_sslSocket != null) {
            try {
                _sslSocket.setSoTimeout((int)_timeout);
            } catch (SocketException ex) {
                throw new COMM_FAILURE(ex.toString());
            }
        }
    }

    /**
     * Setup up passed in socket as an SSLSocket and setup _input and _output
     * streams to the sslSocket.
     */
    protected void initSSLSocket()
        throws SocketException, IOException
    {
        // Every constructor path ends here. read, write, flush and isPeerAlive all use the streams
        // taken here, so those methods work only after this call.
        _sslSocket.setTcpNoDelay(_noDelay);

        _input = _sslSocket.getInputStream();
        _output = _sslSocket.getOutputStream();
    }

	/**
     * This method configures the cipher suites for connections
     */
	public void updateClientCipherParams(SSLSocket sock, PeerAuthenticationPolicy policyRequired)
	{
        // Chooses cipher suites for a client socket from the target's advertised transport QoP. It
        // starts from the context's enabled list, or every available suite if that list is null,
        // and checks that the list can meet each bit the target requires. Anonymous suites are
        // dropped when a client certificate should be sent or trust in the target is needed. Any
        // unmet requirement throws COMM_FAILURE before the socket is changed.
        IdentityServicesProvider provider = _current.getProvider().getIdentityServicesProvider();
        // A client certificate counts as present when the identity provider returns a subject for
        // this name; NoCredentialsException means there is none.
        boolean hasClientCert = false;
        try {
            hasClientCert = (provider.getSubject("Certificate#CLIENT") != null);
        } catch (NoCredentialsException ex) {
        }

		// listAvailableCipherSuites is called under the context lock, the same lock
		// getSSLSocketFactory holds while changing the context.
		String[] ciphers = _context.getEnabledCipherSuites();
        if (ciphers==null) 
        	synchronized(_context){
        		ciphers = _context.listAvailableCipherSuites();	//Default behaviour
        	}
		CipherUtil cu = new CipherUtil(ciphers);
		
		// A value of -1 means there is no bid and disables both check blocks below. With a bid,
		// the values are bit sets tested by mask.
		short targetTransportSupports = _bid!=null?
            _bid.targetTransportSupportsQop(): (short) -1;
		
		short targetTransportRequires = _bid!=null?
            _bid.targetTransportRequiresQop(): (short) -1;

        // Each required bit must be backed by the list. Bit 2 needs a MAC suite, bit 4 needs a
        // bulk-encryption suite, and bit 0x40 needs both a client certificate and a non-anonymous
        // suite, as the messages state. For example, requires = 6 demands both a MAC suite and an
        // encryption suite, while requires = 0 passes every test.
        if (targetTransportRequires!=-1) {
            if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            	_observer._logger.debug("Server has Transport Requires");
            
            if ((targetTransportRequires & 2) == 2 && 
                		!cu.hasMAC())
		    	throw new COMM_FAILURE("Target requires Data Integrity" +
		    						"MAC ciphers must be enabled");
		    if ((targetTransportRequires & 4) == 4 && 
                		!cu.hasEncryption())
		    	throw new COMM_FAILURE("Target requires Data Confidentiality" +
		    						"Bulk Encryption based ciphers must be enabled");

		    if ((targetTransportRequires & 0x40) == 0x40 && 
                		!hasClientCert)
		    	throw new COMM_FAILURE("Target requires Trust in Client" +
		    						"Certificates are required");
		    if ((targetTransportRequires & 0x40) == 0x40 && 
                		!cu.hasNonAnonCipher())
		    	throw new COMM_FAILURE("Target requires Trust in Client" +
		    						"Non-anonymous ciphers must be enabled");
		}
		
		// Bit 0x20 of the supports value marks a target that accepts certificates. Without that
		// bit only anonymous suites can work, so a list with none fails, and a peer-authentication
		// policy with value 3 or 4 fails too.
		if (targetTransportSupports!=-1)
		{
            if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            	_observer._logger.debug("Server has Transport Supports");
			boolean targetSupportsCerts = 
				((targetTransportSupports & 0x20) == 0x20);
						
		    if (!cu.hasAnonCipher() &&  
		    		  !targetSupportsCerts)
		    	throw new COMM_FAILURE("Anonymous Ciphers must be enabled"+		 
		    						 "Target does not support certificates");

		    if (policyRequired!=null)
		    {
		    	short peerAuthPolicy = policyRequired.value();
		    	if (!targetSupportsCerts &&
		    		(peerAuthPolicy == 3 ||
		    		 peerAuthPolicy == 4 ))
		  	    	throw new COMM_FAILURE("PeerAuthenticationPolicy "+
		  	    				policyRequired.toString()+
		  	    				" requires target to support certificates");
		    }
		    // When the target accepts certificates and a client certificate exists, anonymous
		    // suites are removed so the certificate is sent. If getNonAnonCiphers returns null,
		    // the list stays as it was and only an alert is logged.
		    if (targetSupportsCerts &&
		    		hasClientCert )
		    {	
		    	 
		      	//Disabling anonymous cipher suites so that we always send a certificate.
						    	
		    	String[] newCipherSuites = cu.getNonAnonCiphers();
		    	if (newCipherSuites != null) {
		    		if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
		    			_observer._logger.info(null, "Disabling anonymous ciphers");
		    		ciphers = newCipherSuites;
		    	} else if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
		    		_observer._logger.log(VBLogLevel.ALERT, null, "Only" +
                        " anonymous ciphers found. Certificates will not get sent", null, null);
		    }	
		}
		
		// Bit 0x20 of the bid's QoP asks for trust in the target, so only non-anonymous suites may
		// remain, and having none is an error. The _bid test is needed because -1 has every bit
		// set and would otherwise match the mask.
		short targetQopRequires = _bid!=null?
					        		_bid.qop(): (short) -1;
		
		if (_bid!=null && 
				(targetQopRequires & 0x20)
						== 0x20)			
		{
		     //Disabling anonymous cipher suites.
		     	String[] newCipherSuites = cu.getNonAnonCiphers();
		     	if (newCipherSuites == null) 
		     		throw new COMM_FAILURE("Non-Anonymous Ciphers must be enabled"+
					 						"Client requires trust in Target");					
				if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
	    			_observer._logger.info(null, "Disabling anonymous ciphers");
				ciphers = newCipherSuites;
				 
		}
		
		// A null list leaves the socket's default suites in place; otherwise the chosen list
		// replaces them.
		if (ciphers != null) {
			if (_observer!=null && _observer._logger!=null &&_observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
				StringBuffer sb = new StringBuffer();
				for (int i=0;i<ciphers.length;i++)
					sb.append(ciphers[i]+" ");
				_observer._logger.info(null, "Enabled Ciphers : "+sb.toString());
			}
        	sock.setEnabledCipherSuites(ciphers);
    	}
	}

	/**
	 * Stores the peer-authentication policy on the shared context and takes the factory from its
	 * SSLContext under one lock, so another connection cannot swap the policy between the two
	 * steps. A null policy is stored as given.
	 */
	public SSLSocketFactory getSSLSocketFactory(PeerAuthenticationPolicy policyRequired)
	{

		SSLSocketFactory factory = null;
		synchronized(_context){
		
			// set PeerAuthPolicy as requested by user.
			_context.setPeerAuthPolicy(policyRequired);

			factory = _context.getSSLContext().getSocketFactory();
		}

        return factory;
	}

	/**
	 * Finds the peer-authentication policy for one fixed policy type. With a target object, only
	 * that object's policy is consulted, and any failure, including a failed cast, yields null.
	 * Without a target, thread-level overrides are checked first and then ORB-level overrides,
	 * taking the first entry found. A null result means no override was found.
	 */
	protected PeerAuthenticationPolicy checkPolicyOverrides(org.omg.CORBA.Object obj)
	{
		if (obj != null){
			Policy policy=null;
			try{
				policy = obj._get_policy(1447646096);

				if( policy == null){
					return null;
				}

				return (PeerAuthenticationPolicy)policy;
			}catch(Exception ex){
				return null;
			}
		}

		Policy [] policies = _policyCurrent.get_policy_overrides(new int[]{1447646096});


		if(policies !=null && policies.length>0){
			return (PeerAuthenticationPolicy)policies[0];
		}

		policies = _policyManager.get_policy_overrides(new int[] {1447646096});

		if(policies !=null && policies.length>0){
			return (PeerAuthenticationPolicy)policies[0];
		}

		return null;
	}

    
    /**
     * Reads exactly len bytes into data starting at offset, looping over partial reads. The
     * timeout argument is divided by 10000 and applies only when async is true, and only until the
     * first bytes arrive. After that, and always for non-async calls, SO_TIMEOUT is 0 and reads
     * block. On the server, _sslHandshakeTimeout applies until the handshake callback arrives; on
     * the client, the read waits for that callback first.
     */
    public void read(boolean async, boolean flush, byte[] data,
                     int offset, int len, long timeout)
    {
    	if (_sslSocket==null||_socket==null)
	          throw new COMM_FAILURE();

        // Marks the connection as in use, so checkConnectionState waits for the handshake instead
        // of throwing INITIALIZE.
        _connectionState = CONNECTION_STARTED;
        
        // Before the handshake, the server refreshes the context's peer-authentication policy with
        // a null target, so only thread-level and ORB-level overrides count.
        if (_protocolSide == SERVER_ROLE) {
        	if (!_handshakeCompleted){
        	 	// Re-check ssl policies
    	 		_context.setPeerAuthPolicy(checkPolicyOverrides(null));
        	}
       }
       
       
       
       // A client read never starts the handshake itself. It blocks until handshakeCompleted sets
       // the flag, so earlier I/O such as a write must have begun the handshake. close wakes this
       // wait, and the loop then throws COMM_FAILURE because the sockets are null.
       if (_protocolSide == CLIENT_ROLE) {
       
            if(!_handshakeCompleted){
                if(null != _observer && null != _observer._logger && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                    _observer._logger.info(null, "Client read: Waiting for handshake");
                }
                if (!_handshakeCompleted) {
                   synchronized (this) {
                      while (!_handshakeCompleted) {
                         if (_sslSocket == null || _socket == null)
                            throw new COMM_FAILURE("Connection is closed.");
                         try {
                            wait();
                         } catch (InterruptedException ex) {
                             // ignore and wait again
                         }
                      }
                   }
                }
                if(null != _observer && null != _observer._logger && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                    _observer._logger.info(null, "Client read: handshake complete");
                }
            }
        }

        
         try {
         	// For example, a timeout of 30000000 becomes 3000 ms. Any value from 1 to 9999 becomes
         	// 0, which as an SO_TIMEOUT means no limit.
         	if(timeout > 0){
                     timeout = timeout / 10000;
         	}
         	if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
         	    _observer._logger.debug("SSLConnection reading "+len+" bytes at offset "+
         	                                offset+" from "+_sslSocket+" with timeout "+
         	                                timeout+" msecs ... ");
         	    
         	if(!async){
                    timeout = 0L;
         	 }
         	
         	int totalLen = len;
                 int count = 0;
                                 
                 while (len > 0) {
                     if (_sslSocket==null||_socket==null)
                	 throw new COMM_FAILURE();
                     
        	 // Until the handshake ends on the server, every read uses the handshake timeout and
        	 // records it. The first read after the handshake then sees a different cached value
        	 // and resets SO_TIMEOUT.
        	 if (_protocolSide == SERVER_ROLE && !_handshakeCompleted) {//we set the timeout here.
			 _socket.setSoTimeout((int)_sslHandshakeTimeout);
			 _lastReadTimeoutVal = _sslHandshakeTimeout;
	         } else {
	         	//the set option is slow, so we call it only when the timeout value is changed..
	         	if(_lastReadTimeoutVal!=timeout){
		         	_socket.setSoTimeout((int)timeout);
		         	_lastReadTimeoutVal = timeout;
	         	}
	      }
	      
                	 // A short count is normal: the loop advances offset and shrinks len until
                	 // every byte has arrived. A count of -1 means the peer closed the stream, and
                	 // it ends in close and COMM_FAILURE.
                	 count = _input.read(data,offset,len);
                	 
                         if ( count == -1 ) {
               		 throw new IOException("Peer disconnected socket");
            	 }
                 
		   // The first bytes read on the server drive the handshake, but the listener may be
		   // called on another thread. The reader therefore waits on this monitor until
		   // handshakeCompleted has stored the session and certificate fields.
		   if (_protocolSide == SERVER_ROLE && !_handshakeCompleted){
				if(null != _observer && null != _observer._logger && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                                    _observer._logger.debug("In read(), server going to wait for the handshake "+
                                                                "completed event, the _connectionState is :" +
                                                                _connectionState+" socket: "+_socket);
                		}
       	        if (!_handshakeCompleted) {
           	    	synchronized (this) {
          			while(!_handshakeCompleted){
                         		try {
                           	    		wait();
                        		} catch (InterruptedException ex) {
                            			// ignore and wait again
                   	    		}
                    		}
		    	}
		    }
                
		        if(null != _observer && null != _observer._logger && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
				_observer._logger.debug("In read(), server wait finish, the _connectionState is :"+_connectionState+" socket: "+_socket);
		                        
                    }
                 
                    offset += count;
                    len -= count;
                    timeout = 0; 	//Next reads after some data have been read always
                    			//should block
	    }
	    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	     	_observer._logger.debug("SSLConnection.read complete");
	     // _readBytes grows only once the whole request has been read.
	     _readBytes += totalLen;
        } catch (SSLException ex) {
            // An SSL failure marks the connection failed, closes it, and is rethrown as
            // NO_PERMISSION by interpretSSLException.
            _connectionState = CONNECTION_FAILED;
            close();
	    	interpretSSLException(ex);
        } catch (IOException ex) {
          // A server read failing under the handshake timeout is only logged, then falls through
          // to close and COMM_FAILURE. An interrupted read with a positive timeout throws TIMEOUT
          // with COMPLETED_MAYBE and leaves the socket open. Anything else closes the connection
          // and throws COMM_FAILURE. Because timeout is zeroed after the first bytes, a stall
          // later in a message cannot produce TIMEOUT here.
          if (_lastReadTimeoutVal > 0 && _protocolSide == SERVER_ROLE && !_handshakeCompleted) {
             if (_observer!=null && ( _observer._logger!=null) && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                 _observer._logger.err(null, "SSLConnection.read failed, error in SSL Handshake");
           } else if (timeout > 0 && ex instanceof java.io.InterruptedIOException) {
                if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
          	    _observer._logger.err(null, "SSLConnection.read timed out");
                      throw new TIMEOUT(ex.toString(), 1330446336, CompletionStatus.COMPLETED_MAYBE);
        }
        if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                    _observer._logger.err(null, "SSLConnection.read failed");
        close();
        throw new COMM_FAILURE(ex.toString());
        } catch (NullPointerException ex) {
            // A socket cleared by a concurrent close can surface here as a NullPointerException,
            // which is reported as COMM_FAILURE.
            throw new COMM_FAILURE();
        }
    }

    /**
     * Writes len bytes from data at offset while holding this connection's monitor, so writes
     * never interleave. A positive scaled timeout, timeout / 10000 ms, is enforced in one of two
     * ways: when the ORB has no socket timeout monitor, by a WritingThreadSSL with a bounded wait;
     * otherwise by registering the current thread and output stream with that monitor. Without a
     * positive timeout the write simply blocks. Failures become TIMEOUT, NO_PERMISSION or
     * COMM_FAILURE.
     */
    public void write(boolean tryNoBlock, boolean async, byte[] data,
                      int offset, int len, long timeout)
    {        
        // This time is taken before the monitor is acquired, so time spent waiting for another
        // writer counts against this call's timeout. For example, 20000000 gives 2000 ms, and 5 ms
        // already spent leaves 1995 ms.
        long Max_SendTime = System.currentTimeMillis();
        
       synchronized (this) {
           // A closed connection fails at once with COMPLETED_NO, since nothing has been sent.
           if (_sslSocket==null)
               throw new COMM_FAILURE("Connection is closed.",1447166752,CompletionStatus.COMPLETED_NO);
           _connectionState = CONNECTION_STARTED;
           try {
               timeout = timeout / 10000;
               if (timeout  > 0) {
                  _actualSendTime = System.currentTimeMillis();
                  
                  long tmp_SendTime = System.currentTimeMillis() - Max_SendTime;
                  if (tmp_SendTime >= timeout) {
                     throw new org.omg.CORBA.TIMEOUT("Send timed out before writing to socket", 1330446336, CompletionStatus.COMPLETED_MAYBE);
                  }
                  
                  if (tmp_SendTime > 0){
                     timeout -= tmp_SendTime;
                  }                 
                                
                  if (_orb.getSocketTimeoutMonitor() == null) {
                      final Object take = new Object();

	           // One writing thread per connection is created on first use and reused afterwards.
	           // It is set to null only after a write error.
	           if (writingThread == null){
    		      writingThread = new WritingThreadSSL(this, _observer);
    		      writingThread.setDaemon(true);
    		      writingThread.setName("WritingThreadSSL " + _socket + " orb=" + Integer.toHexString(_orb.hashCode()));
    		      writingThread.start();
    		   }
    		   
    		   // The caller then waits on take for up to the remaining time. The done check made
    		   // under take's lock avoids waiting when the task has already finished.
    		   writingThread.addTask(data, offset, len, _output,take, timeout);
                   
                   if (!writingThread.done) {                   
                       try{
                           synchronized(take){
                               if (!writingThread.done)
                                   take.wait(timeout);
                           }
                       }
                       catch(InterruptedException e){
                           // ignore, the completion state is checked below
                       }
                    }
	            
	            _actualSendTime = System.currentTimeMillis() - _actualSendTime;
	            
                    ex = writingThread.ex;
                   	                              
                    // If the task is not done after the wait, the bytes may have been partly sent,
                    // so TIMEOUT carries COMPLETED_MAYBE. The thread is interrupted, and if the
                    // handshake had not completed, the state is marked failed.
                    if (!writingThread.done) {                   
                         // Send timed out -- the data may or may not have actually been sent out.
                      _actualSendTime = 0;

                      if (!this._handshakeCompleted) {
        	          this._connectionState = CONNECTION_FAILED;
                      }

                      writingThread.interrupt();
                                            
                                        
                      if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                                     _observer._logger.err(null, "SSLConnection.write failed and throwing send time out exception");
                      throw new TIMEOUT("Send timed out", 1330446336, CompletionStatus.COMPLETED_MAYBE);
                    }

                    // A write error reported by the thread closes the connection and drops the
                    // thread. Non-SSL errors become COMM_FAILURE, and SSL errors go through
                    // interpretSSLException.
                    if (ex != null) {
                      _actualSendTime = 0;
                      close();
                      writingThread.interrupt();
                      writingThread = null;
                        
                      if (!(ex instanceof SSLException))
                         throw new COMM_FAILURE(ex.toString());
                                        
	              this._connectionState = CONNECTION_FAILED;
                      interpretSSLException((SSLException)ex);
                    }
                  } else {
                     // The thread, start time, scaled limit and output stream are registered so
                     // the monitor can act on a stalled write. The entry is removed in finally on
                     // every outcome.
                     SocketTimeoutMonitorInfo info = null;
                     try {
                        info = new SocketTimeoutMonitorInfo();
                        info.startTime = _actualSendTime;
                        info.timeout = timeout;
                        info.thread = Thread.currentThread();
                        info.outputStream = _output;
                        _orb.getSocketTimeoutMonitor().add(info.thread, info);
                              
                        // Before the handshake, SO_TIMEOUT is also set to the scaled limit, so the
                        // reads made during a handshake started by this write are bounded too.
                        if (!this._handshakeCompleted){
                           if (_lastReadTimeoutVal!=timeout){
                              _socket.setSoTimeout((int)timeout);
                              _lastReadTimeoutVal = timeout;
                           }
                        }

                        if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                           _observer._logger.debug("SSLConnection writing "+len+" bytes at offset "+
                                                        offset+" to "+_sslSocket+" with timeout "+
                                                        timeout+" msecs ... ");
                              
                        _output.write(data, offset, len);
                        _output.flush();
                     } finally {
                        if (info != null) {
                           _orb.getSocketTimeoutMonitor().remove(info.thread);
                        }
                     }
                  }
               } else {
                  // With no positive timeout, this is a direct blocking write and flush.
                  _actualSendTime = 0;
                  if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                  _observer._logger.debug("SSLConnection writing "+len+" bytes at offset "+
                                                offset+" to "+_sslSocket+" with timeout 0 msecs ... ");
                  _output.write(data, offset, len);
                  _output.flush();
               }
               if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
               	_observer._logger.debug("SSLConnection.write complete");
               _writeBytes += len;

           } catch (SSLException ex) {
                this._connectionState = CONNECTION_FAILED;
            close();
            interpretSSLException(ex);
           } catch (IOException ex) {
                if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                _observer._logger.err(null, "SSLConnection.write exception", null, ex);

                // An I/O error on a client before the handshake is treated as a probable handshake
                // failure and becomes NO_PERMISSION with COMPLETED_NO, before any timeout check.
                // Later errors become TIMEOUT, without closing, if the write was interrupted under
                // a timeout; otherwise the connection is closed and COMM_FAILURE is thrown.
                if (!this._handshakeCompleted && _protocolSide==CLIENT_ROLE) 
           	       throw new NO_PERMISSION("Possible Handshake failure"+ex.toString(),1447174695, CompletionStatus.COMPLETED_NO);
                   _actualSendTime = 0;
           	       if (timeout > 0 && ex instanceof java.io.InterruptedIOException) {
           	          if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                   	  	  _observer._logger.err(null, "SSLConnection.write timed out");
                   		  throw new TIMEOUT(ex.toString(), 1330446336, CompletionStatus.COMPLETED_NO);
                }
                
           	       if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                	  _observer._logger.err(null, "SSLConnection.write failed");
                   close();
           	       throw new COMM_FAILURE(ex.toString());
           } catch (NullPointerException ex) {                
                throw new COMM_FAILURE();
           }
          }
    }

    
    

    /**
     * Maps an SSLException to NO_PERMISSION and always throws. Exception subclasses are tested
     * first, then the message text is searched for known phrases in a fixed order, so a message
     * containing several phrases gets the minor code of the first match. For example, text
     * containing both untrusted and handshake_failure takes the untrusted branch. An unmatched
     * exception yields NO_PERMISSION carrying only the message.
     */
    protected void interpretSSLException(SSLException ex)
    {
        if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
            _observer._logger.err(null, "SSL Exception occurred", null, ex);
        if (ex instanceof SSLHandshakeException)
            throw new org.omg.CORBA.NO_PERMISSION(1447174695, CompletionStatus.COMPLETED_NO);
        if (ex instanceof SSLProtocolException)
            throw new org.omg.CORBA.NO_PERMISSION(1447174694, CompletionStatus.COMPLETED_NO);
        if(ex instanceof SSLPeerUnverifiedException){
            if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                _observer._logger.err(null, "SSLPeerUnverifiedException raised");
            throw new org.omg.CORBA.NO_PERMISSION(1447174690, CompletionStatus.COMPLETED_NO);
        }
        String msg = ex.toString();
        if (msg.indexOf("untrusted") != -1) {
            if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.NOTICE)){
                _observer._logger.notice(null, "Peer " + _socket + " untrusted");
                _observer._logger.notice(null, "Closing connection");
            }
            throw new NO_PERMISSION(msg,1447174690, CompletionStatus.COMPLETED_NO);
        }
        if (msg.indexOf("null cert chain") != -1) {
            if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.NOTICE)){
                _observer._logger.notice(null, "No peer certificate received when trust policy is set to require peer Certificates");
                _observer._logger.notice(null, "Closing connection");
            }
            throw new NO_PERMISSION(msg,1447174695, CompletionStatus.COMPLETED_NO);
        }
        if (msg.indexOf("handshake_failure") != -1) {
            if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.NOTICE)){
                _observer._logger.notice(null,msg);
            }
            throw new NO_PERMISSION(msg,1447174695, CompletionStatus.COMPLETED_NO);
        }
        
        if (msg.indexOf("no cipher suites in common") != -1) {
            if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.NOTICE)){
                _observer._logger.notice(null,msg);
            }
            throw new NO_PERMISSION(msg,1447174695,CompletionStatus.COMPLETED_NO);
        }
        
        if (msg.indexOf("certificate_unknown") != -1) {
            if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.NOTICE)) {
                _observer._logger.notice(null, "Peer " + _socket + "did not trust local Certificate");
                _observer._logger.notice(null, "Closing connection");
            }
            throw new NO_PERMISSION(msg,1447174690, CompletionStatus.COMPLETED_NO);
        }
        
        if (msg.indexOf("bad_certificate") != -1) {
            if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.NOTICE)) {
                _observer._logger.notice(null,msg);
            }
            throw new NO_PERMISSION(msg,1447174691, CompletionStatus.COMPLETED_NO);
        }
        
        if (msg.indexOf("Could not generate") != -1) {
            if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.NOTICE)) {
                _observer._logger.notice(null,msg);
            }
            throw new NO_PERMISSION(msg,1447174695, CompletionStatus.COMPLETED_NO);
        }
        throw new NO_PERMISSION("SSLException: " + msg);
    }

    /**
     * Flush errors are swallowed, so this method itself never reports a failure.
     */
    public void flush()
    {
    	try {
            _output.flush();
        } catch (IOException ex) {
        }
    }

    /**
     * Reports only whether the SSL socket is set, meaning setup reached it and close has not run;
     * the peer is not probed.
     */
    public boolean isConnected()
    {
        return _sslSocket != null;
    }

    /**
     * Safe to call more than once: a null _sslSocket means the connection is already closed.
     * Closing the SSL socket also closes _socket. The finally block resets the state, clears the
     * handshake flag and wakes every thread waiting on this monitor, so blocked readers and
     * checkConnectionState see the closed sockets and throw. An IOException from the SSL close
     * still runs that reset before COMM_FAILURE propagates.
     */
    public void close()
    {
        // if already closed, just return         
        if (_sslSocket != null) {             
            try {
                _sslSocket.close();
                _sslSocket = null;
                _socket = null;
                if (writingThread != null)
                    synchronized (writingThread){
                	writingThread.notify();
                }
            } catch (IOException e) {
                throw new COMM_FAILURE(e.toString());
            }catch(NullPointerException e){
                // ignore
            } finally {
                // Reset the state and wake up threads waiting for the handshake
                _connectionState = NO_CONNECTION;
                _handshakeCompleted = false;
                _sslSocket = null;
                _socket = null;
                synchronized (this) {
                    notifyAll();
               }
            }
       }
    }

    /**
     * Only an IOException from available() counts as a dead peer; a result of zero still returns
     * true.
     */
    public boolean isPeerAlive()
    {
        try {
            _input.available();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Built once from the remote address and port and cached; later calls return the same profile.
     */
    public ProfileValue getPeerProfile()
    {
        if (_endpoint == null) {
            _endpoint = new ProfileImpl(_orb);
            _endpoint.host = getHostName();
            _endpoint.port = getPortNumber();
        }
        return _endpoint;
    }


    public OutputStream getOutputStream()
    {
        return _output;
    }

    public InputStream getInputStream()
    {
        return _input;
    }


    /**
     * Returns the SSL socket rather than the plain one, and null once the connection is closed.
     */
    public java.net.Socket getSocket()
    {
        return _sslSocket;
    }
       
    /**
     * These accessors need a finished handshake. In any other state they go through
     * checkConnectionState, which waits if the connection is in use and throws INITIALIZE
     * otherwise.
     */
    public String getNegotiatedCipher(){
    	if (_connectionState != CONNECTION_FINISHED)
    		checkConnectionState();
    	return _session.getCipherSuite();
    }

    public SSLSession getPeerSession(){
    	if (_connectionState != CONNECTION_FINISHED)
    		checkConnectionState();
    	return _session;
    }

    public X509Certificate[] getPeerCertificateChain()
    {
    	if (_connectionState != CONNECTION_FINISHED)
    		checkConnectionState();   	
        if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
             _observer._logger.debug("SSLConnection.getPeerCertificateChain returning."); 
        return _peerCertChain;
    }

    /***
    * Marks the connection as started.
    */
    public void connectionStateStarted(){
       // Lets a caller mark the connection as in use without a read or write, so that
       // checkConnectionState waits instead of throwing.
       _connectionState  = CONNECTION_STARTED;
    }

    /**
     * Applies to servers only: blocks until handshakeCompleted sets the flag. On client
     * connections, or once the handshake is done, it returns at once.
     */
    public void checkHandshakeCompleted() {
	if (_protocolSide == SERVER_ROLE && !_handshakeCompleted) {
     	        	    
	    if(null != _observer && null != _observer._logger && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
	    	_observer._logger.debug("In checkHandshakeCompleted(), server going to wait for the handshake completed event, the _connectionState is :"+_connectionState+" socket: "+_socket);
   	    if (!_handshakeCompleted) {
        	 synchronized (this) {
      			while(!_handshakeCompleted){
	            		try {
        	   		    wait();
            			} catch (InterruptedException ex) {
                			// ignore and wait again
                		}
            		}
		 }
	    }
                
	    if(null != _observer && null != _observer._logger && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
					_observer._logger.debug("In checkHandshakeCompleted(), server wait finish, the _connectionState is :"+_connectionState+" socket: "+_socket);
        }
     }
    
 	/***
    * check if _connectionState == CONNECTION_STARTED.
    */
    public void checkConnectionState() {
        // Requires CONNECTION_STARTED and otherwise throws INITIALIZE; callers skip it once the
        // state is CONNECTION_FINISHED, because that state would also fail this test. It returns
        // at once if the handshake is done and otherwise waits on this monitor. An interrupt
        // before completion or a closed socket throws INITIALIZE, and a state that has moved away
        // from CONNECTION_STARTED also ends the loop with INITIALIZE.
        if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _observer._logger.debug("#SSLConnection.checkConnectionState state=" + _connectionState + ", sslConn=" + this);
    	if(_connectionState != CONNECTION_STARTED)
    		throw new INITIALIZE("An SSL connection has not been established yet, _connectionState="+_connectionState);
    	if(_handshakeCompleted)
    		return;
    	// Can block for a while
    	synchronized (this) {
        while(!_handshakeCompleted){
	    	     	if(_connectionState == CONNECTION_STARTED) {
            try {
               wait();
            } catch (InterruptedException ex) {
                if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                            _observer._logger.err(null, "", null, ex);
                if (!_handshakeCompleted) {
			throw new INITIALIZE("Thread is interrupted before SSL Handshake is completed");
                }
            }
            if (_socket == null) {
            	throw new INITIALIZE("Connection has been closed");
            }
	    	    	    continue;
			}
			if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
		            _observer._logger.err(null, "In checkConnectionState(), because _connectionStateis " +
		            			"not CONNECTION_STARTED, about to throw CORBA.INITIALIZE exception, the _connectionState is :"+ _connectionState+" socket: "+_socket);
                        throw new INITIALIZE("SSL connection not established yet. _connectionState != CONNECTION_STARTED");
                    }
        }
    }

   /***
     * The SSLSocket object will notify this listener when a handshake has completed.
     */
    public void handshakeCompleted(HandshakeCompletedEvent evt)
    {
        // Called by the SSL socket when a handshake finishes, on whatever thread the socket uses.
        // Under this monitor it clears the peer subject, stores the session and the converted peer
        // chain, then sets the flag and state and wakes all waiters. An unverified peer leaves
        // _peerCertChain unchanged and still counts as completed, and any throwable is logged and
        // swallowed so it never reaches the SSL layer.
        if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _observer._logger.debug("#SSLConnection.handshakeCompleted sslConn=" + this);
        
        
        try {
          synchronized (this) {
            
            _peer = null;
            _session = evt.getSession();

            try {
                _peerCertChain = com.borland.security.util.CertUtil.convert(_session.getPeerCertificates());                
            } catch (SSLPeerUnverifiedException ex) {
                // Cannot verify the peer dont throw an exception from here.
                if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
                    if(_sslSocket!=null)
                        _observer._logger.info(null, "Peer Unverified[" + getHostName() + ":" + getPortNumber() + "]");
                    else
                        _observer._logger.info(null, "Socket is closed by the other peer");
            }
            
            _handshakeCompleted = true;
            _connectionState = CONNECTION_FINISHED;
            notifyAll();                        
        }
        } catch (Throwable t) {
                if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
                    _observer._logger.err(null, "Exception occured in handshakeCompleted()", null, t);
        }
    }

    

    /**
     * Prints the hex hash code, then the negotiated cipher suite once a session exists (sess_null
     * otherwise), then the socket.
     */
    public String toString()
    {
            if (_session!=null)
                return Integer.toHexString(this.hashCode())+" - "+"SSLConnection ("+_session.getCipherSuite()+")"+"["+_socket+"]";
            else
        	return Integer.toHexString(this.hashCode())+" - "+"SSLConnection (sess_null)"+"["+_socket+"]";
    }

	/**
	 * These host and port accessors read the live SSL socket, so they need an open connection;
	 * close sets _sslSocket to null.
	 */
	public String getLocalHostName()
	{
		return _sslSocket.getLocalAddress().getHostAddress();
	}

	public int getLocalPortNumber()
	{
		return _sslSocket.getLocalPort();
	}

    public String getHostName()
    {
        return _sslSocket.getInetAddress().getHostAddress();
    }

    public int getPortNumber()
    {
        return _sslSocket.getPort();
    }

    /**
     * Formats the connection as local host:port --> remote host:port, using IP address strings.
     */
    public String name()
    {
    	return getLocalHostName()+":"+getLocalPortNumber()+" --> "+
    		   getHostName()+":"+getPortNumber();
    }

    public long getTotalBytesRead()
    {
        return _readBytes;
    }

    public long getTotalBytesWrote()
    {
        return _writeBytes;
    }

    public boolean isDataAvailable()
    {
        return false;
    }
    
    /**
     * Both accessors lock this monitor, as handshakeCompleted does when it clears the subject.
     */
    public synchronized Subject getPeerSubject()
    {
        return _peer;
    }
    
    public synchronized void setPeerSubject(Subject peerSubject)
    {
         _peer = peerSubject;
    }
    
    
    //
    // Applies a comma/whitespace separated list of protocols to the socket
    //
    private void setEnabledProtocols(SSLSocket socket, String protocols){
            // Passes the trimmed list with newline, tab, space and comma as delimiters and enables
            // the result. A null list, or names the socket rejects, leave the socket's current
            // protocols unchanged; rejected names also log a warning.
            try {                                                        
                if(protocols == null){                                    
                    return;                                               
                }
            
                String[] prot = StringFunctions.toStringArray(protocols.trim(), "\n\t ,");
            
                try{
                    socket.setEnabledProtocols(prot);
                    return;
                }
                catch(IllegalArgumentException ex){
                    // wrong format is used, use default
                    if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
                        _observer._logger.warning(null, "Wrong formatted SSL Protocols List ["+protocols+"], use default instead ...");
                    return;
                }
            
            } catch(IllegalArgumentException ex) {
                if (_observer!=null && _observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
                    _observer._logger.warning(null, "Wrong formatted SSL Protocols List ["+protocols+"], use system default instead ...");            
            }
    }
    
    /**
     * Property names read through the ORB's property manager. The client constructors use the
     * client key, and server setup uses the server key.
     */
    private static String OVERALL_TRANSPORT_PROTOCOL = "vbroker.security.transport.protocol";
    private static String CLIENT_TRANSPORT_PROTOCOLS = "vbroker.security.client.socket.enabledProtocols";
    private static String SERVER_TRANSPORT_PROTOCOLS = "vbroker.security.server.socket.enabledProtocols"; 
    
    /**
     * Applies the protocol list from the named ORB property. When that property is unset on a
     * server without a server certificate, the enabled protocols are capped at a version under
     * which anonymous suites work. All of this runs only when JavaVM.isJava1_4() returns true.
     */
    private void setEnabledProtocols(ORB orb, String propName){                 
        String sSSLProtocols = orb.getPropertyManager().getString(propName, null);
        if (JavaVM.isJava1_4()) {
            if (sSSLProtocols != null){
                // We have explicitly set the ssl protocols, only overwrite that
                setEnabledProtocols(_sslSocket, sSSLProtocols);
            }
            else if(_protocolSide == SERVER_ROLE){
                /** 
                 * Without a server certificate the server can only use anonymous
                 * ciphers, so the enabled TLS protocols are lowered to a version
                 * under which those still work.
                 */
                // Check if we are anonymous
                IdentityServicesProvider provider = _current.getProvider().getIdentityServicesProvider();
                boolean hasServerCert = false;
                try {
                    hasServerCert = (provider.getSubject("Certificate#SERVER") != null);
                    
                } catch (NoCredentialsException ex) {}
                // If we have an anonymous cipher...
                if(!hasServerCert){                    
                    // lower the ids by one
                    String [] defaultProtocols = _sslSocket.getEnabledProtocols();
                    // Protocols are sorted as strings and kept from the start up to and including
                    // link. For example, TLSv1.3, TLSv1, TLSv1.2, TLSv1.1 sort to TLSv1, TLSv1.1,
                    // TLSv1.2, TLSv1.3, and with link TLSv1.2 the first three remain. If link is
                    // not enabled at all, every protocol is kept.
                    Arrays.sort(defaultProtocols);                    
                    Stack sProts = new Stack();
                    boolean first=true;
                    String link = "TLSv1.2";                    
                    // A JDK version of 1.7 or lower lowers the cap to TLSv1.1.
                    if(1.7 >= JavaVM.getJDKVersion()){
                        link = "TLSv1.1";
                    }                        
                    if (_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.WARN)){
                        _observer._logger.warning(null, "This server is configured to use anonymous connections," 
                                + " we are lowering your TLS protocols to a maximum of : "+link+" under which they will work.");
                    }
                    
                    for(String str : defaultProtocols){
                        if(first){
                            sProts.push(str);
                        }

                        // If this is our link, we can stop putting them in
                        if(link.equals(str)){
                            first = false;                            
                        }                                                                        
                    }
                    if(sProts.size() != 0){
                        // The Stack's toArray follows insertion order, so the kept protocols are
                        // applied in sorted order.
                        String [] newProtocols = Arrays.copyOf(sProts.toArray(), sProts.size(), String[].class);                        
                        setEnabledProtocols(_sslSocket, StringFunctions.ArrayToString(newProtocols,",") );                        
                    }
                }
            }
                            
            if (_observer._logger!=null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)){                
                _observer._logger.info(null, "SSLConnection.getEnabledProtocols ["+StringFunctions.ArrayToString (_sslSocket.getEnabledProtocols(), "|")+"]"); 
            }
        }
    }    
    

    
    /**
     * Background writer for timed writes when there is no socket timeout monitor. write creates it
     * on first need, close notifies its monitor, and it is set to null after a write error.
     */
    private WritingThreadSSL writingThread = null;

}
