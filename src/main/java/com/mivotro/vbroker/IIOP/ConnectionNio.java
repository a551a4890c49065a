/*
 * Runs IIOP message reads and writes over a non-blocking SocketChannel and turns channel failures
 * into CORBA system exceptions (TIMEOUT, COMM_FAILURE, TRANSIENT). Each public read, write,
 * availability, registration and busy-count call takes one of two paths, chosen by whether a
 * SelectorPool was supplied. With a pool, the work goes to NIOConnectionImpl or to selectors
 * borrowed per wait. Without one, the connection keeps its own read and write selectors. Writers
 * are serialized through _writeMon and _isWriting. setSCMSelector and setSocketSCM must be called
 * before reregisterForRead can hand the channel back to the SCM selector.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.ProtocolEngine.NIOConnection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.orb.NIOConnectionImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SelectorPool;
import com.mivotro.vbroker.orb.SocketSCMnio;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.TIMEOUT;
import org.omg.CORBA.TRANSIENT;

/**
 * The socket given to the constructor must have been opened through a SocketChannel, because every
 * read, write and registration goes through _sc.
 */
public class ConnectionNio extends Connection implements NIOConnection {

	// Used for serializing connection writes
	private Selector _writeSelector = null;
	/**
	 * Monitor for the write lock: waiting writers block on it, and the thread that finishes a
	 * write calls notify to wake one of them.
	 */
	private Object   _writeMon      = new Object();
	/**
	 * True while one thread is inside a write loop; it is only read or changed while holding
	 * _writeMon.
	 */
	private boolean  _isWriting     = false;
	/**
	 * Registration of _sc with _writeSelector for OP_WRITE, made on the first zero-byte write of
	 * the no-pool path and reused by later writes.
	 */
	private SelectionKey _selKey = null;

	private static final boolean DEBUG_ENABLED = false;

    protected SocketChannel          _sc;
    protected ServerProtocolAdapter  _pa;
    protected Selector               _scmSelector = null;
	private SelectorPool            _selectorPool;
	private NIOConnectionImpl       _nioConnection;
	/**
	 * When true, a read whose select finds nothing ready throws TIMEOUT; when false, the read loop
	 * simply tries the read again.
	 */
	private boolean				 _serverRecvTimeoutDisconnects = true;

	//selector for read - used if no selector pool
	private Selector hotSelector = null;
	//busy count - used if no selector pool
	private int		 _busyCount	 = 0;
	/**
	 * Only set when there is no selector pool; with a pool the SCM is passed on to _nioConnection
	 * instead.
	 */
	protected SocketSCMnio _socketSCM = null;
	/**
	 * Static, so the selector-open warning is logged once for all connections, not once per
	 * connection.
	 */
	private static boolean _selectorWarninglogged = false;

	/**
	 * The NIOConnectionImpl is built even when selectorPool is null; in that case every method
	 * keeps to its own no-pool branch.
	 */
	public ConnectionNio(ORB o, Socket s, SelectorPool selectorPool, boolean serverRecvTimeoutDisconnects) {
		super(o,s);
		_sc = _socket.getChannel();
		_selectorPool = selectorPool;
		_serverRecvTimeoutDisconnects = serverRecvTimeoutDisconnects;
		_nioConnection = new NIOConnectionImpl(_selectorPool, _sc, _observer, this);
	}

	public boolean nextMessageAvailable (int timeout) {
		boolean result;
		if (_selectorPool == null)
			result = nextMessageAvailableNoSelectorPool(timeout);
		else
			result = _nioConnection.nextMessageAvailable(timeout);
		return result;
	}

	/**
	 * hotSelector is opened lazily, and keyRegistered marks the call that opened it, so _sc is
	 * registered for OP_READ only once per selector. A timeout of 0 polls with selectNow; any
	 * other value blocks in select for up to that many milliseconds. If opening the selector
	 * fails, the method returns false instead of throwing.
	 */
	private boolean nextMessageAvailableNoSelectorPool (int timeout) {
		int numKeysUpdated;
		boolean keyRegistered = false;
		if (hotSelector == null) {
			keyRegistered = true;
		 	try {
				hotSelector = Selector.open();
		 	} catch (Exception ex) {
				if (_observer != null && _observer._logger != null 
							&& _observer._logger.isLoggingAllowed(VBLogLevel.WARN)){
					// The warning is only reached when WARN logging is allowed, and the static
					// flag then stops it from repeating.
					if(!_selectorWarninglogged){
						_observer._logger.warning("ConnectionNio.nMA()","Error opening selector. It is recommended that the limit on number of open files per process be raised.");
						_selectorWarninglogged = true;
					}
					if (_observer != null && _observer._logger != null 
							&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
						_observer._logger.debug(null,ex);
					}
				}
		 		return false;
			}
		}
		try {
			if (keyRegistered) {
				// register on a closed channel would throw ClosedChannelException; this check
				// reports the closed state directly as COMM_FAILURE.
				if (!_sc.isOpen())
					throw new COMM_FAILURE("SocketChannel is closed");
        		_sc.register(hotSelector, SelectionKey.OP_READ);
			}
            long timeout0       = 0;
			long elaspsed0      = 0;
			numKeysUpdated = 0;
			if (timeout == 0)
				numKeysUpdated = hotSelector.selectNow();
			else
				numKeysUpdated = hotSelector.select(timeout);

			// Zero means the timeout ran out, or selectNow found no data waiting.
			if (numKeysUpdated == 0) {
				return false;
			} else {
				// The selector never removes keys from its selected set by itself. A key left
				// there is not counted again by the next select, so that select could return 0
				// even when data is waiting.
				hotSelector.selectedKeys().clear();
				return true;
			}
		} catch (ClosedChannelException cce) {
			// A closed channel is reported without calling close(); other I/O errors below close
			// the connection first.
			throw new COMM_FAILURE (cce.toString());
		} catch (IOException e) {
			if (_observer != null && _observer._logger != null 
					&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
				_observer._logger.debug(null, e);
			}
			close();
			throw new COMM_FAILURE (e.toString());
		}
	}

	public void read(boolean rm_msg_size, boolean toEndianFlag, byte[] buf, int offset, int length, long timeout) {
		if (_selectorPool == null) 
			_readNoSelectorPool(rm_msg_size, toEndianFlag, buf, offset, length, timeout);
		else
			_readUseSelectorPool(rm_msg_size, toEndianFlag, buf, offset, length, timeout);
	}

	/**
	 * Fills exactly length bytes of buf starting at offset, looping because a non-blocking read
	 * may return only part of the data or nothing. The incoming timeout is divided by 10000 before
	 * being used as select milliseconds; for example 30000 becomes 3. When rm_msg_size is false
	 * the timeout is forced to 0, and select(0) blocks until the channel is readable.
	 */
	private void _readNoSelectorPool(boolean rm_msg_size, boolean toEndianFlag, byte[] buf, int offset, int length, long timeout) {
			try {
				int byteCount = 0;
				if ( timeout > 0)
					timeout/=10000;

				if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
					_observer._logger.debug("Reading "+length+" bytes at offset "+offset+" from "+_socket+" with timeout "+timeout+" msecs ... ");
				}

				if(!rm_msg_size) timeout=0;
				// The full request size is kept here because length counts down to zero in the
				// loop.
				byteCount = length;

				// The wrapped buffer's position advances as _sc.read fills it, so offset and
				// length below only track progress and decide when the loop ends.
				ByteBuffer dst = ByteBuffer.wrap(buf, offset, length);
				int numKeysUpdated = 0;
				while (length > 0 )  {
					int readBytes = _sc.read( dst );
					// -1 is end of stream: the peer closed its side, which becomes COMM_FAILURE
					// through the IOException handler.
					if(readBytes == -1) {
						throw new IOException("Peer disconnected socket");
					} else if(readBytes > 0) {
						offset+=readBytes;
						length-=readBytes;
					}
					else if(readBytes == 0) {
						// Shares hotSelector with nextMessageAvailableNoSelectorPool; whichever
						// runs first opens it and registers the channel.
						if(hotSelector == null){
							hotSelector = Selector.open();
							_sc.register(hotSelector,SelectionKey.OP_READ);
						}
						long timeout0 = 0;
						long elaspsed0 = 0;
						numKeysUpdated = hotSelector.select(timeout);

						// Data is ready: clear the selected set for the next select and loop back
						// to read.
						if(numKeysUpdated > 0) {
							hotSelector.selectedKeys().clear();
						} else if ( _serverRecvTimeoutDisconnects) {
						throw new TIMEOUT("Read timed out",1330446336, CompletionStatus.COMPLETED_NO);
						}
					}
				}
				if (_observer != null && _observer._logger != null 
						&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
					_observer._logger.debug("complete");
				}
				// The byte counter grows only after the whole request has arrived.
				_readBytes+=byteCount;
			} catch (IOException e) {
				// An InterruptedIOException with a positive timeout becomes TIMEOUT and leaves the
				// connection open. Any other IOException closes the connection and becomes
				// COMM_FAILURE. A TIMEOUT thrown inside the loop is not an IOException, so it
				// passes through unchanged.
				if(timeout>0&& e instanceof InterruptedIOException){
					if (_observer != null && _observer._logger != null 
							&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
						_observer._logger.debug("timed out");
					}
					throw new TIMEOUT("Read timed out",1330446336, CompletionStatus.COMPLETED_MAYBE);
				} else {
					if (_observer != null && _observer._logger != null 
							&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
						_observer._logger.debug("failed");
					}
					close();
					throw new COMM_FAILURE (e.toString());
				}
			}
	}


	/**
	 * Same read loop as the no-pool path, but each zero-byte read borrows a selector from the pool
	 * for that wait and returns it in the finally block, even when TIMEOUT is thrown. If the pool
	 * supplies no selector within the timeout, a warning is logged and the loop goes straight back
	 * to another read.
	 */
	private void _readUseSelectorPool(boolean rm_msg_size, boolean toEndianFlag, byte[] buf, int offset, int length, long timeout) {
			try {
				int byteCount = 0;
				if ( timeout > 0)
					timeout/=10000;

				if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
					_observer._logger.debug("Reading "+length+" bytes at offset "+offset+" from "+_socket+" with timeout "+timeout+" msecs ... ");
				}

				if(!rm_msg_size) timeout=0;
				byteCount = length;

				ByteBuffer dst = ByteBuffer.wrap(buf, offset, length);
				int numKeysUpdated = 0;
				while (length > 0 )  {
					int readBytes = _sc.read( dst );
					if(readBytes == -1) {
						throw new IOException("Peer disconnected socket");
					} else if(readBytes > 0) {
						offset += readBytes;
						length -= readBytes;
					}
					else if(readBytes == 0) {
						Selector selector = null;
						try {
							SelectionKey selKey = null;
							selector = _selectorPool.getSelector(timeout);
							if ( selector != null) {
								// register returns the existing key if _sc is already registered
								// with this pooled selector, so OP_READ is ORed into its current
								// interest set rather than assumed.
								SelectionKey key = _sc.register( selector, SelectionKey.OP_READ);
								int interestOps = key.interestOps();
								interestOps |= SelectionKey.OP_READ;
								key.interestOps( interestOps );

								numKeysUpdated = selector.select(timeout);
								// OP_READ is taken out of the key before the selector goes back to
								// the pool, so later users of that selector get no read readiness
								// from this channel.
								interestOps = key.interestOps();
								interestOps &= ~(SelectionKey.OP_READ);
								key.interestOps( interestOps );
								if ( numKeysUpdated > 0) {
									selector.selectedKeys().clear();
								} else if (_serverRecvTimeoutDisconnects) { 
									throw new TIMEOUT("Read timed out",1330446336, CompletionStatus.COMPLETED_NO);
								}
							} else {
								if (_observer != null && _observer._logger != null 
									&& _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
									_observer._logger.warning(null,"Nio.read. Fail to obtain Selector with timeout "+timeout+" msec");
							}
						} finally {
							if ( selector != null) {
								_selectorPool.returnSelector(selector);
							}
						}
					}
				}
				if (_observer != null && _observer._logger != null 
						&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
					_observer._logger.debug("complete");
				}
				_readBytes+=byteCount;
			} catch (IOException e) {
				// Catch order matters. IOExceptions are mapped to TIMEOUT or COMM_FAILURE. A
				// TIMEOUT from the loop is rethrown as is, so the Throwable handler does not turn
				// it into COMM_FAILURE. Any other throwable becomes COMM_FAILURE without closing.
				// Exceptions thrown from one catch block are not caught by the catch blocks after
				// it.
				if (_observer != null && _observer._logger != null 
						&& _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
					_observer._logger.err(null,"Nio.read. Read fail, caught IOException"+e.toString(), null, e);
				if (e instanceof InterruptedIOException && timeout>0) {
					if (_observer != null && _observer._logger != null 
							&& _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
						_observer._logger.err(null,"Nio.read. Throwing TIMEOUT");
					throw new TIMEOUT("Read timed out",1330446336, CompletionStatus.COMPLETED_MAYBE);
				} else {
					if (_observer != null && _observer._logger != null 
							&& _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
						_observer._logger.err(null,"Nio.read. Throwing COMM_FAILURE");
					close();
					throw new COMM_FAILURE (e.toString());
				}
			} catch (TIMEOUT to) {
				throw to;
			} catch (Throwable t) {
				if (_observer != null && _observer._logger != null 
						&& _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
					_observer._logger.err(null,"Nio.read. caught exception "+t.toString()+", throwing COMM_FAILURE", null, t);
				throw new COMM_FAILURE(t.toString());
			}
	}

	public void write(boolean rm_msg_size, boolean toEndianFlag, byte [] reply, int offset, int length, long timeout) {
		if (_selectorPool == null) {
			_writeNoSelectorPool(rm_msg_size, toEndianFlag, reply, offset, length, timeout);
		} else {
			_writeUseSelectorPool(rm_msg_size, toEndianFlag, reply, offset, length, timeout);
		}
	}

	/**
	 * Sends length bytes of reply from offset under the single-writer lock. The scaled timeout
	 * sets one deadline: timeout0 is the whole budget and elaspsed0 the start time, and both
	 * waiting for the lock and waiting for writability spend from it. For example, 50000 becomes
	 * 50 ms; if 20 ms pass waiting for the lock, select gets the remaining 30.
	 */
	private void _writeNoSelectorPool(boolean rm_msg_size, boolean toEndianFlag, byte [] reply, int offset, int length, long timeout) {
		// Runs before the try, so this TRANSIENT reaches the caller directly without going through
		// the handlers below.
		if (_socketClosed)
			throw new TRANSIENT();

		ByteBuffer msg = ByteBuffer.wrap(reply, offset, length);
		int numKeysUpdated = 0;
		long timeout0 = 0;
		long elaspsed0 = 0;
		long sendTime = 0;

		try {
			if(timeout > 0 ){
				timeout /= 10000;
				timeout0 = timeout;
				elaspsed0 = System.currentTimeMillis();
			}
			/* Only one thread at a time can write into this connection */
 			synchronized (_writeMon) {
				// The wait sits in a loop because notify wakes only one writer and wait can return
				// before _isWriting is cleared. After each wake-up the remaining budget is
				// recomputed, and once it is spent, a SocketTimeoutException goes to the outer
				// handler, which turns it into TIMEOUT.
				while (_isWriting) {
					try {
						if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
							_observer._logger.debug("Nio.write. Waiting with timeout "+timeout);
						// With no positive timeout the thread waits with no limit until a
						// finishing writer notifies it.
						if(timeout > 0) {
							_writeMon.wait(timeout);
						} else {
							_writeMon.wait();
						}
						if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
						_observer._logger.debug("Nio.write. Wakes up");
					} catch (InterruptedException e) {
						//Interrupts are ignored; the wait loop continues
						if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
							_observer._logger.debug("Nio.write. Wakes up by interrupt");
					}
					if(timeout0 > 0) {
						long elaspsed = System.currentTimeMillis() - elaspsed0;
						if (elaspsed >= timeout0) {
							//socket timeout expires, throw exception
							if (_observer != null && _observer._logger != null 
									&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
								_observer._logger.debug("Nio.write. Timeout expires while waiting with elasped0="+elaspsed);
							throw new SocketTimeoutException();
						} else {
							timeout = timeout0 - elaspsed;
							if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
								_observer._logger.debug("Nio.write. Remaining timeout="+timeout);
						}
					}
				}
				// Claims the lock; the finally block below is the only place that releases it.
				_isWriting = true;
			}

			if (_observer != null && _observer._logger != null 
					&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				_observer._logger.debug("Nio.write. Writing "+length+" bytes at offset "+offset+" to "+_socket+" timeout "+timeout+" msecs... ");
			_actualSendTime = 0;
			int nwrite = 0;
			int l = 0;
			try {
				// Non-blocking writes may send only part of the buffer or nothing, so the loop
				// runs until the buffer has no bytes left.
				while (msg.hasRemaining()) {
					numKeysUpdated = 0;
					nwrite = _sc.write(msg);
					if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
						_observer._logger.debug("Nio.write. Finish writing "+nwrite+" bytes!");
					if (nwrite > 0) {
						l += nwrite;
					} else {
						// The write selector and its key are created on the first stall and kept
						// for the life of the connection; close() closes the selector.
						if(_writeSelector==null){
							if (_observer != null && _observer._logger != null 
									&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
							_observer._logger.debug("Nio.write. Creating Selector");
							_writeSelector = Selector.open();
						}

						if(_selKey ==null) {
							_selKey = _sc.register(_writeSelector,SelectionKey.OP_WRITE);
						}

						if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
							_observer._logger.debug("Nio.write. Before select with timeout="+timeout);
						// With a timeout of 0, select blocks until the channel can be written.
						numKeysUpdated = _writeSelector.select(timeout);

						if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
							_observer._logger.debug("Nio.write. After select with numKeysUpdated="+numKeysUpdated);
						if(_writeSelector != null) {
							_writeSelector.selectedKeys().clear();
						}
						// Checks the shared deadline after every select. A 50 ms budget with 52 ms
						// already spent throws; with 40 ms spent, the next select gets 10.
						if(timeout0 > 0) {
							long elaspsed = System.currentTimeMillis() - elaspsed0;
							if (elaspsed >= timeout0) {
							//socket timeout expires, throw exception
								if (_observer != null && _observer._logger != null 
										&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
									_observer._logger.debug("Nio.write. Timeout expires while selecting with elasped="+elaspsed);
								throw new SocketTimeoutException();
							} else {
								timeout = timeout0 - elaspsed;
							}
						}
					}
				}
				if (_observer != null && _observer._logger != null 
						&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
					_observer._logger.debug("Nio.write. Completed writing "+l+" bytes.");
				// The write counter grows only after the whole buffer has been sent.
				_writeBytes+=l;
			} finally {
				/* free the write lock */
				synchronized (_writeMon) {
					_isWriting = false;
					if (_observer != null && _observer._logger != null 
						&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
						_observer._logger.debug("Nio.write. Wakes up another thread");
					_writeMon.notify();
				}
			}
		} catch (IOException e) {
			if (_observer != null && _observer._logger != null 
					&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				_observer._logger.debug("Nio.write. Write failed, caught exception "+e.toString(), e);

			// A timeout is reported as TIMEOUT and the connection stays open; any other I/O error
			// closes it and becomes TRANSIENT. Other throwables become TRANSIENT without a close.
			if(e instanceof SocketTimeoutException && timeout0>0){
				if (_observer != null && _observer._logger != null 
						&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				_observer._logger.debug("Nio.write. Throwing TIMEOUT");
				throw new TIMEOUT(e.toString());
			} else {
				close();
				
				if (_observer != null && _observer._logger != null 
						&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
					_observer._logger.debug("Nio.write. Throwing TRANSIENT");
				throw new TRANSIENT(e.toString());
			}
		} catch(Throwable t) {
			if (_observer != null && _observer._logger != null 
					&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				_observer._logger.debug("Nio.write. Write Failed, caught exception "+t.toString()+", throwing TRANSIENT", t);
			throw new TRANSIENT(t.toString());
		}
	}

	/**
	 * Same locking, deadline and exception mapping as _writeNoSelectorPool. On a zero-byte write
	 * it borrows a pooled selector, registers _sc for OP_WRITE, then removes that interest and
	 * clears the selected set before the finally block hands the selector back. After that the
	 * deadline is checked and the write is tried again.
	 */
	private void _writeUseSelectorPool(boolean rm_msg_size, boolean toEndianFlag, byte [] reply, int offset, int length, long timeout) {
		if (_socketClosed)
			throw new TRANSIENT("Connection is closed.");

		ByteBuffer msg = ByteBuffer.wrap(reply, offset, length);
		int numKeysUpdated = 0;
		long timeout0 = 0;
		long elaspsed0 = 0;
		long sendTime = 0;

		try {
			if(timeout > 0 ){
				timeout /= 10000;
				timeout0 = timeout;
				elaspsed0 = System.currentTimeMillis();
			}
			/* Only one thread at a time can write into this connection */
 			synchronized (_writeMon) {
				while (_isWriting) {
					try {
						if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
							_observer._logger.debug("Nio.write. Waiting with timeout "+timeout);
						if(timeout > 0) {
							_writeMon.wait(timeout);
						} else {
							_writeMon.wait();
						}
						if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
						_observer._logger.debug("Nio.write. Wakes up");
					} catch (InterruptedException e) {
						//Interrupts are ignored; the wait loop continues
						if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
							_observer._logger.debug("Nio.write. Wakes up by interrupt");
					}
					if(timeout0 > 0) {
						long elaspsed = System.currentTimeMillis() - elaspsed0;
						if (elaspsed >= timeout0) {
							//socket timeout expires, throw exception
							if (_observer != null && _observer._logger != null 
									&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
								_observer._logger.debug("Nio.write. Timeout expires while waiting with elasped0="+elaspsed);
							throw new SocketTimeoutException();
						} else {
							timeout = timeout0 - elaspsed;
							if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
								_observer._logger.debug("Nio.write. Remaining timeout="+timeout);
						}
					}
				}
				_isWriting = true;
			}

			if (_observer != null && _observer._logger != null 
					&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				_observer._logger.debug("Nio.write. Writing "+length+" bytes at offset "+offset+" to "+_socket+" timeout "+timeout+" msecs... ");
			_actualSendTime = 0;
			int nwrite = 0;
			int l = 0;
			try {
				while (msg.hasRemaining()) {
					numKeysUpdated = 0;
					nwrite = _sc.write(msg);
					if (_observer != null && _observer._logger != null 
								&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
						_observer._logger.debug("Nio.write. Finish writing "+nwrite+" bytes!");
					if (nwrite > 0) {
						l += nwrite;
					} else {
						Selector selector = null;
						try {
							SelectionKey selKey = null;
							selector = _selectorPool.getSelector(timeout);
							if ( selector != null) {
								// As in the pooled read, register may return an existing key, so
								// OP_WRITE is added to its current interest set.
								SelectionKey key = _sc.register( selector, SelectionKey.OP_WRITE);
								int interestOps = key.interestOps();
								interestOps |= SelectionKey.OP_WRITE;
								key.interestOps( interestOps );
								if (_observer != null && _observer._logger != null 
										&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
									_observer._logger.debug("Nio.write. Before select with timeout="+timeout);

								// Removing OP_WRITE keeps the pooled selector from reporting this
								// channel to whoever borrows it next.
								int interestOpsFinal = key.interestOps();
								interestOpsFinal &= ~(SelectionKey.OP_WRITE);
								key.interestOps( interestOpsFinal );
								if ( selector != null) {
								selector.selectedKeys().clear();
								}
							} else {
								if (_observer != null && _observer._logger != null 
									&& _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
									_observer._logger.warning(null,"Nio.write. Fail to obtain Selector with timeout "+timeout+" msec");
							}
						} finally {
							if ( selector != null)
								_selectorPool.returnSelector(selector);
						}
						// With no budget (timeout0 is 0) there is no deadline, and the loop keeps
						// trying until the write completes or throws.
						if(timeout0 > 0) {
							long elaspsed = System.currentTimeMillis() - elaspsed0;
							if (elaspsed >= timeout0) {
							//socket timeout expires, throw exception
								if (_observer != null && _observer._logger != null 
										&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
									_observer._logger.debug("Nio.write. Timeout expires while selecting with elasped="+elaspsed);
								throw new SocketTimeoutException();
							} else {
								timeout = timeout0 - elaspsed;
							}
						}
					}
				}
				if (_observer != null && _observer._logger != null 
						&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
					_observer._logger.debug("Nio.write. Completed writing "+l+" bytes.");
				_writeBytes+=l;
			} finally {
				/* free the write lock */
				synchronized (_writeMon) {
					_isWriting = false;
					if (_observer != null && _observer._logger != null 
						&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
						_observer._logger.debug("Nio.write. Wakes up another thread");
					_writeMon.notify();
				}
			}
		} catch (IOException e) {
			if (_observer != null && _observer._logger != null 
					&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				_observer._logger.debug("Nio.write. Write failed, caught exception "+e.toString(), e);

			if(e instanceof SocketTimeoutException && timeout0>0){
				if (_observer != null && _observer._logger != null 
						&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				_observer._logger.debug("Nio.write. Throwing TIMEOUT");
				throw new TIMEOUT(e.toString());
			} else {
				close();
				
				if (_observer != null && _observer._logger != null 
						&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
					_observer._logger.debug("Nio.write. Throwing TRANSIENT");
				throw new TRANSIENT(e.toString());
			}
		} catch(Throwable t) {
			if (_observer != null && _observer._logger != null 
					&& _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				_observer._logger.debug("Nio.write. Write Failed, caught exception "+t.toString()+", throwing TRANSIENT", t);
			throw new TRANSIENT(t.toString());
		}
	}

	// Close both the read and write sides

	public void close() {
		
		// The channel is closed first, and _socketClosed is set so later writes fail at once with
		// TRANSIENT. The private selectors are then closed with their errors ignored. Last, the
		// SCM selector is woken so its thread runs a select that sees the channel's keys
		// cancelled. If _sc.close throws, the later steps are skipped and COMM_FAILURE is thrown.
		try {
			_sc.close();
			_socketClosed = true;
			// Close write selector
			if (_writeSelector != null) {
				try {
					_writeSelector.close();
				} catch (Exception ignore) {
				}
			}
			//close hot selector
			if (hotSelector != null) {
				try {
					hotSelector.close();
				} catch (Exception ex) {
				}
			}
			_scmSelector.wakeup();
		} catch (IOException e) {
			throw new COMM_FAILURE (e.toString());
		} catch ( NullPointerException npe ) {
			//_scmSelector may not be set yet
		}
	}

	public void setProtocolAdapter(ProtocolAdapter protoAdapter) {
		// The adapter must be a ServerProtocolAdapter; any other type throws ClassCastException
		// here.
		_pa = (ServerProtocolAdapter) protoAdapter;
	}

	/**
	 * Only one of the two paths keeps the SCM, matching the branch that reregisterForRead takes
	 * later.
	 */
	public void setSocketSCM(SocketSCMnio socketSCM){
		if ( _selectorPool == null)
			_socketSCM = socketSCM;
		else
			_nioConnection.setSocketSCM( socketSCM );
	}

	public void reregisterForRead(){
		if ( _selectorPool == null)
			reregisterForReadNoSelectorPool();
		else
			_nioConnection.reregisterForRead();
	}

	/**
	 * Closing hotSelector drops this channel's registration with it. Nulling the field makes the
	 * next direct read or availability check open a new selector and register again. The channel's
	 * key in the SCM selector is then handed back to the SCM only while it is valid, and the busy
	 * count drops by one only in that case, so a closed channel leaves the count unchanged.
	 */
	private void reregisterForReadNoSelectorPool(){
		
		try {
			hotSelector.close();
		} catch (Exception ex) {
		}
		//remove hot selector references
		hotSelector = null;

		SelectionKey selectionKey = _sc.keyFor(_scmSelector);
		if(selectionKey.isValid()) {
			decrementBusyCount();
			_socketSCM.addForSelection(selectionKey);
		}
	}

	/**
	 * Always stored here because close() wakes this selector on both paths; it is also passed on
	 * when a pool is in use.
	 */
	public void setSCMSelector(Selector scmSelector) {
		_scmSelector = scmSelector;
		if ( _selectorPool != null)
			_nioConnection.setSCMSelector( scmSelector );
	}
	
	/**
	 * Writes a line tagged with the current thread to standard output, holding this object's lock.
	 */
	private synchronized void print(String msg){
		System.out.println("ConnectionNio\t:"+Thread.currentThread()+"\t"+msg);
	}
	
	/**
	 * These counters lock on this object, not on _writeMon, so updates are atomic in no-pool mode
	 * and do not contend with writers.
	 */
	public synchronized void incrementBusyCount(){
		if (_selectorPool == null)
			_busyCount++;
		else 
			_nioConnection.incrementBusyCount();
	}
	
	public synchronized void decrementBusyCount(){
		if ( _selectorPool == null)
			_busyCount--;
		else
			_nioConnection.decrementBusyCount();
	}
	
	/**
	 * With a pool, the count comes from _nioConnection and the local _busyCount is not used.
	 */
	public synchronized int getBusyCount(){
		if (_selectorPool == null)
			return _busyCount;
		else 
			return _nioConnection.getBusyCount();
	}
}
