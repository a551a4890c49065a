/*
 * Associates outgoing protocol connections with the client endpoint (host and port) of the request
 * being served, and closes them when that client's connection closes. registerForDisconnection
 * files a connection under the endpoint taken from the current thread's ServerThreadInfo.
 * conn_closed rebuilds the endpoint from the event and removes its list. disconnect then destroys
 * each connection in every registered ClientConnectionManager and closes it. The map and the pool
 * list each use their own lock; conn_closed holds the map lock while disconnect takes the pool
 * lock.
 */
package com.mivotro.vbroker.gatekeeper.support.oad;

import com.mivotro.vbroker.EventQueue.ConnEventListener;
import com.mivotro.vbroker.EventQueue.ConnInfo;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.gatekeeper.LOG;
import com.mivotro.vbroker.gatekeeper.passthru.EndPoint;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.omg.CORBA.LocalObject;

public class Manager
             extends LocalObject
             implements ConnEventListener
{
  private ORB _orb;
  /**
   * Lookup relies on EndPoint's equals and hashCode, because conn_closed builds a new EndPoint
   * rather than reusing the stored one.
   */
  private HashMap _connections; // key is an EndPoint obj, val is a list of conn objects
  private ArrayList _connectionPools; // each item is a CCM
  /**
   * Registrations made outside any request all land under this single shared key.
   */
  public static final EndPoint _notInRequestContext =
    new EndPoint("Not in request context", (short)0);

  public void addCCM(ClientConnectionManager ccm)
  {
    synchronized(_connectionPools) {
      _connectionPools.add(ccm);
    }
  }

  private void disconnect(ProtocolConnection conn)
  {
    // The pool lock is held across the loop so addCCM cannot change the list while it is being
    // iterated.
    synchronized(_connectionPools) {
      Iterator iterator = _connectionPools.iterator();
      while (iterator.hasNext()) {
        ClientConnectionManager ccm = (ClientConnectionManager)iterator.next();
        ccm.destroy(conn);
      }
      conn.close();
    }
  }

  public Manager(ORB orb)
  {
    _orb = orb;
    _connections = new HashMap();
    _connectionPools = new ArrayList();
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info("", "OAD support manager started, OAD started unshared server support is enabled");
    }
  }

  public EndPoint registerForDisconnection(ProtocolConnection conn)
  {
    synchronized(_connections) {
      // The endpoint comes from the calling thread, so this must be called while a client request
      // is being served.
      EndPoint cep = createClientEndpoint();
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "Registering for disconnection the association between " + cep.toString() + " and " + conn.toString());
      }
 
      ArrayList conns = (ArrayList) _connections.get(cep);
      if (conns == null) {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
          LOG._logger.info("", "Fresh client endpoint");
        }
        conns = new ArrayList();
        conns.add(conn);
        _connections.put(cep, conns);
      } else {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
          LOG._logger.info("", "Existing client endpoint");
        }
        if (conns.contains(conn)) {
          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            LOG._logger.info("", "Duplicate exists, register attempt voided");
          }
          // Returning null tells the caller that the connection was already registered, so no list
          // ever holds the same connection twice.
          return null;
        }
        conns.add(conn);
      }
      return cep;
    }
  }

  public EndPoint createClientEndpoint()
  {
    TcpConnectionInfo tci = null;
    ServerThreadInfo sti = ServerThreadInfo.instance(_orb);
    if (sti != null) {
      tci = (TcpConnectionInfo)sti.getConnection();
    }
    if (tci == null) {
      return _notInRequestContext;
    }

    int cport = tci.getPortNumber();
    // Negative ports are shifted into the range 0 to 65535 before the cast to short. For example,
    // -1 becomes 65535, and (short) keeps the low 16 bits, so the result is -1 again.
    if (cport < 0) // convert from signed to unsigned
      cport += 65536;
    return new EndPoint(tci.getHostName(), (short)cport);
  }

  /**
   * Only traces the event; nothing is recorded until registerForDisconnection.
   */
  public void conn_established(ConnInfo ci)
  {
    //  Nothing is associated with the connection here; associations are
    //  made in registerForDisconnection. The event is only traced.
    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
      LOG._logger.info("", "Received conn_established event from client address = " + ci.ipaddress + " client port = " + ci.port + " connID = " + ci.connID);
    }
  }

  public void conn_closed(ConnInfo ci)
  {
    synchronized(_connections) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
        LOG._logger.info("", "Received conn_closed event from client address = " + ci.ipaddress + " client port = " + ci.port + " connID = " + ci.connID);
      }

      // Uses the same conversion as createClientEndpoint, so a host and port produce the same key
      // here as at registration.
      int sport = ci.port;
      if (sport < 0) // convert from signed to unsigned
        sport += 65536;
      EndPoint sep = new EndPoint(ci.ipaddress, (short)sport);

      // Removing the entry rather than reading it means later registrations for this endpoint
      // start a fresh list.
      ArrayList conns = (ArrayList) _connections.remove(sep);
      if (conns != null) {
        Iterator iterator = conns.iterator();
        while (iterator.hasNext()) {
          ProtocolConnection conn = (ProtocolConnection)iterator.next();
          disconnect(conn);
          if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            LOG._logger.info("", "Disconnected: " + conn.toString());
          }
        }
      } else {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
          LOG._logger.info("", "NOT disconnected: no connection previously registered with the client endpoint: " + sep.toString());
        }
      }
    }
  }
}
