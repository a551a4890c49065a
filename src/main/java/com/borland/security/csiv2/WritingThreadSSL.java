/*
 * Worker thread that performs SSL writes for another thread. addTask stores a buffer, stream, lock
 * and timeout and wakes the worker. run waits for a task, applies the handshake read timeout while
 * the handshake is still incomplete, then writes and flushes. It records any failure in ex, then
 * clears bytes, sets done and notifies the lock. The loop ends once the connection's SSL socket is
 * null.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.OutputStream;

class WritingThreadSSL extends Thread {
  byte[] bytes;
  int offset, length;
  OutputStream output;
  Exception ex = null;
  boolean done = false;
  Object lock;
  SSLConnection con;
  long _handshakeReadTimeout;
  protected LoggerObserverImpl _observer;

  public WritingThreadSSL(SSLConnection conn, LoggerObserverImpl observer) {
    con = conn;
    _observer = observer;
  }

  
  /**
   * Because run holds this monitor except while waiting, addTask can only enter once the worker is
   * parked in wait(). Resetting ex and done lets the caller wait on lock until done turns true.
   */
  public void addTask(byte[]bytes, int offset, int length, OutputStream output, Object lock, long timeout) {
    synchronized (this) {
      this.bytes = bytes;
      this.offset = offset;
      this.length = length;
      this.output = output;
      this.lock = lock;
      ex = null;
      done = false;
      this._handshakeReadTimeout = timeout;
      notify();
    }
  }

  @Override
  public void run() {
    synchronized (this) {
      while (true) {
        try {
          // Clears any pending interrupt so that a stale flag does not abort the wait below.
          interrupted();
          // Looping guards against spurious wakeups and also exits when the socket is closed.
          while (bytes == null && con._sslSocket != null) {
            wait();
          }
          /* Look, it is finished already */
          if (con._sslSocket == null) {
            // A task still pending when the socket has gone is reported to the caller as an
            // IOException.
            if (bytes != null) {
              ex = new IOException("SSL socket closed before write");
            }
            break;
          }

          // The socket timeout is changed only during the handshake and only when it differs from
          // the last value set, which avoids a redundant setSoTimeout on every write.
          if (!con._handshakeCompleted && con._lastReadTimeoutVal != _handshakeReadTimeout) {
            con._socket.setSoTimeout((int) _handshakeReadTimeout);
            con._lastReadTimeoutVal = _handshakeReadTimeout;	
          }
            
          if (_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            _observer._logger.debug("Writing " + length + " bytes at offset " + offset + " from " + con._sslSocket + " with timeout " +  _handshakeReadTimeout + " msecs ... "); 
          }
          output.write(bytes, offset, length);
          output.flush();
        } catch (Exception e) {
          ex = e;
        } finally {
          // Release the waiting writer whatever the outcome of this task
          synchronized (lock) {
            bytes = null;
            done = true;
            lock.notify();
          }
        }
      }
    }
  }
}
