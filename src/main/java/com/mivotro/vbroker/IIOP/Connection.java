/*
 * Wraps one TCP socket to an IIOP endpoint and moves raw byte ranges over it for the protocol
 * engine. The socket is either opened here from a profile's host and port or handed in already
 * connected. Connecting and writing each take one of three paths, chosen by the timeout and by
 * whether the ORB has a socket timeout monitor: a helper thread the caller waits on, registration
 * with the monitor around a blocking call, or a plain blocking call. Failures become CORBA system
 * exceptions (TRANSIENT, TIMEOUT, COMM_FAILURE), and close() marks the socket closed so later
 * writes fail at once.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.ManagerImpl;
import com.mivotro.vbroker.ProtocolEngine.QoSTimeInfo;
import com.mivotro.vbroker.ProtocolEngine.SocketConnection;
import com.mivotro.vbroker.clientaddr.ClientAddrStrategy;
import com.mivotro.vbroker.clientaddr.strategies.ClientAddrStrategyFactory;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.TIMEOUT;
import org.omg.CORBA.TRANSIENT;

/**
 * Implements the socket, TCP-info and send-time contracts over one socket; the stream fields stay
 * null until a socket is connected.
 */
public class Connection implements SocketConnection, TcpConnectionInfo, QoSTimeInfo {
    protected ORB _orb;
    protected Socket _socket;
    protected InputStream _input = null;
    protected OutputStream _output = null;

    protected boolean _socketClosed;
    protected boolean _noDelay;
    protected ProfileBodyValue _endpoint;
    protected LoggerObserverImpl _observer;

    protected long _readBytes;
    protected long _writeBytes;
    /**
     * Holds a failure captured by the connect helper thread or copied from the writing thread,
     * which the waiting caller then rethrows or wraps.
     */
    protected Exception ex = null;
    /**
     * Milliseconds the last helper-thread write took; reset to 0 at the start of each write and
     * again on its timeout or failure.
     */
    protected long _actualSendTime;

    protected static final byte[] EMPTY_OBJECT_KEY = new byte[0];
    /**
     * Created lazily on the first timed write without a monitor and reused for later ones;
     * volatile so the unlocked null check before the locked one sees a fully started thread.
     */
    private volatile WritingThread writingThread = null;
    /**
     * Set under the connection lock once the constructor stops waiting without a socket, so the
     * helper thread knows to close a socket that connects late.
     */
    private boolean connectTimedOut = false;

    /**
     * SO_TIMEOUT last applied to the socket, so read() calls setSoTimeout only when the value
     * changes; 0 means no timeout.
     */
    protected long _lastReadTimeoutVal = 0;

    /**
     * Connects with no preferred local host; the client address strategy alone picks the local
     * bind address.
     */
    public Connection(ORB orb, ProfileBodyValue endpoint, boolean noDelay, long timeout, ClientAddrStrategyFactory clientAddrFactory) {
        this(orb, endpoint, null, noDelay, timeout, clientAddrFactory);
    }

    /**
     * Resolves the endpoint host, opens and configures the socket, and turns every exception
     * inside the main try into TRANSIENT carrying the original's toString(), including the TIMEOUT
     * and TRANSIENT raised within it. An unresolvable endpoint host fails earlier with INTERNAL. A
     * positive timeout is divided by 10000 and used as milliseconds.
     */
    public Connection(final ORB orb, final ProfileBodyValue endpoint, String localHost, boolean noDelay, long timeout, ClientAddrStrategyFactory clientAddrFactory) {
        _orb = orb;
        _observer = _orb.getRegistry().getCdrLoggerObserverInstance();
        _endpoint = endpoint;
        _noDelay = noDelay;
        InetAddress remoteAddr;
        try {
            remoteAddr = InetAddress.getByName(endpoint.host);
        }
        catch (UnknownHostException e) {
            throw new INTERNAL("The endpoint " + endpoint.host + " described in the IOR profile is invalid.");
        }
        InetAddress localAddr;
        // A local host name that does not resolve is dropped silently and treated as no
        // preference, the same as null.
        if (localHost == null)
            localAddr = null;
        else {
            InetAddress addr;
            try {
                addr = InetAddress.getByName(localHost);
            }
            catch (UnknownHostException e) {
                addr = null;
            }
            localAddr = addr;
        }
        final ClientAddrStrategy clientAddrStrategy = clientAddrFactory.createStrategy();

        final ManagerImpl mgr = (ManagerImpl) orb.protocolManager();
        // Seed for the manager's local port sequence; together with a counter that rises on each
        // BindException it yields the next candidate port.
        final int lportSeed = mgr.getLocalPortSeed();

        try {
            // Three connect paths: with a timeout and no monitor a helper thread connects while
            // the constructor waits; with a monitor this thread registers itself while connecting;
            // with no timeout it simply blocks.
            if (timeout > 0) {
                if (_orb.getSocketTimeoutMonitor() == null) {
                    // The anonymous Runnable needs the enclosing object as the monitor for wait
                    // and notify.
                    final Connection connection = this;
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                try {
                                    int lportCounter = 0;
                                    int lport = mgr.getLocalPort(lportCounter++, lportSeed);
                                    boolean retry = true;
                                    // Retries only on BindException, each time with the next port
                                    // from the manager; on this path lhost is asked again for
                                    // every attempt. Any other failure ends the loop and is stored
                                    // in ex.
                                    while (retry) {
                                        retry = false;
                                        InetAddress lhost = clientAddrStrategy.getClientAddr(localAddr, lport, remoteAddr);
                                        try {
                                            if (lhost == null)
                                                _socket = new Socket(endpoint.host, endpoint.port);
                                            else
                                                _socket = new Socket(endpoint.host, endpoint.port, lhost, lport);
                                            // A socket whose local host and port equal its remote
                                            // ones has connected to itself; it is closed and
                                            // reported as TRANSIENT.
                                            if (isConnectingToSelf()) {
                                                close();
                                                throw new TRANSIENT("Connecting to itself !");
                                            }
                                        }
                                        catch (BindException e) {
                                            lport = mgr.getLocalPort(lportCounter++, lportSeed);
                                            retry = true;
                                        }
                                    }
                                }
                                catch (Exception e) {
                                    ex = e;
                                }
                            }
                            finally {
                                // Runs whether or not the connect succeeded and wakes the
                                // constructor; holding the lock makes the check of connectTimedOut
                                // atomic with the constructor setting it.
                                synchronized (connection) {
                                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                        _observer._logger.debug("ok");
                                    connection.notify();
                                    // The constructor has already given up; nobody else will
                                    // close a socket that connected late.
                                    if (connectTimedOut && _socket != null) {
                                        try {
                                            _socket.close();
                                        }
                                        catch (IOException e) {
                                        }
                                    }
                                }
                            }
                        }

                    }
                    , "Connect Thread host=" + endpoint.host + " port=" + endpoint.port + " orb=" + Integer.toHexString(orb.hashCode()));
                    // Daemon, so a connect still pending after a timeout does not keep the JVM
                    // alive.
                    thread.setDaemon(true);

                    try {
                        // The thread starts inside the lock, so its notify cannot run before wait
                        // releases the lock. Example: a timeout of 50,000,000 gives a wait of 5000
                        // ms.
                        synchronized (connection) {
                            thread.start();
                            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                _observer._logger.debug("Trying to connect with timeout " + (timeout / 10000) + "ms: ");
                            connection.wait(timeout / 10000);
                        }
                    }
                    catch (InterruptedException e) {
                    }
                    // A null socket here means the wait expired or the helper failed; both count
                    // as timed out, and the flag tells the helper to close any late socket.
                    synchronized (connection) {
                        if (_socket == null)
                            connectTimedOut = true;
                    }
                    if (connectTimedOut) {
                        // A failure captured by the helper is reported in preference to a timeout.
                        if (ex != null) {
                            throw ex;
                        }
                        else {
                            //timed out:
                            thread.interrupt();
                            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                _observer._logger.debug("timed out.");
                            throw new TIMEOUT("Connection Timed out", 0x4f4d0000, CompletionStatus.COMPLETED_MAYBE);
                        }
                    }

                }
                else {
                    // Monitor path: the current thread is registered with the ORB's socket timeout
                    // monitor for the whole connect, with a start time and a millisecond timeout.
                    SocketTimeoutMonitorInfo smInfo = null;
                    try {

                        int lportCounter = 0;
                        int lport = mgr.getLocalPort(lportCounter++, lportSeed);
                        boolean retry = true;

                        smInfo = new SocketTimeoutMonitorInfo();
                        smInfo.startTime = System.currentTimeMillis();

                        smInfo.timeout = (timeout / 10000);
                        smInfo.thread = Thread.currentThread();
                        _orb.getSocketTimeoutMonitor().add(smInfo.thread, smInfo);

                        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _observer._logger.debug("Trying to connect with timeout " + (timeout / 10000) + "ms: ");

                        // Unlike the helper path, the client address is chosen once, so bind
                        // retries reuse lhost with a new port.
                        InetAddress lhost = clientAddrStrategy.getClientAddr(localAddr, lport, remoteAddr);
                        while (retry) {
                            retry = false;
                            try {
                                if (lhost == null)
                                    _socket = new Socket(endpoint.host, endpoint.port);
                                else
                                    _socket = new Socket(endpoint.host, endpoint.port, lhost, lport);
                                if (isConnectingToSelf()) {
                                    close();
                                    throw new TRANSIENT("Connecting to itself !");
                                }
                            }
                            catch (BindException e) {
                                lport = mgr.getLocalPort(lportCounter++, lportSeed);
                                retry = true;
                            }
                        }

                    }
                    finally {
                        // The registration is always removed; if the monitor flagged this thread
                        // as interrupted, TIMEOUT replaces whatever the try block produced, even a
                        // successful connect.
                        if (smInfo != null) {
                            _orb.getSocketTimeoutMonitor().remove(smInfo.thread);
                            if (smInfo.interrupted) {
                                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                    _observer._logger.debug("timed out by Socket Monitor.");
                                throw new TIMEOUT("Connection Timed out by Socket Monitor", 0x4f4d0000, CompletionStatus.COMPLETED_NO);
                            }
                        }
                    }
                }
            }
            else {
                // Direct path: blocks for as long as the OS connect takes, with the same bind
                // retry and self-connect check.
                int lportCounter = 0;
                int lport = mgr.getLocalPort(lportCounter++, lportSeed);
                boolean retry = true;
                InetAddress lhost = clientAddrStrategy.getClientAddr(localAddr, lport, remoteAddr);
                while (retry) {
                    retry = false;
                    try {
                        if (lhost == null)
                            _socket = new Socket(endpoint.host, endpoint.port);
                        else
                            _socket = new Socket(endpoint.host, endpoint.port, lhost, lport);
                        if (isConnectingToSelf()) {
                            close();
                            throw new TRANSIENT("Connecting to itself !");
                        }

                    }
                    catch (BindException e) {
                        lport = mgr.getLocalPort(lportCounter++, lportSeed);
                        retry = true;
                    }
                }
            }


            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _observer._logger.debug("Created " + _socket);
            // Linger on with zero seconds makes close() reset the connection instead of doing a
            // graceful shutdown.
            _socket.setSoLinger(true, 0);
            _socket.setTcpNoDelay(noDelay);
            _input = _socket.getInputStream();
            _output = _socket.getOutputStream();

        }
        catch (Exception e) {
            throw new TRANSIENT(e.toString());
        }
    }

    /**
     * Wraps an already connected socket; _endpoint stays null until getPeerProfile builds it, and
     * neither linger nor no-delay is set here.
     */
    public Connection(ORB orb, Socket socket) {
        _orb = orb;
        _socket = socket;
        _observer = _orb.getRegistry().getCdrLoggerObserverInstance();
        try {
            _input = _socket.getInputStream();
            _output = _socket.getOutputStream();

        }
        catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }
    }

    public Socket getSocket() {
        return _socket;
    }

    /**
     * Blocks until exactly len bytes fill buf from offset. Only the first read call gets the
     * timeout: once any bytes arrive timeout drops to 0, so the rest waits without limit. Example:
     * 30,000,000 with tcpTimeout true gives SO_TIMEOUT 3000 ms for the first read, then 0.
     * noTimeout is not read.
     */
    public void read(boolean tcpTimeout, boolean noTimeout, byte[] buf, int offset, int len, long timeout) {
        try {
            if (timeout > 0)
                timeout = timeout / 10000;

            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _observer._logger.debug("Reading " + len + " bytes at offset " + offset + " from " + _socket + " with timeout " + timeout + " msecs ... ");
            // Without tcpTimeout the socket read never times out, whatever timeout holds.
            if (!tcpTimeout)
                timeout = 0;
            int len0 = len;

            while (len > 0) {
                // Skips setSoTimeout when the socket already carries this value from an earlier
                // read.
                if (_lastReadTimeoutVal != timeout) {
                    _socket.setSoTimeout((int) timeout);
                    _lastReadTimeoutVal = timeout;
                }

                int bytes = _input.read(buf, offset, len);

                // End of stream before len bytes is an error, so a partial message is never
                // returned.
                if (bytes == -1) {
                    throw new IOException("Peer disconnected socket");
                }

                offset += bytes;
                len -= bytes;
                timeout = 0;
            }
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _observer._logger.debug("complete");
            // Counted only after the full length has arrived.
            _readBytes += len0;
        }
        catch (IOException e) {
            // A socket timeout shows up as InterruptedIOException and becomes TIMEOUT only while
            // timeout is still above zero, that is before any bytes arrived; the socket then stays
            // open. Any other I/O failure closes the connection and raises COMM_FAILURE.
            if (timeout > 0 && e instanceof InterruptedIOException) {
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _observer._logger.debug("timed out");
                throw new TIMEOUT("Read timed out", 0x4f4d0000, CompletionStatus.COMPLETED_MAYBE);
            }
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _observer._logger.debug("failed");
            close();
            throw new COMM_FAILURE(e.toString());
        }
    }

    /**
     * Writes len bytes of b from offset, failing at once with TRANSIENT after close(). A positive
     * timeout, divided by 10000 into milliseconds, sends the write through the writing thread or
     * the socket timeout monitor; otherwise it blocks under the output stream's lock. noTimeout is
     * not read.
     */
    public void write(boolean tcpTimeout, boolean noTimeout, byte[] b, int offset, int len, long timeout) {
        // Created before any branch so the finally block can remove it from the writing thread on
        // every exit, even when this call never queued it.
        Task task = new Task();
        if (_socketClosed) {
            throw new TRANSIENT();
        }

        try {
            long startMillis = 0;
            long remainingMillis = 0;
            if (timeout > 0)
                timeout = timeout / 10000;
            _actualSendTime = 0;
            if (timeout > 0) {
                startMillis = System.currentTimeMillis();

                if (_orb.getSocketTimeoutMonitor() == null) {
                    // A fresh lock per call lets the writing thread wake just this caller when its
                    // task is done.
                    Object lock = new Object();

                    // The outer check avoids locking once the thread exists; the inner one keeps
                    // two callers from starting two threads.
                    if (writingThread == null) {
                        synchronized (this) {
                            if (writingThread == null) {
                                writingThread = new WritingThread(this, _socket, _observer);
                                writingThread.setDaemon(true);
                                writingThread.setName("WritingThread " + _socket + " orb=" + Integer.toHexString(_orb.hashCode()));
                                writingThread.start();
                            }
                        }
                    }
                    task.bytes = b;
                    task.offset = offset;
                    task.output = _output;
                    task.lock = lock;
                    task.length = len;
                    task.isDone = false;
                    task.createTime = startMillis;
                    task.timeout = timeout;

                    writingThread.addTask(task);

                    // isDone is checked again while holding the lock before waiting, and the wait
                    // is bounded by the timeout in milliseconds.
                    if (!task.isDone) {
                        try {
                            synchronized (lock) {
                                if (!task.isDone)
                                    lock.wait(timeout);
                            }
                        }
                        catch (InterruptedException e) {

                        }
                    }
                    // Elapsed time is measured even after an interrupted or expired wait; it is
                    // set to zero below if the task did not finish or failed.
                    _actualSendTime = System.currentTimeMillis() - startMillis;

                    // Copies the writing thread's ex field into this connection's ex.
                    ex = writingThread.ex;

                    // An unfinished task means the wait expired: the thread is interrupted and the
                    // socket stays open, whereas a reported error below also closes the
                    // connection.
                    if (!task.isDone) {
                        _actualSendTime = 0;
                        writingThread.interrupt();
                        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            _observer._logger.debug("timed out");
                        throw new TIMEOUT("Send timed out", 0x4f4d0000, CompletionStatus.COMPLETED_MAYBE);
                    }
                    if (ex != null) {
                        _actualSendTime = 0;
                        writingThread.interrupt();
                        close();
                        throw new TRANSIENT(ex.toString());

                    }
                }
                else {

                    // Monitor path: the write runs under the output stream's lock, so writers take
                    // turns, and time spent waiting for the lock counts against the timeout.
                    SocketTimeoutMonitorInfo smInfo = null;
                    synchronized (_output) {
                        try {
                            // Holds milliseconds elapsed since startMillis. Example: a 2000 ms
                            // timeout with 300 ms elapsed leaves 1700 ms for the monitor, while
                            // 2000 or more fails before writing.
                            remainingMillis = System.currentTimeMillis() - startMillis;
                            if (remainingMillis >= timeout) {
                                throw new TIMEOUT("Send timed out before writing to socket", 0x4f4d0000, CompletionStatus.COMPLETED_MAYBE);
                            }
                            else if (remainingMillis > 0) {
                                timeout -= remainingMillis;
                            }
                            smInfo = new SocketTimeoutMonitorInfo();
                            smInfo.startTime = startMillis;
                            smInfo.timeout = timeout;
                            smInfo.thread = Thread.currentThread();
                            smInfo.outputStream = _output;
                            // Registers the thread and output stream with the monitor; removal in
                            // finally always follows.
                            _orb.getSocketTimeoutMonitor().add(smInfo.thread, smInfo);

                            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                _observer._logger.debug("Writing " + len + " bytes at offset " + offset + " to " + _socket + " timeout " + timeout + " msecs... ");
                            _output.write(b, offset, len);
                        }
                        finally {
                            if (smInfo != null) {
                                _orb.getSocketTimeoutMonitor().remove(smInfo.thread);
                                // A monitor interrupt overrides the write's own outcome with
                                // TIMEOUT; the socket is not closed here.
                                if (smInfo.interrupted) {
                                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                                        _observer._logger.debug("timed out by Socket Monitor");
                                    throw new TIMEOUT("Send timed out by Socket Monitor", 0x4f4d0000, CompletionStatus.COMPLETED_MAYBE);
                                }
                            }
                        }
                    }
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        _observer._logger.debug("complete");
                }
            }
            else {
                // No timeout: a plain blocking write, taking turns with other writers on the
                // output stream's lock.
                synchronized (_output) {
                    if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        _observer._logger.debug("Writing " + len + " bytes at offset " + offset + " to " + _socket + " timeout " + 0 + " msecs... ");
                    _output.write(b, offset, len);
                }
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    _observer._logger.debug("complete");
            }
            // Only writes that finished reach here; the total is updated under the connection's
            // lock.
            synchronized (this) {
                _writeBytes += len;
            }
        }

        catch (IOException e) {
            // An I/O failure on any path closes the connection and becomes TRANSIENT; the TIMEOUT
            // and TRANSIENT thrown above pass through unchanged.
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                _observer._logger.debug("failed");
            close();
            throw new TRANSIENT(e.toString());
        }
        finally {
            // Runs on every exit from the try, including when the task was never added.
            if (writingThread != null)
                writingThread.removeTask(task);
        }
    }

    /**
     * Flush errors are swallowed, so callers see no failure from this call.
     */
    public void flush() {
        try {
            _output.flush();
        }
        catch (IOException e) {
        }
    }

    /**
     * Closes the socket and wakes the writing thread. A null socket, before any connect finished,
     * makes this a no-op through the caught NullPointerException; an I/O error leaves
     * _socketClosed false and raises COMM_FAILURE.
     */
    public void close() {
        try {
            _socket.close();
            _socketClosed = true;
            if (writingThread != null) //the writing thread may be waiting.
            {
                synchronized (writingThread) {
                    writingThread.notify();
                }
            }
        }
        catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }
        catch (NullPointerException e) {
            //no socket yet.  Do Nothing here.
        }
    }

    /**
     * Returns true as long as available() does not throw; no bytes need to be waiting.
     */
    public boolean isConnected() {
        try {
            _input.available();
            return true;
        }
        catch (IOException ex) {
            return false;
        }

    }

    /**
     * For a wrapped socket, builds the peer profile once from the socket's remote address and port
     * and caches it in _endpoint.
     */
    public ProfileValue getPeerProfile() {
        if (_endpoint == null) {
            _endpoint = new ProfileImpl(_orb);
            _endpoint.host = getHostName();
            _endpoint.port = getPortNumber();
        }
        return _endpoint;
    }

    public OutputStream getOutputStream() {
        return _output;
    }

    public InputStream getInputStream() {
        return _input;
    }

    public String getLocalHostName() {
        return _socket.getLocalAddress().getHostAddress();
    }

    public int getLocalPortNumber() {
        return _socket.getLocalPort();
    }

    public String getHostName() {
        return _socket.getInetAddress().getHostAddress();
    }

    public int getPortNumber() {
        return _socket.getPort();
    }

    /**
     * Both ends use numeric IP text, as local host:port --> remote host:port.
     */
    public String name() {
        return getLocalHostName() + ":" + getLocalPortNumber() + " --> " + getHostName() + ":" + getPortNumber();
    }

    public String toString() {
        return "Connection[socket=" + _socket + "]";
    }

    public long getTotalBytesRead() {
        return _readBytes;
    }

    public long getTotalBytesWrote() {
        return _writeBytes;
    }

    /**
     * Always reports no buffered data, whatever the stream holds.
     */
    public boolean isDataAvailable() {
        return false;
    }

    /**
     * Zero after a write that used the monitor or the no-timeout path, or that timed out or
     * failed.
     */
    public long getActualSendTime() {
        return _actualSendTime;
    }

    public void setActualSendTime(long ms) {
        _actualSendTime = ms;
    }

    /**
     * True only when the local port and numeric host both equal the remote ones.
     */
    private boolean isConnectingToSelf() {
        if (getLocalPortNumber() == getPortNumber() && getLocalHostName().equals(getHostName())) {
            return true;
        }
        return false;
    }
}
