/*
 * Opens a server socket for gatekeeper callbacks and advertises it by writing a host and port into
 * the IIOP profile held by the CallbackConnectionManager. The advertised values are the proxy host
 * and port when set, and otherwise the bound host and the socket's real port. accept blocks for
 * one incoming socket, sends the stream id on it and wraps it as an IIOP ProtocolConnection.
 * destroy closes the listening socket.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IIOP.Connection;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;

public class Listener implements CallbackListener
{
  private ORB _orb;
  
  int _port;
  public int getPort()
  {
      return _port;
  }
  
  /**
   * Accepts 0 to 65535; 0 lets the constructor's ServerSocket take a port chosen by the host.
   */
  public void setPort( int p )
  {
      if(p < 0 || p > 65535 )
          throw new BAD_PARAM("Invalid value [ " + p +
              " ] for Callback Listener's Port.");
      _port = p;
  }
  
  int _proxyPort;
  public int getProxyPort()
  {
      return _proxyPort;
  }
  
  /**
   * Same range as setPort; 0 means no proxy port, so the profile advertises the real listening
   * port.
   */
  public void setProxyPort(int p)
  {
      if(p < 0 || p > 65535)
          throw new BAD_PARAM("Invalid value [ " + p +
              " ] for Callback Listener's Proxy Port.");
      _proxyPort = p;
  }

  boolean _keepAlive;
  ServerSocket _serverSocket;
  
  /**
   * listenerProp must contain ".listener.", otherwise lastIndexOf returns -1 and substring throws.
   * _port and _proxyPort are used as they stand when the socket is bound, which is 0 unless a
   * setter ran earlier.
   */
  public Listener(ORB               orb, 
                  CallbackConnectionManager callbackConnMgr,
                  String            listenerProp) 
  {
    _orb = orb;
    PropertyManager prop = _orb.getPropertyManager();
    
    prop.registerOwner(this,
                       listenerProp + "port",
                       PropertyManager.READONLY_IN_SESSION);
    prop.registerOwner(this,
                       listenerProp + "proxyPort",
                       PropertyManager.READONLY_IN_SESSION);

    String connectionProp = new String(listenerProp);
    // Replaces the tail after the last ".listener." with ".connection.", so "a.callback.listener."
    // becomes "a.callback.connection." and keepAlive is read from
    // "a.callback.connection.keepAlive".
    connectionProp = connectionProp.substring(0, connectionProp.lastIndexOf(".listener.")) + ".connection.";
    _keepAlive = prop.getBoolean(connectionProp + "keepAlive", false);
    
    ProfileBodyValue profile = (ProfileBodyValue)callbackConnMgr.profile();
    // With no profile from the manager, a new one is made with IIOP version 1.2 and no tagged
    // components.
    if(profile == null)
    {
		profile = new ProfileImpl(orb);
		profile.version = new Version((byte)1, (byte)2);
		profile.components = new ComponentValue[0];
    }
    
    String hostname = callbackConnMgr.getHostName();
    try
    {
        // An empty host binds on all local interfaces but advertises the ORB's local host name; a
        // named host binds only that address, with a backlog of 50.
        if (hostname == null || hostname.equals(""))
        {
	        hostname = _orb.getLocalHost();
            _serverSocket = new ServerSocket(_port);
        }
        else
        {
      	    InetAddress address = InetAddress.getByName(hostname);
            _serverSocket = new ServerSocket(_port, 50, address);
        }
    }
    catch(IOException exception)
    {
        throw new COMM_FAILURE(exception.toString());
    }

    // Will get an host allocated port number if _port is 0.
    _port = _serverSocket.getLocalPort();
    
    // After binding, _port holds the real local port, so a requested port of 0 is advertised as
    // the number the host assigned.
    String proxyHostname = callbackConnMgr.getProxyHostName();
    if(proxyHostname == null || proxyHostname.equals(""))
        profile.host = hostname;
    else
        profile.host = proxyHostname;
    
    if(_proxyPort == 0)
        profile.port = _port;
    else
        profile.port = _proxyPort;
    callbackConnMgr.profile(profile);
    if(LOG._logger != null && 
       LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) 
   	    LOG._logger.info("Listener.Listener()", listenerProp +
            " (callback listener) has been started at "
             + hostname + ":" + _port);
  }
    
  public ProtocolConnection accept(int streamId)
  {
    Connection connection;
    try
    {
      // Blocks until a client connects; an IOException here or in the write below becomes
      // COMM_FAILURE.
      Socket socket = _serverSocket.accept();
      socket.setKeepAlive(_keepAlive);
      connection = new Connection(_orb, socket);
      DataOutputStream data = new DataOutputStream(connection.getOutputStream());
      // writeInt sends the stream id as four big-endian bytes before any other traffic on the
      // socket.
      data.writeInt(streamId);
      data.flush();
  	  if(LOG._logger != null &&
         LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
   	    LOG._logger.info("Listener.accept()", "Callback stream : " +
                        streamId);

      return new com.mivotro.vbroker.IIOP.ProtocolConnection( _orb, connection );
    }
    catch(java.io.IOException exception)
    {
      throw new COMM_FAILURE(exception.toString());
    }
  }

  /**
   * Closing the socket makes an accept blocked in another thread fail, and that failure surfaces
   * there as COMM_FAILURE.
   */
  public void destroy()
  {
    try
    {
      _serverSocket.close();
    }
    catch(Exception exception)
    {
      throw new COMM_FAILURE(exception.toString());
    }
  }
}
