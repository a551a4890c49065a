/*
 * Resolves URLs to CORBA object references and publishes references at URLs. locate opens a
 * URLConnection, copies every property under vbroker.URLNaming.property. into request headers,
 * reads the whole body as a stringified reference and turns it into an object through the ORB.
 * force_register_url sends the object_to_string output with an HTTP PUT, and register_url calls
 * locate first and registers only when nothing is found. Java I/O failures are mapped to
 * InvalidURL, ReqFailure or CommFailure. The constructor sets up one shared URLNaming log handler
 * per log registry and keeps its observer for DEBUG messages.
 */
package com.mivotro.vbroker.URLNaming;

import com.mivotro.vbroker.Logging.BasicLoggingHandler;
import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;
import java.util.Enumeration;

import org.omg.CORBA.INV_OBJREF;

public class ResolverImpl extends PseudoObject implements Resolver {
    ORB _orb;
    PropertyManager _pm;
    /**
     * Applied to every connection that locate and force_register_url open; defaults to false.
     */
    boolean _allowUserInteraction;
    
    final static String prefix;
    final static String loggerName;
    final static String property_prefix;
    final static int property_prefix_length;
    
    static { 
    	// property_prefix becomes vbroker.URLNaming.property., so property_prefix_length is 27 (18
    	// plus 9), and a substring at that index is the bare header name.
    	prefix = "vbroker.URLNaming.";
    	loggerName="URLNamingLogger";
        property_prefix=prefix+"property.";
        property_prefix_length=property_prefix.length();
    }

    /**
     * Fetched from the registry in the constructor; both network methods check it and its _logger
     * for null before logging.
     */
    protected LoggerObserverImpl _observer;
    
    ResolverImpl(ORB orb) {
        _orb = orb;
        _pm = _orb.getPropertyManager();
        
        LogRegistry look = orb.getRegistry();
		// Registration has to happen before getLogObserverInstance so the lookup finds the
		// URLNaming handler; the existence check lets a second resolver on the same registry reuse
		// the first one's handler instead of adding another.
		if(!look.isLoggingHandlerExist(loggerName)){
			registerLogHandler(look);
		}
		_observer = look.getLogObserverInstance(loggerName);
		
		// Done last, once _pm and _observer are both ready.
		_pm.registerObserver(this, "vbroker.URLNaming.allowUserInteraction");
    }
    
	/**
	 * Builds a handler id of the form appName.orb_<id>.vbroker.log.default.filter.URLNaming, binds
	 * four properties to it, then registers it under URLNamingLogger, which is the name the
	 * constructor checks.
	 */
	protected void registerLogHandler(LogRegistry look) {
		String handler_id = look.getOrbAppName()+".orb_"+look.getOrbId()+".vbroker.log.default.filter.URLNaming";
		BasicLoggingHandler handler = new BasicLoggingHandler(handler_id, true, true, look );
		
		// The debug switch drives the handler's enable flag through isEnable/setEnable, and the
		// log4j-style key drives its level through getLogLevel/setLog4JStyleLogLevel; the two
		// middle keys use the plain registration.
		_pm.registerObserver(handler, "vbroker.URLNaming.debug", PropertyManager.READWRITE_ALL, "isEnable", "setEnable");
		_pm.registerObserver(handler, "vbroker.log.default.filter.URLNaming.enable", PropertyManager.READWRITE_ALL);
		_pm.registerObserver(handler, "vbroker.log.default.filter.URLNaming.logLevel", PropertyManager.READWRITE_ALL);
		_pm.registerObserver(handler, "log4j.logger.vbroker.log.default.filter.URLNaming", PropertyManager.READWRITE_ALL, "getLogLevel", "setLog4JStyleLogLevel");
		
		look.registerLoggingHandler(loggerName, handler);
	}
    
    public boolean getAllowUserInteraction() {
        return _allowUserInteraction;
    }
    
    public void setAllowUserInteraction(boolean allowUserInteraction) {
        _allowUserInteraction = allowUserInteraction;
    }
    
    /**
     * Returns the object whose stringified reference is the URL's body; an empty body is a
     * ReqFailure, and bytes after an announced length are never read.
     */
    public org.omg.CORBA.Object locate(String url)
    throws InvalidURL, CommFailure, ReqFailure {
        try {
            URL u = new URL(url);
            URLConnection connection = u.openConnection();
            connection.setAllowUserInteraction(_allowUserInteraction);
            
	            // A property such as vbroker.URLNaming.property.Accept becomes request header
	            // Accept with that property's value; headers must be set before getInputStream
	            // connects.
	            Enumeration e=_pm.propertyNames(property_prefix);
	            while(e.hasMoreElements()) {
	                String n=(String)e.nextElement();
	                String v=_pm.getString(n);
	                n=n.substring(property_prefix_length);
	                connection.setRequestProperty(n, v);
	            }
            
	            // getInputStream sends the request; on HTTP a 404 surfaces here as
	            // FileNotFoundException, which the catch below reports as ReqFailure.
	            InputStream is           = connection.getInputStream();
	            int         contentLength= connection.getContentLength();
	            String      transferEnc  = connection.getHeaderField("Transfer-Encoding");
	            byte[] buff=null;
	              
	            // A negative length means the server sent none; read until end of stream instead.
	            if ( contentLength < 0 ) {
	                contentLength = 0;
	            }
	              
	            // no way to get data back if contentLength is indeterminate
	            if ( contentLength < 0 ) {
	                throw new IOException( "Unknown content length" );
	            }
	            
	            if ( contentLength > 0 ) {
	                  // Grow the buffer with the data actually received rather than the announced length.
	                  final int READ_CHUNK = 4096;
	                  ByteArrayOutputStream received = new ByteArrayOutputStream( Math.min( contentLength, READ_CHUNK ) );
	                  byte[] chunk = new byte[ READ_CHUNK ];
	                  int readOffset = 0;

	                  do {
	                      // Never asks for more than what remains: with contentLength 10000 the
	                      // reads request 4096, 4096, then 1808 bytes (and fewer if the stream
	                      // returns less). An early end of stream throws IOException, reported as
	                      // CommFailure.
	                      int bytesRead = is.read( chunk, 0, Math.min( READ_CHUNK, contentLength - readOffset ) );
	                      if ( bytesRead == -1 ) {
	                          throw new IOException( "Peer disconnected URLConnection" );
	                      }
	                      received.write( chunk, 0, bytesRead );
	                      readOffset += bytesRead;
	                  } while( readOffset < contentLength );
	                  buff = received.toByteArray();
	            }
            		
            	else if( contentLength == 0 || "chunked".equalsIgnoreCase(transferEnc)){

                int len;
              
                // Read until end of stream in 4096 byte chunks, growing the buffer each time.
                final int CHUNK = 4096;
                byte[] buf  = new byte[ CHUNK ];
                byte[] oldBuffer;
                int bytesRead = 0;
              
                while( true ) {
                    len = is.read( buf, 0, CHUNK );
                    if ( len > 0 ) {
                        // The first nonempty read sizes buff exactly, and later reads copy it into
                        // a larger array; for example, reads of 4096 then 100 bytes give a
                        // 4196-byte buff with the second chunk placed at offset 4096 via
                        // bytesRead.
                        if ( buff == null ) {
                            buff= new byte[len];
                        } else {
                            oldBuffer = new byte[buff.length];
                            System.arraycopy( buff, 0, oldBuffer, 0, buff.length );
                            buff = new byte[oldBuffer.length + len];
                            System.arraycopy( oldBuffer, 0, buff, 0, oldBuffer.length );
                        }
                        System.arraycopy( buf, 0, buff, bytesRead, len );
                        bytesRead += len;
                    }
                      
                    if ( len == -1 ) {
                        break;
                    }
                }
                
                // Nothing was read.  Throw an exception.
                if (buff==null){
                    throw new ReqFailure(url+" is empty");
                }
            }
	            			
            is.close();
            // Decodes with the platform default charset; the text must be a form that
            // string_to_object accepts.
            String ior = new String(buff, 0, buff.length);
            
            // The level check keeps the string concatenation off the path when DEBUG is off.
            if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
            	_observer._logger.debug("URLNaming located IOR: " + ior);
            }
            
            // A malformed reference raises INV_OBJREF here, which the catch below turns into
            // ReqFailure.
            return _orb.string_to_object(ior);
        } catch (MalformedURLException ex) {
           throw new InvalidURL(url);
        } catch (UnknownServiceException ex) {
            throw new InvalidURL(ex.toString());
        } catch (FileNotFoundException ex) {
            // Document not found
            throw new ReqFailure(ex.toString());
        } catch (INV_OBJREF ex){
            throw new ReqFailure(ex.toString());
        } catch (IOException ex) {
            throw new CommFailure(ex.toString());
        }
    }
   
    /**
     * Overwrites whatever is at url by sending obj's stringified reference as the body of an HTTP
     * PUT, with the same property-derived headers as locate plus content-type, VSGN and
     * content-length. Only status 200 counts as success, and any other status, other 2xx codes
     * included, raises ReqFailure with the server's message.
     */
    public void force_register_url(String url, org.omg.CORBA.Object obj)
    throws InvalidURL, CommFailure, ReqFailure {
        // Converted outside the try, so an exception from object_to_string passes through without
        // being mapped.
        String stringifiedObject = _orb.object_to_string(obj);
        try {
            URL u = new URL(url);
            // The cast rejects non-HTTP schemes, and its ClassCastException is reported as
            // InvalidURL.
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();
            connection.setAllowUserInteraction(_allowUserInteraction);
            
            Enumeration e = _pm.propertyNames(property_prefix);
            while(e.hasMoreElements()) {
                String n = (String)e.nextElement();
                String v = _pm.getString(n);
                n = n.substring(property_prefix_length);
                connection.setRequestProperty(n, v);
            }
            
            // Output mode and method must be set before getOutputStream connects; setRequestMethod
            // signals an unsupported method with ProtocolException, which becomes InvalidURL.
            connection.setDoOutput(true);
            connection.setRequestMethod("PUT");
            connection.setRequestProperty("content-type", "text/plain");
            connection.setRequestProperty("VSGN", "URLNaming/register/1.0");
            connection.setRequestProperty("content-length", String.valueOf(stringifiedObject.length()));
            connection.getOutputStream().write(stringifiedObject.getBytes());
            // Reading the status code completes the exchange after the body has been written.
            if (connection.getResponseCode() == 200) {
            	if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
            		_observer._logger.debug("URLNaming registered " + obj + " at " + url);
            	}
            	
            	return;
            }
            else { throw new ReqFailure("Unable to register: " + connection.getResponseMessage()); }
        } catch (MalformedURLException ex) {
           throw new InvalidURL(url);
        } catch (UnknownServiceException ex) {
            throw new InvalidURL(ex.toString());
        } catch (ClassCastException ex){
            throw new InvalidURL("Only HTTP URL is allowed: " + ex.toString());
        } catch (ProtocolException ex){
            throw new InvalidURL(ex.toString());
        } catch (FileNotFoundException ex) {
            // Document not found
            throw new ReqFailure("Registration is rejected: " + ex.toString());
        } catch (IOException ex) {
            throw new CommFailure(ex.toString());
        }
    }
    
    /**
     * Registers only when locate finds nothing: a ReqFailure or CommFailure from the lookup counts
     * as absent, an InvalidURL propagates, and a found object raises AlreadyExists carrying its
     * toString. The check and the PUT are separate requests, so another client can register the
     * same url in between.
     */
    public void register_url(String url, org.omg.CORBA.Object obj)
    throws InvalidURL, CommFailure, ReqFailure, AlreadyExists {
    	org.omg.CORBA.Object o = null;
    	try{
    		o = locate(url);
    	}catch(ReqFailure re){
    		// treated as not yet registered
    	}catch(CommFailure ce){
    		// treated as not yet registered
    	}
    	if(o != null){
    		throw new AlreadyExists(o.toString());
    	}
    	force_register_url(url, obj);
    }
}
