/*
 * Client side of an HTTP tunnel: a Connection whose outgoing bytes go through a HiopOutputStream
 * bound to a URL and whose incoming bytes are read from a HiopInputStream. The constructor opens
 * and connects a java.net.URLConnection without keeping it. It then builds the input stream over a
 * new PipedOutputStream and hands that input stream, the URL, the proxy flag and the properties to
 * the output stream. The peer address and the connection name all come from the output stream's
 * URL.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.net.URL;
import java.util.Properties;

public class URLConnection implements Connection, TcpConnectionInfo {
   private ORB _orb;
   private HiopInputStream _input;
   private HiopOutputStream _output;
   private ProfileBodyValue _endpoint;
   private long _readBytes;
   private long _writeBytes;
   
   private static final byte[] EMPTY_OBJECT_KEY = new byte[0];

   /**
    * A malformed URL or a failed connect surfaces as an IOException and becomes COMM_FAILURE, so
    * construction fails if the URL cannot be reached.
    */
   public URLConnection(ORB orb, String strURL, boolean connectToProxy, Properties _p)
   {
      _orb = orb;
      
      try {
         URL url = new URL(strURL);
	 java.net.URLConnection urlConn = url.openConnection();

	 urlConn.connect();

	 _input = new HiopInputStream(_orb, new PipedOutputStream());
	 _output = new HiopOutputStream(_orb, url, _input, connectToProxy,_p);
      }
      catch (IOException ex) {
	 throw new org.omg.CORBA.COMM_FAILURE(ex.toString());
      }
   }

   /**
    * Fills exactly len bytes, looping over short reads; timeouts and the time limit are ignored.
    * On any IOException, including end of stream, the output side is closed before COMM_FAILURE is
    * thrown.
    */
   public void read(boolean useSendTimeout,
		    boolean useRecvTimeout, 
		    byte[] buf, int offset, int len,
		    long timeLimitMillis)
   {
      try {
         if (_orb._logger != null &&
             _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)
            )
            {
               _orb._logger.debug("Reading " + len + " bytes at offset " + 
				  offset + " from " + _input + " ... ");
            }
	 
         int count;
         int total = len;
	 
         while (len > 0) {
            count = _input.read(buf, offset, len);
	     
            if (count == -1)
               throw new IOException("Peer disconnected socket");
	     
            offset += count;
            len    -= count;
         }
	 
         if (_orb._logger != null &&
             _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)
            )
            {
               _orb._logger.debug("complete");
            }
	 
         _readBytes += total;
      }
      catch (IOException ex) {
         // error in the connection
	     
         if (_orb._logger != null &&
             _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)
            )
            {
               _orb._logger.debug("failed");
            }
	 
	 close();
	 throw new org.omg.CORBA.COMM_FAILURE(ex.toString());
      }
   }

   /**
    * Has no exception handling of its own. The byte count grows only after the write returns, so a
    * failed write is not counted.
    */
   public void write(boolean useSendTimeout,
		     boolean useRecvTimeout, 
		     byte[] buf, int offset, 
		     int len,
		     long timeLimitMillis)
   {
      if (_orb._logger != null &&
	  _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)
	  )
	 {
	    _orb._logger.debug("Writing " + len + " bytes at offset " + offset +
			       " to " + _output + " ... ");
	 }

      _output.write(buf, offset, len);

      if (_orb._logger != null &&
	  _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)
	  )
	 {
	    _orb._logger.debug("complete");
	 }

      _writeBytes += len;
   }    
   
   /**
    * Any exception from flushing, checked or unchecked, is rethrown as COMM_FAILURE after an
    * optional stack trace.
    */
   public void flush()
   {
      try {
	 _output.flush();
      }
      catch (Exception ex) {
	 if (_orb._logger != null &&
	     _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)
	     )
	    {
	       ex.printStackTrace();
	    }
	 
	 throw new org.omg.CORBA.COMM_FAILURE(ex.toString());
      }
   }

   /**
    * Closes only the output stream; a failure becomes COMM_FAILURE.
    */
   public void close()
   {
      try {
	 _output.close();
      }
      catch (IOException ex) {
	 throw new org.omg.CORBA.COMM_FAILURE(ex.toString());
      }
   }

   /**
    * Always true, whatever the tunnel's state.
    */
   public boolean isConnected()
   {
      return true;
   }

   /**
    * Built once and cached; java.net.URL.getPort returns -1 when the URL has no explicit port, so
    * the profile port is -1 in that case.
    */
   public ProfileValue getPeerProfile()
   {
      if (_endpoint == null) {
	 URL url = _output.getURL();
	 
	 _endpoint = new ProfileImpl(_orb);
	 _endpoint.host = url.getHost();
	 _endpoint.port = url.getPort();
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

   public String getLocalHostName()
   {
      return _orb.getLocalHost();
   }

   /**
    * The local port is not known for a URL-based tunnel, so this is always 0.
    */
   public int getLocalPortNumber()
   {
      return 0;
   }

   public String getHostName()
   {
      return _output.getURL().getHost();
   }

   public int getPortNumber()
   {
      return _output.getURL().getPort();
   }

   public long getTotalBytesRead() 
   {
      return _readBytes;
   }

   public long getTotalBytesWrote() 
   {
      return _writeBytes;
   }

   public String name() 
   {
      return _output.getURL().toString();
   }

   @Override
   public String toString()
   {
      return "HiopConnection[url=" + _output.getURL() + "]";
   }

    public boolean isDataAvailable(){
        return false;
    }
}
