/*
 * Relays raw bytes between one accepted client socket and one destination host and port, with each
 * channel running as its own thread. The constructor opens a listener. run signals that it is
 * ready, accepts a single client, closes the listener and starts a ReverseChannel, whose
 * constructor connects to the destination. run then copies client-to-destination bytes itself
 * while ReverseChannel copies the other way, both through the static channel method. The two
 * directions share _destroyed, _lastUse and _srcListener, and they lock the channel object when
 * tearing it down.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.gatekeeper.LOG;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * Implementation of a channel to handle pass-through requests
 */
 
 
public class PassThruChannel extends Thread {
  /**
   * _streamTimeout serves both as the socket read timeout and as the idle limit in channel.
   * _connectionTimeout is the accept timeout, where 0 means wait without limit.
   */
  private static int    _streamBlockSize   = 16384;
  private static int    _streamTimeout     = 2000;
  private static int    _connectionTimeout = 0;
  /**
   * Filled in by getLocalHost on first use.
   */
  private static String _localHost;

  private String     	_name;          // Channel name used for debugging
  private ListenPoint   _destination;   // Desitnation for second leg of PassThru
  private ListenPoint   _source;        // Source for first leg of PassThru
  private ServerSocket  _srcListener;   // non-null until channel established
  private Socket        _src;
  private Socket        _dest;
  private ReverseChannel _rev;
  private long          _lastUse;
  private boolean	_destroyed = false;
  private boolean	_ready = false;


  /**
   * Blocks until the channel thread has signalled that it is ready.
   */
  public void waitTillReady() {
    // Only run sets _ready, so this waits forever unless start has been called.
    // InterruptedException is ignored and the wait goes on.
    if (! _ready) {
      synchronized(this) {
        while (! _ready) {
          try { this.wait(); }
          catch (InterruptedException ie) { }
        }
      }
    }
  }

  /**
   * Allow user to set the PassThru properties affecting all channels
   */
  public static void configure(int blockSize, int timeout, int connectionTimeout) {
    // Each channel reads these values later: the connection timeout in the constructor, the block
    // size when channel starts and the stream timeout in run and channel.
    _streamBlockSize = blockSize;
    _streamTimeout   = timeout;
    _connectionTimeout = connectionTimeout;
  }
  
  /**
   * Create a new passthrough channel
   */

  public PassThruChannel (ListenPoint dest, int listenPort) throws IOException  
    {
      _destination = dest;
      
    // Port 0 lets the system pick a free port, which getLocalPort then reports in the source
    // ListenPoint.
    _srcListener = new ServerSocket (listenPort);
    _srcListener.setSoTimeout(_connectionTimeout);
      // Ports above 32767 wrap to negative when cast to short, and the name adds 65536 back for
      // display; for example, 40000 is stored as -25536.
      _source = new ListenPoint( getLocalHost(), (short) _srcListener.getLocalPort());
    
      _name = "[" + ((_source.port < 0) ? _source.port + 65536 : _source.port) + 
	" ==> [" + _destination.host + "," + ((_destination.port < 0) ? _destination.port + 65536 : _destination.port) + "]]";

      if ((LOG._logger != null) &&
          LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info("", "Created channel: " + _name);
    }
  
  private static String getLocalHost () 
    {
      if (_localHost == null) 
        {
	try 
	  {
	    _localHost = InetAddress.getLocalHost().getHostAddress();
	  } 
	catch (Exception e) 
	  {
	    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN))
	      LOG._logger.warning("", "Channel: getLocalHost exception: " + e, null, e);

	    _localHost = "127.0.0.1"; 
	  }

	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	  LOG._logger.debug("Channel: getLocalHost: " + _localHost);
        }

      return _localHost;
    }
  
  public com.mivotro.vbroker.IIOP.ListenPoint getSource() 
    {
      return _source;
    }

  public com.mivotro.vbroker.IIOP.ListenPoint getDestination() 
    {
      return _destination;
    }

    public boolean isAccepting ( )
      {
    	// True until run has accepted a client or a teardown has closed the listener.
    	return _srcListener != null;
      }

  private class ReverseChannel extends Thread 
    {
      /**
       * Connects to the destination in the constructor, so _dest exists before run starts its
       * forward copy. If setting a socket option fails, the socket is closed and the exception is
       * passed on.
       */
      public ReverseChannel(int timeout) throws SocketException, IOException,
java.net.UnknownHostException 
        {
          _dest = new Socket( _destination.host, ((_destination.port < 0) ? _destination.port + 65536 : _destination.port) );

	if ((LOG._logger != null) &&
	    LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
	  LOG._logger.info("", _name + ": opened connection to destination [" + _destination.host + "," + ((_destination.port < 0) ? _destination.port + 65536 : _destination.port ));

	try
          {
	    _dest.setSoTimeout(timeout);
	    // A linger time of 0 makes close reset the connection at once rather than wait for unsent
	    // data.
	    _dest.setSoLinger(true, 0);
	  } 
	catch (SocketException se)
	  {
	    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.EMERG))
	      LOG._logger.log(VBLogLevel.EMERG, null, _name + ": Setting socket timeout threw exception", null, se);

	    _dest.close();
	    throw se;
	  }
        }
      
      public void run() 
        {
        com.mivotro.vbroker.util.LoggingNDC.push("ReverseChannel_" + getName());
            // Copies destination-to-client bytes using the enclosing channel's sockets.
            channel(PassThruChannel.this, true);
        com.mivotro.vbroker.util.LoggingNDC.remove();
        }
    }

  public void run ( )
    {
      com.mivotro.vbroker.util.LoggingNDC.push("PassThruChannel_" + getName());
    try
      {
        // We have constructed a channel and signals someone that we're ready
	synchronized(this) {
          // Readiness is signalled before accept, so waiters are released while this thread blocks
          // on the listener.
          _ready = true;
          notifyAll();
        }
        
        _src = _srcListener.accept();
      }
    catch (java.net.SocketTimeoutException se)
      {
	// No client connected within _connectionTimeout, so the channel is marked destroyed and the
	// thread ends without an error.
	_destroyed = true;
	return;
      }
    catch (java.io.IOException e)
      {
	_destroyed = true;
        if ((LOG._logger != null) &&
            LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
          LOG._logger.err ("", "" , null, e);
        throw new org.omg.CORBA.INTERNAL();
      }
    finally
      {
            // The listener is closed on every path, so each channel serves at most one client
            // connection.
            try { _srcListener.close(); } catch (Exception ee) {}
            _srcListener = null;
    com.mivotro.vbroker.util.LoggingNDC.remove();
      }

      if ( (LOG._logger != null) &&
           LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
        LOG._logger.info ("", _name + ": Accepted connection");
    
    try
      {
	_src.setSoTimeout(_streamTimeout);
	_src.setSoLinger(true, 0);
            // We setup the reverse channel first (which includes the creation
            // of a _dest that is then used in the forward channel
	_rev = new ReverseChannel(_streamTimeout);
	_rev.start();
	// The forward copy runs on this thread. Closing both sockets afterwards makes a read still
	// blocked in the reverse thread fail, which ends that thread too.
	channel(this, false);
	_src.close();
            _src = null;
            _dest.close();
            _dest = null;
      }
    catch(SocketException se)
      {
	//fall through
      }
    catch(IOException e)
      {
	//fall through
      }

    // An exception before the normal close leaves _src open, so it is closed here.
    if (_src != null)
      {
	try { _src.close(); } catch (IOException ee) {}
	_src = null;
      }

    com.mivotro.vbroker.util.LoggingNDC.remove();
    }
  
  /**
   * Copies blocks from src to dest until end of stream, an I/O error, or a read that returns after
   * _destroyed is set. A read timeout ends the loop only once the time since _lastUse, which both
   * directions update, exceeds _streamTimeout. With 2000 ms, a timeout 1500 ms after the last
   * transfer keeps waiting, while one at 2500 ms destroys the channel.
   */
  static void channel(PassThruChannel ch, boolean rev)
    {
      int count = 0;
      byte[] buffer = new byte[_streamBlockSize];
      
      String what = rev ? "<<<<<" : ">>>>>";
      Socket src  = rev ? ch._dest : ch._src ;
      Socket dest = rev ? ch._src  : ch._dest;
      
      try
        {
  InputStream in  = src.getInputStream();
  OutputStream out = dest.getOutputStream();
        
  while (true)
    {
      try
              { // timeout durring read
	if ( (LOG._logger != null) &&
	     LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	  LOG._logger.debug (what + ch._name + ": reading....");
		count = in.read(buffer);
	if ( (LOG._logger != null) &&
	     LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	  LOG._logger.debug (what + ch._name + ": Received " + count + "bytes");
	// Checked after each read, so bytes that arrive after the other direction destroyed the
	// channel are dropped rather than written.
	if (ch._destroyed)
	  break;

	if (count == -1)
	  break; // end of channel data stream

	// record the last time this message was used
		ch._lastUse = System.currentTimeMillis();
	
		out.write(buffer, 0, count);
	if ( (LOG._logger != null) &&
	     LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
	  LOG._logger.debug (what + ch._name + ": Wrote " + count + "bytes");
              
              } 
      catch (java.io.InterruptedIOException iioe)
              {
                synchronized (ch) 
                  {
		  if ((System.currentTimeMillis() - ch._lastUse) > _streamTimeout) 
                      {
		    ch._destroyed = true;
                        
                        // close the receiver so the acceptor doesnt get blocked
                            if (ch._srcListener != null)
                              {
                                try { ch._srcListener.close(); } catch (Exception ee) {}
                                ch._srcListener = null;
                              }
                        
		    if (LOG._logger != null &&
                  LOG._logger.isLoggingAllowed(VBLogLevel.WARN))
			LOG._logger.warning ("", what + ch._name + ": destroyed", null, iioe);
                        
		    break; // channel destroyed, return
                      }
                  }
              }
      catch (IOException ioe)
              {
                synchronized (ch) 
                  {
		    // Any other I/O error destroys the channel at once, including the one raised when the
		    // other direction closes a socket.
		    ch._destroyed = true;

                        // close the receiver so the acceptor doesnt get blocked
                        if (ch._srcListener != null)
		      {
			try { ch._srcListener.close(); } catch (Exception e) {}
			ch._srcListener = null;
                      }

	      if (LOG._logger != null &&
		  LOG._logger.isLoggingAllowed(VBLogLevel.WARN))
		LOG._logger.warning ("", what + ch._name + ": destroyed", null, ioe);
                        
		    break; // channel destroyed, return
                  }
              } 
    } // while
      } // try
    catch(IOException ioe)
      {
      } 
    } // channel


  public String getChannelName() 
    {
      return _name;
    }
    
  public boolean isDestroyed() 
    {
      return _destroyed;
    }

  /**
   * Records the time the channel was last used.
   */
  public void lastUsed(long now) 
    {
      // Sets the same timestamp that channel compares with _streamTimeout, so calling it delays an
      // idle teardown.
      _lastUse = now;
    }

  /**
   * Runs one channel from the command line: argv[0] is the destination port on this host and
   * argv[1] is the local listen port. Accept waits at most 10000 ms.
   */
  public static void main(String[] argv) throws Exception 
    {
      com.mivotro.vbroker.orb.ORB orb =(com.mivotro.vbroker.orb.ORB) org.omg.CORBA.ORB.init(argv, null);

      configure(16384, 2000, 10000);

      PassThruChannel ch = new PassThruChannel(new ListenPoint(getLocalHost(),
                                             (short)Integer.parseInt(argv[0])),

                                 Integer.parseInt(argv[1]));
      System.err.println("Created Channel: " + ch._name);
      ch.start();
    }

}
