package com.mivotro.vbroker.gatekeeper.orb;

import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.gatekeeper.support.oad.Manager;
import com.mivotro.vbroker.orb.ConnectionPool;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedVector;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_RESOURCES;

/**
 * <p/>
 * A class implements the client connection manager.
 *
 * @see com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager
 */
public class ConnectionManager extends ConnectionPool {
  /**
   * This operation returns the number of maximum connections per
   * client engine per thread.
   *
   * @return The maximum number of connections.
   */
  public int getConnectionSize() {
    return _size;
  }

  /**
   * This operation sets the number of maximum connections per
   * client engine per thread.
   *
   * @param val The maximum number of connections.
   */
  public void setConnectionSize(int val) {
    // The new size applies only to lists created afterwards, since each ConnectionList takes its
    // capacity at construction.
    _size = val;
  }

  /**
   * Create a new connection manager for the given ORB.
   *
   * @param orb The ORB associated with this manager
   */
  public ConnectionManager(ORB orb, String prefix, Manager man) {
    super(orb, prefix);

    _oad_support_manager = man;

    // The property observer is registered only without an OAD support manager, because with one
    // the list size limit is bypassed in connect.
    if (_oad_support_manager == null)
      _orb.getPropertyManager().registerObserver(this, prefix + "connectionSize");
  }

  /**
   * Connect to the appropriate client engine to make sure it is
   * active.
   * Lookup the list of connections, either in the active list or the
   * cached list, using the specified bid as a key.  If no list exists,
   * create a new connection and add it to the active list. If the list
   * exists, but no connection is available, create a new connection and
   * append it to the end of the list.  Otherwise, return the next
   * available ProtocolConnection from the list at the current
   * position.
   *
   * @param bid       The protocol specific bid associated with the
   *                  desired connection.
   * @param desc      A specific connection to use, or null.
   * @param timeout   The time in number of milliseconds the connect method will
   *                  wait for a response before throw an exception.
   * @return ProtocolConnection The first available connection.
   */
  protected ProtocolConnection connect(ManagedClientEngineBid bid,
                                       ProtocolConnection desc, long timeout) {
    ProtocolConnection conn = null;

    ConnectionList connList = null;

    // The lookup, the move from cache to active list and the table updates are locked; connecting
    // and inserting into a list below happen outside the lock.
    synchronized (this) {
      //
      // Lookup the connection list
      //
      connList = (ConnectionList) _connections.get(bid);

      if (connList == null) {
        //
        // First check cached connections
        //
        connList = (ConnectionList) _cachedConnections.get(bid);

        if (connList != null) {
          if (_orb._logger != null &&
                  _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            _orb._logger.debug("ConnectionManager:Found cached connection list, bid=" + bid);
          }
          //
          // If found move to active list
          //
          _cachedConnections.remove(bid);
          _connections.put(bid, connList);
        }
      } else {
        if (_orb._logger != null &&
                _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
          _orb._logger.debug("ConnectionManager:Found active connection list, bid=" + bid);
        }
      }
    }

    // Two threads can both reach this point for the same bid; the later one joins the list
    // already added.
    if (connList == null) {
      //
      // If no list is found, create new list
      //

      // Close any connection to make room in the cache

      synchronized (this) {
        if ((_connectionMax != 0) && (total() >= _connectionMax)) {
          closeOldestConnection();
        }
      }

      //
      // A passed-in connection is used as is; otherwise a new one is
      // opened.
      //
      if (desc == null) {
        conn = bid.connect("", timeout);
      } else {
        conn = desc;
      }

      if (_orb._logger != null &&
              _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        _orb._logger.debug("ConnectionManager:Adding to active connections: " + conn);
      }

      // A list seeded with a supplied connection is marked as unable to open more, so later calls
      // reuse it round-robin.
      connList = new ConnectionList(_size, (desc == null));
      connList.insert(conn);

      conn.setState("SEND", null);

      synchronized (this) {
        ConnectionList existing = (ConnectionList) _connections.get(bid);
        if (existing != null) {
          existing.insert(conn);
        } else {
          _connections.put(bid, connList);
        }
      }

      // add to the shutdown manager's list
      if (_oad_support_manager != null) {
        _oad_support_manager.registerForDisconnection(conn);
      }
    } else {
      if (desc != null) {
        if (_orb._logger != null &&
                _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
          _orb._logger.debug("ConnectionManager:Looking for specified connection: " + desc);
        }

        // make sure the specified connection is in the proper list
        if (!connList.contains(desc)) {
          // if not in list, make sure it is in the list
          connList.insert(desc);

          // add to the shutdown manager's list
          if (_oad_support_manager != null) {
            _oad_support_manager.registerForDisconnection(desc);
          }

          if (_orb._logger != null &&
                  _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            _orb._logger.debug("ConnectionManager:Added specified connection: " + desc);
          }
        }

        conn = desc;
      } else {
        // With an OAD support manager a new connection is always opened;
        // otherwise only while the list has room and may open connections.
        if (_oad_support_manager != null ||
                (connList.count() < _size && connList.canOpenConnection())) {
          //
          // If the end is reached, connect a new connection
          //
          conn = bid.connect("", timeout);
          connList.insert(conn);
          // add to the manager's list
          if (_oad_support_manager != null) {
            _oad_support_manager.registerForDisconnection(conn);
          }
        } else {
          //
          // Otherwise get the next connection
          //
          // The state and reference count are updated under the lock so a concurrent release or
          // collect cannot act on a half-claimed connection.
          synchronized (this) {
            conn = connList.next();

            conn.setState("SEND", null);

            conn.duplicate();
          }
        }
      }
    }
    return conn;
  }

  /**
   * Clean and close idle connections.
   */
  public synchronized void collect(long interval) {
    //
    // Check user policies
    //
    if (_connectionMaxIdle == 0) {
      return;
    }

    Enumeration enum_ = _connections.entries();

    while (enum_.hasMoreElements()) {
      UnGuardedHashtable.HashtableEntry e = (UnGuardedHashtable.HashtableEntry) enum_.nextElement();

      ConnectionList connList = (ConnectionList) e.value();
      Enumeration enum_C = connList.elements();

      //
      // For each connection in the list
      //
      while (enum_C.hasMoreElements()) {
        ProtocolConnection conn
                = (ProtocolConnection) enum_C.nextElement();

        //
        // If the interval restriction is broken, and the connection is
        // not being used, close it
        //
        if ((interval - conn.lastUsed()) > _connectionMaxIdle
                && !conn.inUse()) {
          connList.remove(conn);
          if (_orb._logger != null &&
                  _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            _orb._logger.debug(
                    "ConnectionManager:  Closing idle connection = " + conn.toString());

          conn.close();
        }
      }

      // Empty lists are dropped so they no longer count toward total().
      if (connList.count() == 0) {
        //
        // If no connections remain, remove the list
        //
        _connections.remove(e.key());
      }
    }

    // Close cached connections
    enum_ = _cachedConnections.entries();

    while (enum_.hasMoreElements()) {
      UnGuardedHashtable.HashtableEntry e = (UnGuardedHashtable.HashtableEntry) enum_.nextElement();

      ConnectionList connList = (ConnectionList) e.value();
      Enumeration connEnum = connList.elements();

      //
      // For each connection in the list
      //
      while (connEnum.hasMoreElements()) {
        ProtocolConnection conn
                = (ProtocolConnection) connEnum.nextElement();

        //
        // If the interval restriction is broken, close it
        //
        if ((interval - conn.lastUsed()) > _connectionMaxIdle) {
          connList.remove(conn);
          conn.close();
        }
      }

      if (connList.count() == 0) {
        //
        // If no connections remain, remove the list
        //
        _cachedConnections.remove(e.key());
      }
    }
  }

  /**
   * Close the oldest connection to make room for another
   */
  private void closeOldestConnection() {
    UnGuardedHashtable connections;

    //
    // Make room in the inactive list
    //
    if (_cachedConnections.size() > 0)
      connections = _cachedConnections;
    else
      connections = _connections;

    long oldest = System.currentTimeMillis();

    //
    // Search through list of connections for the longest idle connection
    // that is currently not in use.
    //
    UnGuardedVector targets = new UnGuardedVector();

    Enumeration enum_ = connections.entries();

    lists:
    while (enum_.hasMoreElements()) {
      UnGuardedHashtable.HashtableEntry e = (UnGuardedHashtable.HashtableEntry) enum_.nextElement();

      long average = 0;

      ConnectionList connList = (ConnectionList) e.value();
      Enumeration enum_C = connList.elements();

      while (enum_C.hasMoreElements()) {
        ProtocolConnection conn = (ProtocolConnection) enum_C.nextElement();

        //
        // Lists with a connection in use are not taken into account
        //
        if (conn.inUse()) {
          // A list with any connection in use is skipped entirely and can never be picked.
          continue lists;
        }

        average += conn.lastUsed();
      }

      //
      // Take the average of the connection list
      //
      average /= connList.count();

      //
      // Each connection list's average must be compared to pick
      // the oldest.  If the average is the same, they are treated
      // as one in the loop to follow.
      //
      if (average <= oldest) {
        if (average < oldest) {
          oldest = average;
          targets.removeAllElements();
        }
        targets.addElement(e.key());
      }
    }

    if (targets.size() == 0) {
      // This is raised when every candidate list has a connection in use.
      throw new NO_RESOURCES("Too many connections in use");
    }

    //
    // Close and remove all connection lists sharing the oldest average.
    //
    for (int i = 0, n = targets.size(); i < n; i++) {
      //
      // Remove embedded connection list
      //
      ConnectionList connList = (ConnectionList) connections.remove(targets.elementAt(i));

      Enumeration enum_C = connList.elements();

      //
      // Close each embedded connection
      //
      while (enum_C.hasMoreElements()) {
        ProtocolConnection conn = (ProtocolConnection) enum_C.nextElement();
        conn.close();
      }
    }
  }

  /**
   * Does nothing.
   *
   * @param conn The protocol connection.
   */
  public void deactivate(ProtocolConnection conn) {
  }

  /**
   * Moves the active connection lists containing the given connection
   * to the cache, as long as no connection after it in the list is in
   * use.
   *
   * @param conn The protocol connection to release.
   */
  public void release(ProtocolConnection conn) {
    synchronized (this) {
      //
      // Collect the connection lists to move in a temporary table.
      //
      UnGuardedHashtable releaseHash = new UnGuardedHashtable();

      Enumeration enum_ = _connections.entries();

      while (enum_.hasMoreElements()) {
        boolean shouldMove = false;

        UnGuardedHashtable.HashtableEntry e = (UnGuardedHashtable.HashtableEntry) enum_.nextElement();

        ConnectionList connList = (ConnectionList) e.value();

        Enumeration enumC = connList.elements();
        while (enumC.hasMoreElements()) {
          ProtocolConnection connectionInList
                  = (ProtocolConnection) enumC.nextElement();

          // The check is by identity, so only that exact object, not an equal one, marks the list.
          if (connectionInList == conn) {
            // found the connection we are looking for.
            // --> it will be moved to the cached list

            shouldMove = true;
          } else {
            //
            // A connection in use after it keeps the list active.

            if ((shouldMove) &&
                    (connectionInList.inUse())) {
              // For example, in [a, conn, b] with b in use, the list stays active; a being in use
              // does not matter.
              shouldMove = false;
            }
          }
        }

        if (shouldMove) {
          releaseHash.put(e.key(), connList);

          //
          // Need to remove it from the active list
          //
          _connections.remove(e.key());
        }
      }

      //
      // Move the active lists to the cached list
      //
      if ((_connectionMax != 0) && (total() >= _connectionMax)) {
        closeOldestConnection();
      }

      if (_orb._logger != null &&
              _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        _orb._logger.debug("Caching connection: " + conn);


      enum_ = releaseHash.entries();

      while (enum_.hasMoreElements()) {
        UnGuardedHashtable.HashtableEntry e = (UnGuardedHashtable.HashtableEntry) enum_.nextElement();
        _cachedConnections.put(e.key(), e.value());
      }
    }
  }

  /**
   * Removes this connection from the pool perminantly.
   *
   * @param closeConn The protocol connection to remove from the pool.
   */
  public synchronized void destroy(ProtocolConnection closeConn) {
    //
    // Need to find the connection list that contains the connection
    // to close.  Look in both lists.
    //

    // activeList...
    Enumeration enum_ = _connections.entries();

    while (enum_.hasMoreElements()) {
      UnGuardedHashtable.HashtableEntry e = (UnGuardedHashtable.HashtableEntry) enum_.nextElement();

      ConnectionList connList = (ConnectionList) e.value();

      // Every list on both sides is scanned, since one connection may appear under more than one
      // bid.
      if (connList.remove(closeConn)) {
        if (connList.count() == 0) {
          _connections.remove(e.key());
        }
      }
    }

    enum_ = _cachedConnections.entries();

    while (enum_.hasMoreElements()) {
      UnGuardedHashtable.HashtableEntry e = (UnGuardedHashtable.HashtableEntry) enum_.nextElement();

      ConnectionList connList = (ConnectionList) e.value();

      if (connList.remove(closeConn)) {
        if (connList.count() == 0) {
          _cachedConnections.remove(e.key());
        }
      }
    }
  }

  /**
   * Shut down the connection manager; nothing to do here.
   */
  public void shutdown() {
  }

  /**
   * Returns the total number of connections in the connection manager.
   */
  private int total() {
    return _connections.size() + _cachedConnections.size();
  }

  /**
   * Round-robin holder for the connections of one bid; _ptr is reset whenever the contents change,
   * so iteration restarts from the first element.
   */
  private static final class ConnectionList {

    UnGuardedVector _connections;
    Enumeration _ptr;
    boolean _canOpenConnection = true;


    ConnectionList(int size, boolean canOpen) {
      _connections = new UnGuardedVector(size);
      _ptr = _connections.elements();

      _canOpenConnection = canOpen;
    }

    synchronized int count() {
      return _connections.size();
    }

    synchronized void insert(ProtocolConnection conn) {
      _connections.addElement(conn);
      _ptr = _connections.elements();
    }

    synchronized boolean remove(ProtocolConnection conn) {
      boolean removed = _connections.removeElement(conn);
      if (removed) {
        _ptr = _connections.elements();
      }
      return removed;
    }

    synchronized void removeAll() {
      _connections.removeAllElements();
      _ptr = _connections.elements();
    }

    synchronized boolean contains(ProtocolConnection conn) {
      return _connections.contains(conn);
    }

    /**
     * At most two passes are made: one from the current position and one after restarting;
     * INTERNAL means the list is empty.
     */
    synchronized ProtocolConnection next() {

      // Start over once if we hit the end
      boolean tryOnce = false;
      do {
        if (_ptr.hasMoreElements()) {
          return (ProtocolConnection) _ptr.nextElement();
        }
        _ptr = _connections.elements();
        tryOnce = !tryOnce;
      } while (tryOnce);

      // If we are here then there were no connections in the Vector
      throw new INTERNAL("No connections available");
    }

    synchronized Enumeration elements() {
      return _connections.elements();
    }

    synchronized boolean canOpenConnection() {
      return _canOpenConnection;
    }

  }

  // number of connections from one client engine to remote target.
  int _size = 37;

  Manager _oad_support_manager;
}
