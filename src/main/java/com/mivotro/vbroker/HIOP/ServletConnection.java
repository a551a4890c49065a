/*
 * Presents one servlet request/response pair as a ProtocolEngine Connection, so GIOP code can read
 * the request body and write the reply body as if over a socket. One constructor binds a pair at
 * once. The other wraps an underlying Connection and waits for init, which rebinds to a new pair
 * and clears the cached streams so they reopen lazily from that pair. Address getters prefer the
 * servlet request, fall back to the wrapped connection's TcpConnectionInfo, and otherwise return
 * "" or 0. Byte counters accumulate across every pair the instance has served.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.SecureConnectionStateHandler;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletConnection implements Connection, TcpConnectionInfo {

    ORB _orb;
    HttpServletRequest  _request;
    HttpServletResponse _response;
    InputStream _input;
    OutputStream _output;
    ProfileBodyValue _endpoint;
    /**
     * Underlying transport, used for address fallbacks and for the secure-handshake hooks in read.
     */
    Connection _connection;
    long _readBytes;
    long _writeBytes;

    private static final byte[] EMPTY_OBJECT_KEY = new byte[0];

    public ServletConnection(ORB orb,
			     HttpServletRequest request,
			     HttpServletResponse response)
    {
	_orb = orb;
	_request = request;
	_response = response;
	initResponse();
    }

    /**
     * Until init is called, read and write throw COMM_FAILURE because no request or response is
     * bound.
     */
    public ServletConnection(ORB orb,
			     Connection connection)
    {
	_orb = orb;
	_connection = connection;
    }
    
    /**
     * Clearing the streams forces getInputStream and getOutputStream to open fresh ones for the
     * new pair instead of reusing the previous request's.
     */
    public void init(HttpServletRequest request,
		     HttpServletResponse response)
    {
	_request = request;
	_response = response;
	_input = null;
	_output = null;
	initResponse();
    }

    /**
     * Skipped while no response is bound, as with the wrapping constructor.
     */
    void initResponse(){

        if (_response != null) {
            _response.setContentType("application/x-hiop");
            _response.setHeader("Server", "VisiBroker/4.0");
        }
    }

    /**
     * Fills exactly len bytes, looping because a single read may return fewer. For example, len 12
     * delivered as 5 then 7 bytes takes two passes, with offset advancing by 5. Timeouts and the
     * time limit are ignored. End of stream and any IOException become COMM_FAILURE. When the
     * wrapped connection handles secure state, it is told the read started, and the handshake is
     * checked after each chunk.
     */
    public void read(boolean useSendTimeout,
		     boolean useRecvTimeout,
		     byte[] buf, int offset, int len,
		     long timeLimitMillis)
    {
	try {
           if (_request == null)
              throw new IOException("Invalid ServletConnection");

           if (_connection instanceof SecureConnectionStateHandler){
                  ((SecureConnectionStateHandler)_connection).
                  connectionStateStarted();
           }
           InputStream input = getInputStream();
           int count;
           int total = len;

           while (len > 0) {
              count = input.read(buf, offset, len);

              if (count == -1)
 		 throw new IOException("Peer disconnected socket");
         
              if (_connection instanceof SecureConnectionStateHandler){

                      ((SecureConnectionStateHandler)_connection).
                      checkHandshakeCompleted();
              }
              offset += count;
              len    -= count;
           }

           // Counts only fully completed reads.
           _readBytes += total;
        }
        catch (IOException ex) {
           // error in the connection
           throw new org.omg.CORBA.COMM_FAILURE(ex.toString());
        }
    }

    /**
     * Writes the whole range in one call to a HiopServletOutputStream over the response; timeouts
     * are ignored.
     */
    public void write(boolean useSendTimeout, 
		      boolean useRecvTimeout, 
		      byte[] buf, int offset, int len,
		      long timeLimitMillis)
    {
	try {
           if (_response == null)
		throw new IOException("Invalid ServletConnection");

	   OutputStream output = getOutputStream();
	   
	   output.write(buf, offset, len);

           _writeBytes += len;
	}
        catch (IOException ex) {
	   // error in the connection
	   throw new org.omg.CORBA.COMM_FAILURE(ex.toString()); 
	}
    }

    public HttpServletResponse getResponse()
    {
        return _response;
    }

    /**
     * Does nothing; the wrapped connection's lifetime is not managed here.
     */
    public void close()
    {
    }

    /**
     * Probes the cached input stream; an IOException from available() is taken to mean
     * disconnected.
     */
    public boolean isConnected()
    {
      try {
         _input.available();
	 return true;
      }
      catch (IOException ex) {
	 return false;
      }
    }

    /**
     * An IOException from flushing is ignored.
     */
    public void flush()
    {
      try
         {
            _output.flush();
         }
       catch (IOException ex)
          {
             // ignore exception
          }
    }
    
   /**
    * Built once from the current host and port, then cached even if init later rebinds to another
    * request.
    */
   public ProfileValue getPeerProfile(){

        if (_endpoint == null) {
	   _endpoint = new ProfileImpl(_orb);
	   _endpoint.host = getHostName();
	   _endpoint.port = getPortNumber();
	}
	return _endpoint;
   }

   public InputStream getInputStream()
   {
      if (_input == null) {
	 try {
	    _input = _request.getInputStream();
	 } 
	 catch (IOException ex) {
	    throw new org.omg.CORBA.COMM_FAILURE(ex.toString());
	 }
      }

      return _input;
   }

   public OutputStream getOutputStream()
   {
      if (_output == null) {
	 try {
	    _output = new HiopServletOutputStream(_response);
	 }
	 catch (IOException ex) {
	    throw new org.omg.CORBA.COMM_FAILURE(ex.toString());
	 }
      }

      return _output;
   }

   public String getLocalHostName()
   {
      if (_request != null)
          return _request.getServerName();
      else if (_connection != null && _connection instanceof TcpConnectionInfo)
          return ((TcpConnectionInfo)_connection).getLocalHostName();
      else
          return "";
   }

   public int getLocalPortNumber()
   {
      if (_request != null)
          return _request.getServerPort();
      else if (_connection != null && _connection instanceof TcpConnectionInfo)
          return ((TcpConnectionInfo)_connection).getLocalPortNumber();
      else
          return 0;
   }

   public String getHostName()
   {
      if (_request != null)
          return _request.getRemoteHost();
      else if (_connection != null && _connection instanceof TcpConnectionInfo)
          return ((TcpConnectionInfo)_connection).getHostName();
      else
          return "";
   }

   /**
    * Unlike the other address getters, this never consults the servlet request, so without a
    * wrapped TcpConnectionInfo it returns 0.
    */
   public int getPortNumber()
   {
      if (_connection != null && _connection instanceof TcpConnectionInfo)
          return ((TcpConnectionInfo)_connection).getPortNumber();
      else
          return 0;
   }

   public long getTotalBytesRead() 
   {
      return _readBytes;
   }

   public long getTotalBytesWrote() 
   {
      return _writeBytes;
   }

   /**
    * Produces a "local:port --> peer:port" string, such as "hostA:8080 --> hostB:0" when only a
    * servlet request supplies the addresses.
    */
   public String name() 
   {
      return getLocalHostName() + 
             ":" + 
	     getLocalPortNumber() + 
	     " --> " +
	     getHostName() +
	     ":" +
	     getPortNumber();
   }

    /**
     * Always reports false, so callers never treat buffered data as ready here.
     */
    public boolean isDataAvailable(){
        return false;
    }

   public Connection getActualConnection(){
       return _connection;
   }
}
