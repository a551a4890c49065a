/*
 * Parses HTTP requests arriving on a TCP connection and routes each one either into a GIOP adapter
 * tunnelled through the HTTP body or to a servlet found through the resource manager. readMessage
 * reads the request line and headers into an HttpRequest tied to a shared HttpMessageContext.
 * dispatchMessage then checks content type and URI to choose dispatchHIOP or dispatchHTTP, closes
 * the response stream, and closes the connection when the response is not keep-alive. The GIOP
 * adapter and its ServletConnection tunnel are built lazily on the first HIOP request and reused,
 * with the tunnel rebound to each new request/response pair. Per-method counters and a last-used
 * time feed the usage and statistics getters.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.orb.ThreadLocal;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.Servlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * This class reads HTTP request messages from
 * the given stream and creates an HttpMessageContext
 * object.
 *
 */

public class ProtocolAdapterImpl implements ProtocolAdapter, Constants
{
   protected Connection _connection;
   protected HttpMessageContext _context;
   protected HttpResourceManager _resMgr;
   protected ORB _orb;
   protected ServletConnection _tunnel;
   protected ProtocolAdapter _adapter;
   protected ServerEngine _se;
   protected InputStream _input;
   protected OutputStream _output;
   /**
    * Number of dispatchMessage calls in progress; raised on entry and lowered in its finally
    * block, so inUse reflects it even when dispatch fails.
    */
   protected int _currentRequestCount;
   protected long _gets;
   protected long _posts;
   protected long _puts;
   /**
    * Set at construction and refreshed on every dispatchMessage call, whatever the request's
    * outcome.
    */
   protected long _lastUsed = System.currentTimeMillis();

   protected static final byte[] EMPTY_BODY = new byte[0];

   /**
    * Cap on the characters of one request or header line; readLine checks it before appending each
    * character.
    */
   private static final int MAX_LINE_LENGTH = 8192;

   /**
    * Sets only the ORB and server engine; the connection, context, streams and resource manager
    * stay null.
    */
   public ProtocolAdapterImpl(ORB orb, ServerEngine serverEngine){
      _orb = orb;
      _se = serverEngine;
   }

   /**
    * The TcpConnectionInfo is cast to Connection, so the object passed must implement both; its
    * local and peer host/port seed the message context shared by every request read here.
    */
   public ProtocolAdapterImpl(ORB orb, 
			      TcpConnectionInfo connection, 
			      HttpResourceManager resMgr,
			      ServerEngine serverEngine)
   {
      _orb = orb;
      _resMgr = resMgr;
      _connection = (Connection) connection;
      _se = serverEngine;

      _context = new HttpMessageContext(connection.getLocalHostName(),
					connection.getLocalPortNumber(),
					connection.getHostName(),
					connection.getPortNumber(),
					_resMgr);

      _input  = connection.getInputStream();
      _output = connection.getOutputStream();
   }

   /**
    * Reads byte by byte and casts each byte straight to a char, with no charset decoding. Ends at
    * '\n' and drops one trailing '\r', so "GET / HTTP/1.1\r\n" yields "GET / HTTP/1.1". End of
    * stream throws rather than returning a partial line. Because the length check runs before each
    * append, 8192 characters before the newline are accepted, and an 8193rd non-newline character
    * throws.
    */
   private String readLine()
      throws java.io.IOException
   {
      int b;
      int i;
      char c;
      StringBuffer sb = new StringBuffer(1024);

      for (;;) {
	 if ((b = _input.read()) == -1) {
	    throw new IOException("Peer disconnected socket");
	 }
	 c = (char) b;
	 if (c == '\n') {
	    if ((i = sb.length() - 1) >= 0 && sb.charAt(i) == '\r')
	       sb.setLength(i);
	    
	    return sb.toString();
	 }
	 if (sb.length() >= MAX_LINE_LENGTH) {
	    throw new IOException("HTTP line too long");
	 }
	 sb.append(c);
      }
   }

   /**
    * Parses only the request line and headers; the body is left on the stream for the handler. An
    * IOException becomes COMM_FAILURE and a malformed header becomes MARSHAL.
    */
   public Message readMessage(ThreadLocal tl) {
      HttpRequest req;
      
      try {
	 req = new HttpRequest(_context, _input);
	 
	 String line = null;
	 
	 // Blank lines before the request line are skipped; the loop ends only on a non-empty line or
	 // on an exception from readLine.
	 while (line == null || line.equals("")) {
	    line = readLine();
	 }
	 
	 req.setRequestLine(line);

	 line = readLine();

	 // Header lines are consumed until the empty line that ends the header block.
	 while ((line != null) & (line.length() != 0)) {
	    try {
	       req.setHeaderLine(line);
	    }
	    catch (MalformedValueException e) {
	       throw new MalformedRequestException(e.toString());
	    }
	    
	    line = readLine();
	 }

	 req.getInputStream();

	 if (_orb._logger != null &&
	     _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)
	     )
	    {
	       _orb._logger.debug("A HTTP message read from " + 
				  _connection +
				  ": \n" + req);
	    }
      }
      catch (java.io.IOException e) {
	 throw (new org.omg.CORBA.COMM_FAILURE(e.toString()));
      }
      catch (MalformedRequestException e) {
	 throw (new org.omg.CORBA.MARSHAL(e.toString()));
      }
      
      return req;
   }

   /**
    * Marks the thread as serving a tunnel. The request is accepted if its VisiBroker header is
    * exactly "HIOP/1.0", or failing that if its content type is form-urlencoded; anything else
    * gets 400. The content-type check assumes a non-null value, which dispatchMessage guarantees
    * before calling here.
    */
   public void dispatchHIOP(HttpServletRequest req,
			    HttpServletResponse res,
			    ThreadLocal tl)
      throws java.io.IOException
   {
      ((ServerThreadInfo) tl).isTunnel(true);
      
      String ver = req.getHeader("VisiBroker");

      if (ver == null || ver.equals("HIOP/1.0") == false) {

         if (!req.getContentType().equals("application/x-www-form-urlencoded")) {
	     res.sendError(HttpResponse.SC_BAD_REQUEST, "Unknown HIOP version");
	     return;
         }
      }

      // The GIOP adapter reads its message from the servlet request body through the tunnel. An
      // exception from readMessage propagates to the caller, while one from dispatch is reported
      // as 500.
      ProtocolAdapter adapter = adapter(req, res);

      Message msg = adapter.readMessage(tl);

      try {
	 adapter.dispatchMessage(msg, tl);
      }
      catch (Throwable ex) {

	 if (_orb._logger != null &&
	     _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)
	     )
	    {
	       ex.printStackTrace();
	    }
	 
	 res.sendError(HttpResponse.SC_INTERNAL_SERVER_ERROR);
      }
   }

   /**
    * Double-checked locking builds the tunnel and GIOP adapter once per instance. init then runs
    * on every call to rebind the shared tunnel to the current request and response and to reset
    * its streams.
    */
   private ProtocolAdapter adapter(HttpServletRequest req,
				   HttpServletResponse res)
   {
      if (_adapter == null) {
	 synchronized (this) {
	    if (_adapter == null) {
	       _tunnel = new ServletConnection(_orb, _connection);

	       _adapter = new GiopProtocolAdapter(_orb, _tunnel, _se);
	    }
	 }
      }

      _tunnel.init(req, res);

      return _adapter;
   }
  
   /**
    * A request for "/" returns at once: a GET gets Content-Length 0, and other methods leave the
    * response untouched. Any other URI is mapped to a resource name and then to a servlet; no
    * servlet gives 404, and an exception from the servlet gives 500.
    */
   protected void dispatchHTTP(HttpRequest request, 
			       HttpResponse response, 
			       ThreadLocal tl)
      throws javax.servlet.ServletException,
	     java.io.IOException,
	     MalformedRequestException
   {
      String uri = request.getRequestURI();
      String httpMethod = request.getMethod();

      if (uri.equals("/")) {
          if (httpMethod.equalsIgnoreCase("GET")) {
	      // GET / gets an empty reply
	      response.setContentLength(0);
	  }
	  return;
       }

      String resource = _resMgr.getVisiResource(uri);

      Servlet servlet = _resMgr.getServlet(resource);

      if (_orb._logger != null &&
	  _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)
	  )
	 {
	    _orb._logger.debug("HTTP request is dispatched to " + servlet);
	 }
      
      if (servlet != null) {
	 request.setRequestTarget(resource);
	 try
	     {
		 servlet.service(request, response);
	     } 
	 catch (Exception ex)
	     {
		 if (_orb._logger != null &&
		     _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)
		     )
		     {
			 ex.printStackTrace();
		     }
		 
		 response.sendError(HttpResponse.SC_INTERNAL_SERVER_ERROR);
	     }
      }
      else {
	 response.sendError(HttpResponse.SC_NOT_FOUND);
      }
   }
 
   public Connection getConnection()
   {
      return _connection;
   }

   /**
    * Counts GET, POST and PUT case-insensitively; other methods are left uncounted. Routing
    * applies only to the root URI ("" or "/"): x-hiop or form-urlencoded goes to dispatchHIOP,
    * x-reverse-hiop is deliberately skipped, and every other request goes to dispatchHTTP. Any
    * Exception raised while dispatching is only logged at DEBUG and is not rethrown.
    */
   public void dispatchMessage(Message msg, 
			       ThreadLocal tl)
   {
      HttpRequest request = (HttpRequest) msg;
      HttpResponse response = new HttpResponse(request, _output);
      String contentType = request.getContentType();
      String httpMethod = request.getMethod();
      String uri = request.getRequestURI();

      if (httpMethod.equalsIgnoreCase("GET")) {
	 _gets++;
      }
      else {
	 if (httpMethod.equalsIgnoreCase("POST")) {
	    _posts++;
	 }
	 else {
	    if (httpMethod.equalsIgnoreCase("PUT")) {
	       _puts++;
	    }
	 }
      }

      _lastUsed = System.currentTimeMillis();

      try {
	 _currentRequestCount++;
	 
	 if (contentType != null && 
	     (contentType.equals("application/x-hiop") ||
	      contentType.equals("application/x-www-form-urlencoded")) &&
             (uri.equals("") || uri.equals("/"))
             ) {
             dispatchHIOP(request, response, tl);
         } else if (contentType != null &&
		    contentType.equals("application/x-reverse-hiop") &&
                    (uri.equals("") || uri.equals("/"))
                    ) {
                 // reverse HIOP on the root URI is not dispatched here
                 ;
         } else {
		 dispatchHTTP(request, response, tl);
         }
	 
	 // Closing the response stream finishes this response on every route, including the skipped
	 // reverse-HIOP case.
	 response.getOutputStream().close();
	 
         if (_orb._logger != null &&
	     _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)
	     )
	    {
	       _orb._logger.debug("A HTTP response send to " + 
				  _connection + 
				  ": \n" + response);
	    }
	 
	 // When the response does not keep the connection alive, the socket is flushed and closed
	 // after the reply is written.
	 if (!response.keepAlive()) {
	    _connection.flush();
	    _connection.close();
	    throw new org.omg.CORBA.COMM_FAILURE("shutdown HTTP connection");
	 }
      }
      catch (Exception ex) {
	 if (_orb._logger != null &&
	     _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)
	     )
	    {
	       _orb._logger.debug("HIOP/HTTP dispatcher error: " + 
				  ex.toString());
	    }
      }
      finally {
	 _currentRequestCount--;
      }
   }

   /**
    * True while at least one dispatchMessage call is running.
    */
   public boolean inUse() {
      return (_currentRequestCount > 0) ? true : false;
   }

   public long lastUsed() {
      return _lastUsed;
   }
	
   /**
    * Any exception from closing the connection is swallowed, so the result is always true.
    */
   public boolean close() {
      try {
	 _connection.close();
      }
      catch (Exception ex) {
	 // Do nothing
      }

      return true;
   }

   public void reject()
   {
      close();
   }

   public long getTotalGets() {
      return _gets;
   }

   public long getTotalPuts() {
      return _puts;
   }

   public long getTotalPosts() {
      return _posts;
   }

   /**
    * Request counts come from the GIOP adapter and stay 0 until the first HIOP request creates it.
    */
   public long getTotalRequests() {
      if (_adapter != null)
	 return ((GiopProtocolAdapter) _adapter).getTotalRequests();
      
      return 0;
   }

   public long getTotalLocateRequests() {
      if (_adapter != null)
	 return ((GiopProtocolAdapter) _adapter).getTotalLocateRequests();

      return 0;
   }

   public long getTotalCancelRequests() {
      if (_adapter != null)
	 return ((GiopProtocolAdapter) _adapter).getTotalCancelRequests();

      return 0;
   }

   /**
    * No queued work is kept here, so this always returns false; setWorkAvailable and
    * dispatchOnMainThread do nothing.
    */
   public boolean isWorkAvailable() {
      return false;
   }

   public void setWorkAvailable(boolean isAvailable, Message parseTo,
		   ThreadLocal tlocal){}

   public void dispatchOnMainThread() {}
} // ProtocolAdapterImpl
