/*
 * Carries IIOP messages over TLS on a server-side socket channel by driving an SSLEngine by hand
 * rather than using an SSL socket. The engine and its four byte buffers are prepared in
 * initServerSideSSLConnection. read pulls ciphertext from the channel through _read, which unwraps
 * it and lets processHandshake perform any handshake steps, then copies plaintext to the caller
 * and keeps any surplus in _appRecvBuffer2. write wraps caller bytes into _netSendBuffer and
 * drains it to the channel, and _writeMon with _isWriting lets only one writer at a time do this.
 * Both block on selectors borrowed from the pool when the channel has no progress, with timeouts
 * given in 100 ns units and divided by 10000 into milliseconds. close sends the TLS close message,
 * closes the channel and marks the connection closed so that later reads and writes fail at once.
 */
package com.borland.security.csiv2;

import com.borland.security.shared.Current;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.util.CertUtil;
import com.borland.security.util.JavaVM;
import com.mivotro.vbroker.IIOP.ServerProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.NIOConnection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.orb.NIOConnectionImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SelectorPool;
import com.mivotro.vbroker.orb.SocketSCMnio;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.TIMEOUT;
import org.omg.CORBA.TRANSIENT;

public class SSLConnectionNio extends SSLConnection implements NIOConnection
{
  /**
   * Monitor guarding _isWriting. A writer waits on it while another write is in progress, and the
   * finishing writer notifies one waiter.
   */
  private Object _writeMon = new Object();
  /**
   * True from the moment a thread takes write ownership until the finally block of write; only
   * read or changed while holding _writeMon.
   */
  private boolean _isWriting = false;

  // Socket SSL information:
  protected SocketChannel               _sc;
  /**
   * Stored by setProtocolAdapter after a cast to the server adapter type.
   */
  protected ServerProtocolAdapter       _pa;
  /**
   * Set by close; read and write check it first and throw COMM_FAILURE or TRANSIENT without
   * touching the channel.
   */
  protected boolean                     _socketClosed;

  /**
   * Created in server mode by initServerSideSSLConnection; every wrap and unwrap in this class
   * goes through it.
   */
  protected SSLEngine _engine;
  /**
   * Plaintext source for wrap. It starts with zero capacity, so wraps done from processHandshake
   * outside a write carry only handshake or close records; write points it at the caller's array.
   */
  private ByteBuffer _appSendBuffer;
  /**
   * Ciphertext produced by wrap, sized to the session packet buffer size so one record fits;
   * drained to the channel by flushChannel and by write.
   */
  private ByteBuffer _netSendBuffer;

  /**
   * Plaintext produced by unwrap, sized to the session application buffer size; read moves its
   * contents into _appRecvBuffer2 after each call that needed new data.
   */
  private ByteBuffer _appRecvBuffer;
  /**
   * Ciphertext read from the channel and waiting for unwrap. It is kept in write mode between
   * calls, so its position is the count of buffered bytes, which nextMessageAvailable relies on.
   */
  private ByteBuffer _netRecvBuffer;

  /**
   * Decrypted bytes left over after a read returned fewer bytes than were decrypted. It starts
   * empty and is replaced in read by a wrap of a merged array.
   */
  private ByteBuffer _appRecvBuffer2;

  /**
   * Result of the last wrap or unwrap. processHandshake switches on its status after its own step,
   * so NEED_TASK rebuilds it with the engine's fresh handshake status.
   */
  private SSLEngineResult _engineResult = null;

  /**
   * Source of the selectors borrowed for blocking waits in read and write; each borrowed selector
   * is returned in a finally block.
   */
  private SelectorPool _selectorPool;

  /**
   * Delegate that handles connection manager registration, busy counting and polling for the next
   * message.
   */
  private NIOConnectionImpl _nioConnection;

  /**
   * Selector of the connection manager, set by setSCMSelector; close wakes it after closing the
   * channel.
   */
  private Selector _scmSelector;

  /**
   *  Constructor for IIOP Server SSL connection.
   */
  public SSLConnectionNio(ORB orb, java.net.Socket socket, short major, short minor,
                          long interceptTO, boolean clientAuth, String[] cipherSuite,
                          SelectorPool selPool)
  {
    // _socket and _engine must already be set when the superclass constructor returns, because the
    // following lines dereference both.
    super(orb, socket, major, minor, interceptTO);
    this._sc = _socket.getChannel();
    // With clientAuth true the engine requires a client certificate, and the handshake fails when
    // the client sends none.
    this._engine.setNeedClientAuth(clientAuth);
    this._engine.setEnabledCipherSuites(cipherSuite);
    this._selectorPool = selPool;
    // The NIO helper gets both the channel and this connection, so connection manager callbacks
    // can refer back to it.
    this._nioConnection = new NIOConnectionImpl(_selectorPool, this._sc, _observer, this);
  }

  /**
   * Initializes the server side SSL engine and its buffers for a connected socket.
   *
   * @param orb
   * @param socket
   */
  protected void initServerSideSSLConnection(ORB orb, java.net.Socket socket, short major, short minor)
  {
    // Marking the server role here matters later: setEnabledProtocols checks for a server
    // certificate only in this role, and read raises the timeout to the handshake timeout only in
    // this role.
    _protocolSide = SERVER_ROLE;
    _orb = orb;
    _socket = socket;

    // initialize SSL
    initBootstrapInfo();

    // setUseClientMode(false) makes the engine answer handshakes started by the peer instead of
    // starting them.
    _engine = _context.getServerSSLContext().createSSLEngine();
    _engine.setUseClientMode(false);
    SSLSession session = _engine.getSession();
    // Both sizes come from a fresh session. The packet size bounds one TLS record, so wrapping one
    // record into _netSendBuffer cannot overflow, and the application size bounds the plaintext of
    // one record.
    int packetBufferSize = session.getPacketBufferSize();
    int appBufferSize = session.getApplicationBufferSize();
    // Zero-capacity placeholder until write wraps the caller's array.
    this._appSendBuffer = ByteBuffer.allocate(0);
    // Direct buffers are used for the three buffers that exchange data with the channel or the
    // engine on every call.
    this._netSendBuffer = ByteBuffer.allocateDirect(packetBufferSize);
    this._appRecvBuffer = ByteBuffer.allocateDirect(appBufferSize);
    this._netRecvBuffer = ByteBuffer.allocateDirect(packetBufferSize);
    // Empty so that the first read's flip finds zero leftover bytes.
    this._appRecvBuffer2 = ByteBuffer.allocate(0);

    try
    {
      // The property lists protocol names separated by newline, tab, space or comma; when it is
      // absent setEnabledProtocols trims the engine defaults instead.
      String spec =  orb.getPropertyManager().getString(
          "vbroker.security.server.socket.enabledProtocols", null);
      // Protocol selection runs only when JavaVM.isJava1_4() returns true; otherwise the engine
      // keeps its defaults.
      if (JavaVM.isJava1_4())
      {
        setEnabledProtocols(_engine, spec);
        if(_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
        {
          _observer._logger.info(null, "SSLConnection.getEnabledProtocols ["+
        		  StringFunctions.ArrayToString(_engine.getEnabledProtocols(), "|")+"]");
        }
      }

      // Sets TCP_NODELAY and opens the socket streams; no handshake starts here, since handshake
      // records flow through the engine during read and write.
      initSSLSocket();
    }
    catch (Exception e)
    {
      // Any failure, including the INITIALIZE thrown by setEnabledProtocols and IOExceptions from
      // initSSLSocket, reaches the caller as COMM_FAILURE.
      throw new COMM_FAILURE(e.toString());
    }
  }

  /**
   * With spec null, the engine's enabled protocols are sorted and cut off after the entry compared
   * with a cap string; on the server side without a certificate, the cut is repeated with a cap
   * that may be lower. A non-null spec replaces the list outright, and malformed lists only log a
   * warning.
   */
  private void setEnabledProtocols(SSLEngine engine, String spec)
  {
    try
    {
      if (spec == null)
      {
        // keep the enabled protocols (in sorted order) up to and including
        // TLSv1.2.
        String[] engineSet = engine.getEnabledProtocols();
        // Sorting matters because the loop keeps a prefix: in lexical order TLSv1 comes before
        // TLSv1.1, TLSv1.2 and TLSv1.3.
        java.util.Arrays.sort(engineSet);
        java.util.Stack<String> aStack = new java.util.Stack<String>();
        // Despite its name, the flag means the cap has not been reached yet; it is cleared after
        // the cap entry is pushed, so the cap itself stays and everything sorted after it is
        // dropped.
        boolean noSSLv3 = true;
        String sslv3 = "TLSv1.2";
        for(String s:engineSet)
        {
          if(noSSLv3)
          {
            aStack.push(s);
          }
          if(s == sslv3)
          {
            noSSLv3 = false;
          }
        }
        // An empty stack leaves the engine's list untouched.
        if(aStack.size() != 0)
        {
          // copyOf with String[].class turns the Object[] from Stack.toArray into the String[]
          // that setEnabledProtocols takes.
          engine.setEnabledProtocols(java.util.Arrays.copyOf(aStack.toArray(), aStack.size(), String[].class));
        }

        // if we're a server, we're going to check if we've got a certificate
        // and reduce the max protocol if not.
        if(this._protocolSide == SERVER_ROLE)
        {
          Current current = null;
          try
          {
            // INITIALIZE is not caught by this method's IllegalArgumentException handler, so it
            // propagates to initServerSideSSLConnection, which turns it into COMM_FAILURE.
            current = (Current)_orb.resolve_initial_references("VBSharedSecurityCurrent");
          }
          catch(Exception e)
          {
            throw new INITIALIZE(e.toString());
          }
          IdentityServicesProvider ids = current.getProvider().getIdentityServicesProvider();
          boolean certFound = false;
          try
          {
            // certFound is true only when a subject exists under this key; NoCredentialsException
            // leaves it false.
            certFound = ids.getSubject("Certificate#SERVER")!=null;
          }
          catch(NoCredentialsException ce)
          {
            // this is okay.
          }

          if(!certFound)
          {
            // The second pass starts from the list already trimmed by the first pass.
            engineSet = engine.getEnabledProtocols();
            java.util.Arrays.sort(engineSet);
            aStack = new java.util.Stack<String>();
            noSSLv3 = true;
            // The following code depends on the fact that there are never
            // any protocols listed < SSLv3.
            sslv3 = "TLSv1.2";
            // The JDK version is compared as a number, so 1.7 or lower lowers the cap to TLSv1.1.
            if (1.7 >= JavaVM.getJDKVersion())
            {
                sslv3 = "TLSv1.1"; // cap at TLSv1.1 on JDK 1.7 and older.
            }
            if(_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
            {

              _observer._logger.warning(null, "This server is configured to use "+ "" +
                  "anonymous connections, we are lowering your TLS protocols to a maximum of : "+ sslv3 +
                  " under which they will work."); //$NON-NLS-1$
            }
            for(String s:engineSet)
            {
              if(noSSLv3)
              {
                aStack.push(s);
              }
              if(s == sslv3)
              {
                noSSLv3 = false;
              }
            }
            if(aStack.size() != 0)
            {
              engine.setEnabledProtocols(java.util.Arrays.copyOf(aStack.toArray(), aStack.size(), String[].class));
            }
          }
        }
      }
      else
      {
        // After trimming, the list is split on newline, tab, space and comma, so "TLSv1.2,
        // TLSv1.3" yields two entries.
        String[] specs = StringFunctions.toStringArray(spec.trim(), "\n\t ,"); //$NON-NLS-1$
        try
        {
          // An unsupported name makes the engine throw IllegalArgumentException; the engine then
          // keeps its current protocols and a warning is logged.
          engine.setEnabledProtocols(specs);
        }
        catch(java.lang.IllegalArgumentException e)
        {
          if (_observer != null && _observer._logger != null &&
              _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
          {
            _observer._logger.warning(null, "Wrong formatted SSL Protocols List [" + spec + "], use default instead ..."); //$NON-NLS-1$
          }
        }
      }
    }
    catch (java.lang.IllegalArgumentException ex)
    {
      // Reached through the IllegalArgumentException thrown by either setEnabledProtocols call in
      // the null-spec branch, so the logged spec is null there.
      if (_observer != null && _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
      {
        _observer._logger.warning(null, "Wrong formatted SSL Protocols List [" + spec + "], use system default instead ..."); //$NON-NLS-1$
      }
    }
  }

  /**
   * Bytes already buffered in _netRecvBuffer or _appRecvBuffer2 count as available without polling, because the
   * selector cannot see data that has already been read off the socket.
   */
  public boolean nextMessageAvailable(int millisec)
  {
    // Both buffers stay in write mode between calls, so a position above zero means bytes are
    // buffered; only when both are empty does the NIO helper poll the channel for up to millisec.
    boolean rc = true;
    if (_netRecvBuffer.position()<=0 && _appRecvBuffer2.position()<=0)
    {
      rc = _nioConnection.nextMessageAvailable(millisec);
    }
    return rc;
  }

  /**
   * Blocking read of an IIOP message.
   *
   * @param waitForData - if false the wait for data is not limited by the
   * timeout.
   * @param flush -
   * @param buffer - byte array to store data.
   * @param offset - offset in buffer array where to
   * store data.
   * @param bytes - number of bytes to read
   * @param interceptTO - maximum time to wait for data, in units of 100
   *       nanoseconds. 0 means infinite wait.
   *
   * @exception  org.omg.CORBA.COMM_FAILURE if the read fails.
   */
  public void read(boolean waitForData,
                   boolean flush,
                   byte[] buffer,
                   int offset,
                   int bytes,
                   long interceptTO)
  {
    // A closed connection fails before any state or buffer is touched.
    if (_socketClosed)
    {
      throw new COMM_FAILURE();
    }
    long sslTO     = 0;
    _connectionState = CONNECTION_STARTED;
    // For example, 50,000,000 units of 100 ns divided by 10000 give 5000 ms.
    if (interceptTO > 0)
    {
      //convert to milliseconds
      interceptTO = interceptTO / 10000;
    }
    // On the server side, before the handshake has completed, the timeout
    // is raised to at least the SSL handshake timeout.
    if(_protocolSide == SERVER_ROLE && !_handshakeCompleted)
    {
      // The peer authentication policy is applied to the context before any handshake data of this
      // connection is unwrapped.
      _context.setPeerAuthPolicy(checkPolicyOverrides(null));
      // Takes the larger of the two: a 2000 ms read timeout with a 30000 ms handshake timeout
      // waits up to 30000 ms.
      sslTO = (interceptTO > _sslHandshakeTimeout) ? interceptTO : _sslHandshakeTimeout;
      interceptTO = sslTO;
    }
    try
    {
      long startTime = 0;
      long elapsed = 0;
      // sslTO becomes the total budget checked against elapsed time; startTime is recorded only
      // when there is a budget.
      if (interceptTO > 0)
      {
        if (sslTO == 0)
        {
          sslTO = interceptTO;
        }
        startTime = System.currentTimeMillis();
      }
      if(_observer != null && _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      {
        _observer._logger.debug("SSLNio.read. "
            + "Reading " + bytes + " bytes at offset "
            + offset + " from " + _socket + " with timeout " + interceptTO + " msecs ... ");
      }
      // With waitForData false each select gets 0, which Selector.select treats as no limit; the
      // sslTO budget is still checked after each select returns, and the remaining budget then
      // bounds later selects.
      if (!waitForData)
        interceptTO = 0;
      // bytesRead keeps the requested count for the final copy, while bytes becomes the amount
      // still to be decrypted.
      int bytesRead = bytes;
      boolean bufferUF = false;
      // flip switches the leftover buffer to read mode, so remain is the number of leftover bytes.
      _appRecvBuffer2.flip();
      int remain = _appRecvBuffer2.remaining();
      if(_observer != null && _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      {
        _observer._logger.debug("SSLNio.read. "
            + "Remaining bytes in AppRecvBuffer2 is" + remain);
      }
      // When leftovers cover the request, they are copied directly and compact returns the buffer
      // to write mode; bytes drops to 0, so the loop is skipped.
      if (remain>=bytesRead)
      {
        try
        {
          _appRecvBuffer2.get(buffer, offset, bytesRead);
          _appRecvBuffer2.compact();
          bytes -= bytesRead;
        }
        catch(Exception e)
        {
          // intentionally left blank
        }
      }
      else
      {
        // Otherwise the leftovers are only counted here and merged with new plaintext after the
        // loop: requesting 100 with 30 left over means at least 70 more bytes must be decrypted.
        if (remain>0)
          bytes = bytes - remain;
      }
      // Each pass asks _read for more plaintext: it returns the bytes added to _appRecvBuffer, 0
      // when nothing was decrypted and -1 at end of stream.
      while (bytes > 0)
      {
        int iCurrentRead = 0;
        try
        {
          // After an underflow, the flag forces _read to read the channel even though
          // _netRecvBuffer already holds a partial record.
          iCurrentRead = _read(bufferUF);
          bufferUF = false;
        }
        catch(BufferUnderflowException bufe)
        {
          // An underflow means only part of a record has arrived; iCurrentRead stays 0, so the
          // code waits for more data.
          bufferUF = true;
        }
        if (iCurrentRead == 0)
        {
          Selector selector = null;
          SelectionKey key = null;
          try
          {
            // If the pool gives no selector, there is no wait and the loop retries at once, still
            // subject to the budget check below.
            selector = _selectorPool.getSelector(interceptTO);
            if (selector != null)
            {
              // Read interest is set only for the select and cleared right after, so the key in
              // the pooled selector does not keep watching this channel.
              key = _sc.register(selector, SelectionKey.OP_READ);
              key.interestOps(key.interestOps() | SelectionKey.OP_READ);
              int numKeysUpdated = selector.select(interceptTO);
              key.interestOps(key.interestOps() & ~SelectionKey.OP_READ);
              if (numKeysUpdated > 0)
              {
                // Clearing the selected keys keeps the next user of this pooled selector from
                // seeing stale readiness.
                selector.selectedKeys().clear();
              }
            }
            else
            {
              // fail to get Selector
              if(_observer != null && _observer._logger != null &&
                  _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
              {
                _observer._logger.warning(null, "SSLNio.read. "
                    + "Fail to obtain Selector with timeout " + interceptTO + " msec");
              }
            }
          }
          finally
          {
            // always return the selector to the pool
            if (selector != null)
            {
              _selectorPool.returnSelector(selector);
            }
          }
          // Elapsed time is measured only after a wait, and the remaining budget becomes the next
          // select timeout: with sslTO 5000 and 1200 elapsed, the next select waits up to 3800 ms.
          if (sslTO > 0)
          {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed >= sslTO)
            {
              if(_observer != null && _observer._logger != null &&
                  _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
              {
                _observer._logger.debug("SSLNio.read. "
                    + "Timeout expires while selecting with elasped="+elapsed);
              }
              // SocketTimeoutException is an InterruptedIOException, so the handler below may
              // report it as TIMEOUT.
              throw new SocketTimeoutException();
            }
            interceptTO = sslTO - elapsed;
          }
        }
        if (iCurrentRead == -1)
        {
          throw new java.io.IOException("Peer disconnected socket");
        }
        // bytes can go negative when a record decrypts to more than was still needed; the surplus
        // is kept by the merge below.
        bytes -= iCurrentRead;
      }
      if(_observer != null && _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      {
        _observer._logger.debug("SSLNio.read. complete");
      }
      _readBytes += bytesRead;
      // The leftovers and all newly decrypted plaintext are merged into one array, the caller gets
      // the requested bytes, and the rest becomes the new leftover buffer. For example, 30
      // leftover bytes plus 4000 new ones with a request of 100 give a 4030-byte array, 100 bytes
      // copied and 3930 kept.
      if (remain<bytesRead)
      {
        byte[] bufmid = new byte[remain+_appRecvBuffer.position()];
        if (remain>0)
        {
          _appRecvBuffer2.get(bufmid, 0, remain);
        }
        _appRecvBuffer.flip();
        // After the flip the position is 0, so the limit equals the number of decrypted bytes to
        // move.
        _appRecvBuffer.get(bufmid, remain, _appRecvBuffer.limit());
        _appRecvBuffer.compact();
        // wrap yields a buffer positioned at 0; the compact after the copy moves the unread tail
        // to the front and leaves it in write mode, as the next read's flip expects.
        _appRecvBuffer2 = ByteBuffer.wrap(bufmid);
        _appRecvBuffer2.get(buffer, offset, bytesRead);
        _appRecvBuffer2.compact();
      }
    }
    catch (SSLException e)
    {
      // SSL errors mark the connection failed and close it, then interpretSSLException maps the
      // error to a CORBA exception.
      _connectionState = CONNECTION_FAILED;
      close();
      interpretSSLException(e);
    }
    catch (java.io.IOException e)
    {
      if (_observer != null && _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
      {
        _observer._logger.err(null, "SSLNio.read. " + "Read fail, caught IOException" + e.toString(), null, e );
      }
      if (!_handshakeCompleted)
      {
        if (_observer != null && _observer._logger != null &&
            _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
        {
          _observer._logger.err(null, "SSLNio.read. " + "failed, error in SSL Handshake");
        }
      }
      // TIMEOUT is raised only after the handshake has completed and when a budget existed; a
      // timeout during the handshake falls through to close and COMM_FAILURE.
      if ((e instanceof InterruptedIOException) &&
          (sslTO > 0) && _handshakeCompleted)
      {
        if (_observer != null && _observer._logger != null &&
            _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
        {
          _observer._logger.err(null, "SSLNio.read. " + "Throwing TIMEOUT");
        }
        // Returns the leftover buffer to write mode with its unread bytes kept, so the next read's
        // flip sees them.
        _appRecvBuffer2.compact();
        throw new TIMEOUT("Read timed out", 1330446336, CompletionStatus.COMPLETED_MAYBE);
      }
      if (_observer != null && _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
      {
        _observer._logger.err(null, "SSLNio.read. " + "Throwing COMM_FAILURE");
      }
      close();
      throw new COMM_FAILURE(e.toString());
    }
    catch (Throwable t)
    {
      if (_observer != null && _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
      {
        _observer._logger.err(null, "SSLNio.read. "
            + "caught exception " + t.toString() + ", throwing COMM_FAILURE", null, t );
      }
      // any other failure is reported as COMM_FAILURE
      throw new COMM_FAILURE(t.toString());
    }
  }

 /**
  * Reads from the channel only when _netRecvBuffer is empty or the caller saw an underflow;
  * otherwise it unwraps bytes already buffered, so a second record that arrived with the first is
  * decrypted without another channel read. Underflow and overflow results are rethrown as
  * unchecked buffer exceptions for read to handle.
  */
 private int _read(boolean bufFull)
      throws IOException
  {
    int oldAppRecvPos = _appRecvBuffer.position();
    int oldNetRecvPos = _netRecvBuffer.position();
    int bytesRead = 0;
    if(oldNetRecvPos == 0 || bufFull)
    {
      bytesRead = _sc.read(_netRecvBuffer);
      if(_observer != null && _observer._logger != null &&
        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      {
        _observer._logger.debug("SSLNio._read. "
            + "Read " + bytesRead + " bytes from Channel");
      }
    }
    if (bytesRead == -1)
    {
      if(_observer != null && _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      {
        _observer._logger.debug("SSLNio._read. "
            + "Reading from Channel fail");
      }
      // end-of-stream
      _engine.closeInbound();
      return -1;
    }
    // Nothing arrived and nothing was buffered, so there is nothing to unwrap.
    if (bytesRead == 0 && oldNetRecvPos == 0)
    {
      // no data
      return 0;
    }
    // The flip, unwrap and compact sequence leaves _netRecvBuffer in write mode with the
    // unconsumed ciphertext moved to the front.
    _netRecvBuffer.flip();
    _engineResult = _engine.unwrap(_netRecvBuffer, _appRecvBuffer);
    _netRecvBuffer.compact();

    if(_observer != null && _observer._logger != null &&
        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    {
      _observer._logger.debug("SSLNio._read. "
          + "SSLEngine.unwrap() result:" + _engineResult);
    }

    switch (_engineResult.getStatus())
    {
      case BUFFER_UNDERFLOW:
      {
        throw new BufferUnderflowException();
      }
      case BUFFER_OVERFLOW:
      {
        throw new BufferOverflowException();
      }
      case CLOSED:
        // SSLEngine has been closed, normally this result is processed in
        // processHandshake()
        _sc.socket().shutdownInput();
    }

    // Data might be available in _appRecvBuffer now, check
    while(processHandshake())
    {
      ;
    }

    if (_engine.isInboundDone())
    {
      return -1;
    }
    // The position difference is the plaintext added by this call; records that carry only
    // handshake data give 0.
    return _appRecvBuffer.position() - oldAppRecvPos;
  }

  /**
   * Performs one handshake step picked by the engine's handshake status and returns true when the
   * caller should call again. A completed or absent handshake returns false after recording the
   * session once, delegated tasks always return true, and after an unwrap or wrap the result
   * status decides: OK continues, underflow, overflow and CLOSED stop.
   */
  private boolean processHandshake()
            throws IOException
  {
    switch (_engine.getHandshakeStatus())
    {
      case FINISHED:
      case NOT_HANDSHAKING:
      {
        if (!_handshakeCompleted)
        {
          // The first time the engine reports no handshake in progress, the session and peer
          // certificate chain are captured.
          _session = _engine.getSession();
          try
          {
            // A peer without a verified certificate is only logged at INFO level; the handshake is
            // still marked complete.
            _peerCertChain = CertUtil.convert(_session.getPeerCertificates());
          }
          catch (SSLPeerUnverifiedException e)
          {
            if(_observer != null && _observer._logger != null &&
                _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
            {
              if (_socket != null) {
                _observer._logger.info(null, "Peer Unverified["+getHostName()+":"+getPortNumber()+"]");
              } else {
                _observer._logger.info(null, "Socket is closed by the other peer");
              }
            }
          }
          _handshakeCompleted = true;
          _connectionState = CONNECTION_FINISHED;
        }
        return false;
      }

      case NEED_TASK:
      {
        runDelegatedTasks();
        // SSLEngineResult cannot be changed, so it is rebuilt with the engine's handshake status
        // after the tasks ran, keeping the last status and byte counts.
        _engineResult = new SSLEngineResult(_engineResult.getStatus(), _engine.getHandshakeStatus(),
            _engineResult.bytesProduced(), _engineResult.bytesConsumed());
        return true;
      }
      case NEED_UNWRAP:
      {
        int bytesRead = -1;
        // The channel is read unless the inbound side is done; when nothing new is buffered, the
        // unwrap reports BUFFER_UNDERFLOW and the step returns false so the caller goes back to
        // reading.
        if(_engine.isInboundDone())
        {
          bytesRead = -1;
        }
        else
        {
          bytesRead = _sc.read(_netRecvBuffer);
        }
        _netRecvBuffer.flip();
        _engineResult = _engine.unwrap(_netRecvBuffer, _appRecvBuffer);
        _netRecvBuffer.compact();
        break;
      }

      case NEED_WRAP:
      {
        _appSendBuffer.flip();
        // The engine writes its handshake or close record into _netSendBuffer, and flushChannel
        // sends it right away.
        _engineResult = _engine.wrap(_appSendBuffer, _netSendBuffer);
        _appSendBuffer.compact();

        // Once the engine is closed, a SocketException while sending the final record is ignored,
        // since the peer may already have closed.
        if(_engineResult.getStatus() == SSLEngineResult.Status.CLOSED)
        {
          try
          {
            flushChannel();
          }
          catch(SocketException se)
          {
            // may be expected if other end closes.
          }
        }
        else
        {
          flushChannel();
        }
        break;
      }
    }

    if(_observer != null && _observer._logger != null &&
        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    {
      _observer._logger.debug("SSLNio.processHandshake(). "
          + "SSLEngineResult:" + _engineResult);
    }

    switch (_engineResult.getStatus())
    {
      case BUFFER_UNDERFLOW:
      {
        // Need to go back and read more data, unwrap again
        return false;
      }
      case BUFFER_OVERFLOW:
      {
        // When doing unwrap() and failed with overflow, there should
        // be some data in _appRecvBuffer that needs to be read out
        // loop again
        return false;
      }
      case CLOSED:
      {
        // When doing wrap() and failed with closed, there should
        // be some data in _netSendBuffer that needs to be sent out
        // By the time it reaches here, this data should have
        // already been sent out
        // Need to process this result in order to shutdown
        if (_engine.isOutboundDone())
        {
          // After the close message has been sent, the socket's output half is shut down.
          _sc.socket().shutdownOutput();
        }
        return false;
      }
      default:
      {
        return true;
      }
    }
  }

  /**
   * Runs each pending engine task on the calling thread until the engine has none left.
   */
  protected void runDelegatedTasks()
  {
    Runnable task;
    while ((task = _engine.getDelegatedTask()) != null)
    {
      task.run();
    }
  }

  /**
   * Writes whatever the channel accepts and compacts so an unsent tail stays in write mode for the
   * next flush; on a non-blocking channel the result can be 0.
   */
  public int flushChannel() throws IOException
  {
    _netSendBuffer.flip();
    int written = _sc.write(_netSendBuffer);
    _netSendBuffer.compact();
    if(_observer != null && _observer._logger != null &&
        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    {
      _observer._logger.debug("SSLNio.flushChannel. "
        + "Write " + written + " bytes to Channel");
    }
    return written;

  }

  /**
   * Blocking write of an IIOP message.
   *
   * @param waitForBuffer -
   * @param flush -
   * @param buffer - byte array holding the data.
   * @param offset - offset in buffer array where the
   * data starts.
   * @param length - number of bytes to write.
   * @param interceptTO - maximum time to wait for write, in units of 100
   * nanoseconds. 0 means no timeout.
   *
   * @exception  org.omg.CORBA.TRANSIENT if the write fails.
   */
  public void write(boolean waitForBuffer,
                    boolean flush,
                    byte[] buffer,
                    int offset,
                    int length,
                    long interceptTO)
  {
    // A closed connection fails with COMPLETED_NO, since nothing was sent.
    if (_socketClosed)
    {
      throw new TRANSIENT("Connection is closed.", 1447166752, CompletionStatus.COMPLETED_NO);
    }

    // sslTO starts as the raw value; only a positive timeout is converted to ms and sets
    // overallTO, so 0 means no deadline. For example, 100,000,000 units give 10,000 ms.
    long sslTO     = interceptTO;
    long overallTO = 0;

    try
    {
      long startTime = 0;
      long elapsed = 0;
      if (interceptTO > 0)
      {
        //convert to milliseconds
        sslTO = interceptTO / 10000;
        overallTO = sslTO;
        startTime = System.currentTimeMillis();
      }

      // Only one thread runs the wrap and write loop at a time; time spent waiting here counts
      // against the same deadline as the writing itself.
      synchronized(_writeMon)
      {
        while(_isWriting){
          try
          {
            if(_observer != null && _observer._logger != null &&
                _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
              _observer._logger.debug("SSLNio.write. "
                  + "Waiting with timeout "+sslTO);
            }
            if (sslTO > 0)
            {
              // The wait is bounded by the remaining budget; a notify or a timeout loops back to
              // check _isWriting again.
              _writeMon.wait(sslTO);
            }
            else
            {
              _writeMon.wait();
            }
            if(_observer != null && _observer._logger != null &&
                _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
              _observer._logger.debug("SSLNio.write. "
                  + "Wakes up");
            }
          }
          catch(InterruptedException ie)
          {
            // next check still sees we're writing, so waiting again.
            if(_observer != null && _observer._logger != null &&
                _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
              _observer._logger.debug("SSLNio.write. "
                  + "Wakes up by interrupt");
            }
          }
          // After each wake-up the deadline is checked, and the remaining budget shortens the next
          // wait and later selects.
          if (overallTO > 0)
          {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed >= overallTO)
            {
              if(_observer != null && _observer._logger != null &&
                  _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
              {
                _observer._logger.debug("SSLNio.write. "
                    + "Timeout expires while waiting with elasped0="+elapsed);
              }
              throw new SocketTimeoutException();
            }
            sslTO = overallTO - elapsed;
            if(_observer != null && _observer._logger != null &&
                _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
              _observer._logger.debug("SSLNio.write. "
                  + "Remaining timeout="+sslTO);
            }
          }
        }
        // set up _writing flag here.
        _isWriting=true;
      }


      _connectionState = CONNECTION_STARTED;

      _actualSendTime = 0;
      // The caller's array is wrapped, not copied, with position at offset and limit at offset +
      // length.
      this._appSendBuffer = ByteBuffer.wrap(buffer, offset, length);

      if(_observer != null && _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
      {
        _observer._logger.debug("SSLNio.write. "
            + "Writing " + length + " bytes at offset "
            + offset + " to " + _socket + " timeout " + sslTO + " msecs... ");
      }

      try
      {
        int bytesConsumed = 0;
        // bytesLeft counts ciphertext produced but not yet written; the initial -1 forces the
        // first pass to wrap, and the loop ends once all plaintext is consumed and all ciphertext
        // is written.
        int bytesLeft = -1;
        while (_appSendBuffer.hasRemaining() || bytesLeft!=0)
        {
          // only flip the net buffer when new data was wrapped in this pass
          boolean flushToChannel = false;

          // A new record is wrapped only after the previous one was fully written, which is why
          // clearing _netSendBuffer here cannot lose data.
          if(_appSendBuffer.hasRemaining() && bytesLeft<=0)
          {
            _netSendBuffer.clear();
            SSLEngineResult result = _engine.wrap(_appSendBuffer, _netSendBuffer);

            if(_observer != null && _observer._logger != null &&
                _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
              _observer._logger.debug("SSLNio.write. "
                  + "SSLEngine.wrap() result:" + result);
            }

            bytesConsumed += result.bytesConsumed();
            // For example, if a wrap produces 500 bytes and the channel takes 300, bytesLeft
            // becomes 200, so the next pass skips the wrap and writes the remaining 200.
            bytesLeft = result.bytesProduced();

            switch( result.getStatus())
            {
              case BUFFER_UNDERFLOW:
              {
                throw new BufferUnderflowException();
              }
              case BUFFER_OVERFLOW:
              {
                // This should never happen in our code, since the
                // _netSendBuffer is allocated with session.getPacketBufferSize()
                throw new BufferOverflowException();
              }

              case CLOSED:
              {
                throw new SSLException("SSLEngine is CLOSED");
              }

              default:
              {
                // Any handshake steps the engine asks for are done before the new record is
                // written.
                while(processHandshake())
                {
                  ; // body intentionally left blank
                }
                flushToChannel = true;
              }
            }
          }

          // Only a freshly wrapped record needs a flip; after a partial write the buffer was
          // already left in read mode.
          if(flushToChannel)
          {
            _netSendBuffer.flip();
          }
          int written = _sc.write(_netSendBuffer);
          if(_observer != null && _observer._logger != null &&
              _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
          {
            _observer._logger.debug("SSLNio.write. "
                + "Write " + written + " bytes to Channel");
          }
          bytesLeft-=written;

          // When the channel took nothing, the thread waits on a pooled selector until it becomes
          // writable or the budget runs out.
          if(written<=0)
          {
            // nothing was written, so wait on a selector until the channel
            // becomes writable
            Selector selector = null;
            SelectionKey key = null;
            try
            {
              selector = _selectorPool.getSelector(sslTO);
              if (selector != null)
              {
                key = _sc.register(selector, SelectionKey.OP_WRITE);
                key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
                if(_observer != null && _observer._logger != null &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                {
                  _observer._logger.debug("SSLNio.write. "
                      + "Before select with timeout="+sslTO);
                }
                int numKeysUpdated = selector.select(sslTO);
                if(_observer != null && _observer._logger != null &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                {
                  _observer._logger.debug("SSLNio.write. "
                      + "After select with numKeysUpdated="+numKeysUpdated);
                }
                key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);
                if (selector != null)
                {
                  selector.selectedKeys().clear();
                }
              }
              else
              {
                // fail to get Selector
                if(_observer != null && _observer._logger != null &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
                {
                  _observer._logger.warning(null, "SSLNio.write. "
                      + "Fail to obtain Selector with timeout " + sslTO + " msec");
                }
              }
            }
            finally
            {
              // always return the selector to the pool
              if (selector != null)
              {
                _selectorPool.returnSelector(selector);
              }
            }
            // The deadline is checked after each wait, and the remaining budget becomes the next
            // select timeout.
            if (overallTO > 0)
            {
              elapsed = System.currentTimeMillis() - startTime;
              if (elapsed >= overallTO)
              {
                if(_observer != null && _observer._logger != null &&
                    _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                {
                  _observer._logger.debug("SSLNio.write. "
                      + "Timeout expires while selecting with elasped="+elapsed);
                }
                throw new SocketTimeoutException();
              }
              sslTO = overallTO - elapsed;
            }
          }
          else
          {
            // Partial progress: the unsent tail moves to the front and is flipped back to read
            // mode, so the next pass writes it directly.
            _netSendBuffer.compact();
            _netSendBuffer.flip();
          }
        }

        if(_observer != null && _observer._logger != null &&
            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        {
          _observer._logger.debug("SSLNio.write. "
              + "Completed writing " + bytesConsumed + " bytes.");
        }
        // Counts plaintext bytes consumed, not the larger number of ciphertext bytes sent.
        _writeBytes += bytesConsumed;
      }
      finally
      {
        // Ownership is always released and one waiting writer is woken, even when the write fails.
        synchronized(_writeMon)
        {
          _isWriting = false;
          if(_observer != null && _observer._logger != null &&
              _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
          {
            _observer._logger.debug("SSLNio.write. "
                + "Wakes up another thread");
          }
          _writeMon.notify();
        }
      }
    }
    catch (SSLException e)
    {
      _connectionState = CONNECTION_FAILED;
      close();
      interpretSSLException(e);
    }
    catch(java.io.IOException e)
    {
      if (_observer != null && _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
      {
        _observer._logger.err(null, "SSLNio.write. " + "Write Fail, caught IOException " + e.toString(), null, e);
      }
      // Before the handshake completes, a client-role connection reports NO_PERMISSION; this class
      // sets the server role, so it goes on to the checks below.
      if (!_handshakeCompleted)
      {
        if (_protocolSide == CLIENT_ROLE)
        {
          throw new NO_PERMISSION("Possible Handshake failure" + e.toString(), 1447174695, CompletionStatus.COMPLETED_NO);
        }
      }
      _actualSendTime = 0;
      // A timeout with a deadline becomes TIMEOUT without closing; any other I/O error closes the
      // connection and becomes TRANSIENT.
      if ((e instanceof SocketTimeoutException) && (overallTO > 0))
      {
        if (_observer != null && _observer._logger != null &&
            _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
        {
          _observer._logger.err(null, "SSLNio.write. " + "Throwing TIMEOUT");
        }
        throw new TIMEOUT(e.toString(), 1330446336, CompletionStatus.COMPLETED_NO);
      }
      close();
      if (_observer != null && _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
      {
        _observer._logger.err(null, "SSLNio.write. " + "Throwing TRANSIENT");
      }
      throw new TRANSIENT(e.toString());
    }
    catch (Throwable t)
    {
      if (_observer != null && _observer._logger != null &&
          _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
      {
        _observer._logger.err(null, "SSLNio.write. "
            + "Write Failed, caught exception " + t.toString() + ", throwing TRANSIENT", null, t );
      }
      // any other failure is reported as TRANSIENT
      throw new TRANSIENT(t.toString());
    }
  }

  /**
   *  Does nothing.
   */
  public void flush()
  {
  }

  /**
   *  Close SSLNio connection channel.
   */
  public void close()
  {
    // Pending ciphertext is flushed first, so the close record is not written in front of earlier
    // data.
    try
    {
      // Write out any remaining data
      flushChannel();
      // closeOutbound makes the engine ask for a wrap of the close message, which the
      // processHandshake loop produces and sends.
      if (!_engine.isOutboundDone())
      {
        // closeOutbound() is only called while the outbound side is still open
        _engine.closeOutbound();
        // We still are not done, so process the handshake
        while(processHandshake())
        {
          ; // body intensionally left blank
        }
      }
      else if (!_engine.isInboundDone())
      {
        // close the inbound side as well
        _engine.closeInbound();
        // A single step lets the engine handle the inbound close.
        processHandshake();
      }
    }
    catch(java.io.IOException ex)
    {
      // The finally block still runs before COMM_FAILURE leaves, so the channel is closed and the
      // connection marked closed either way.
      throw new COMM_FAILURE(ex.toString());
    }
    catch (Exception e) {
      // other failures are ignored; the channel is closed below
    }finally
    {
      try
      {
        // Closing the channel and waking the connection manager's selector lets that thread see
        // the change without waiting for its next event; errors here are ignored.
        _sc.close();
        _scmSelector.wakeup();
      }
      catch(Exception e)
      {
      }

      // Resetting these fields makes later read and write calls fail at once, and a later
      // handshake would be recorded again.
      _connectionState = NO_CONNECTION;
      _handshakeCompleted = false;
      _socketClosed = true;
    }
  }

  /**
   *  Set IIOP Protocol Adapter used by Connection Manager to run IIOP messages.
   *
   *  @param adap - NIO IIOP protocol adapter.
   */
  public void setProtocolAdapter(ProtocolAdapter adap)
  {
    // The cast requires a ServerProtocolAdapter; any other adapter type throws ClassCastException.
    this._pa = (ServerProtocolAdapter)adap;
  }

  /**
   *  Set Socket Connection Manager used by IIOP server.
   *
   *  @param scm
   */
  public void setSocketSCM(SocketSCMnio scm)
  {
    this._nioConnection.setSocketSCM(scm);
  }

  /**
   * Register this instance with SocketSCM to wait for the next read event.
   */
  public void reregisterForRead() {
    this._nioConnection.reregisterForRead();
  }

  /**
   * Set the selector used by SocketSCM
   *
   * @param selector The SocketSCM selector
   */
  public void setSCMSelector(java.nio.channels.Selector selector)
  {
      this._scmSelector = selector;
      this._nioConnection.setSCMSelector(selector);
  }

  /** Increment number of running requests */
  synchronized public void incrementBusyCount()
  {
      // The method is synchronized on this connection while the count itself is kept by the NIO
      // helper.
      this._nioConnection.incrementBusyCount();
  }


  /** Decrement number of running requests */
  synchronized public void decrementBusyCount()
  {
      this._nioConnection.decrementBusyCount();
  }


  /** Return number of running requests */
  synchronized public int getBusyCount()
  {
      return this._nioConnection.getBusyCount();
  }

  public void setTcpNoDelay(boolean flag)
  {
      // The flag is remembered so initSSLSocket applies it, and it is applied at once when a
      // socket exists; a SocketException becomes COMM_FAILURE.
      _noDelay = flag;
      if (_socket != null)
      {
          try
          {
              _socket.setTcpNoDelay(_noDelay);
          }
          catch (SocketException se)
          {
              throw new COMM_FAILURE(se.toString());
          }
      }
  }

  @Override
  protected void initSSLSocket() throws SocketException,IOException
  {
    _socket.setTcpNoDelay(_noDelay);
    // Initialize streams
    _input = _socket.getInputStream();
    _output = _socket.getOutputStream();
  }
  /**
   * Gets Socket connection.
   *
   * @return - Socket object
   */
  public Socket getSocket()
  {
    return _socket;
  }

  /**
   * Local address of the socket
   */
  public String getLocalHostName()
  {
    return _socket.getLocalAddress().getHostAddress();
  }

  /**
   * Local port number of the socket
   */
  public int getLocalPortNumber()
  {
    return _socket.getLocalPort();
  }

  /**
   * Gets the remote host.
   *
   * @return - remote host address.
   */
  public String getHostName()
  {
    // getHostAddress returns the textual IP address, so no reverse lookup is done;
    // processHandshake uses it when logging an unverified peer.
    return _socket.getInetAddress().getHostAddress();
  }

  /**
   * Gets the remote port.
   *
   * @return - remote port number.
   */
  public int getPortNumber()
  {
    return _socket.getPort();
  }
}
