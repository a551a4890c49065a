/*
 * Value key for a host and port: equality compares both fields, and the hash is computed once in
 * the constructor.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

/**
 * Holds a host/port endpoint.
 */
public class EndPoint {

  String _host;
  short  _port;
  int _hashcode;

  public EndPoint(String host, short port) {
    _host = host;
    _port = port;
    _hashcode = (host.hashCode() * 51) + (port % 49);
  }

  public int hashCode() {
    return _hashcode;
  }

  public boolean equals(Object o) 
    {
      if (this == o) return true;
      if (o == null) return false;

      if (o instanceof EndPoint) 
        {
          EndPoint ep = (EndPoint) o;
          return _host.equals(ep._host) && _port == ep._port;
        }

      return false;
    }

  public String toString() 
    {
      StringBuffer s = new StringBuffer ();
      s.append("[host=");
      s.append(_host);
      s.append(":port=");
      // Ports above 32767 are stored as negative shorts, so adding 65536 prints the unsigned
      // value; for example, -1 prints as 65535.
      s.append((_port < 0) ? _port + 65536 : _port);
      s.append("]");

      return s.toString ( );
    }
}
