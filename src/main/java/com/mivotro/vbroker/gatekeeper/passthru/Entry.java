package com.mivotro.vbroker.gatekeeper.passthru;

/**
 * Key into the channel cache.
 *
 * The cache is keyed on end points (hostname/port) plus an ID.
 */

 
public class Entry 
{

  EndPoint    _ep;    // hostname/port
  int         _id;    // iorId (to keep things unique)
  int         _hashCode;

  /**
   * The same host and port with different IOR ids give distinct keys.
   */
  public Entry(String host, short port, int iorId) 
    {
      _ep = new EndPoint(host, port);
      _id = iorId;
    }
  
  public int hashCode() 
    {
      // Derived from the end point hash and the id, matching the fields compared in equals; the
      // _hashCode field is never set.
      return (_ep.hashCode() * 51) + (_id % 49);
    }
  
  public int id() 
    {
      return _id;
    }
  
  public boolean equals(Object o) 
    {
      if (this == o) return true;
      if (o == null) return false;

      if (o instanceof Entry) 
        {
          Entry ent = (Entry) o;
          return _ep.equals(ent._ep) && _id == ent._id;
        }

      return false;
    }

  public String toString() 
    {
      StringBuffer s = new StringBuffer ();
      s.append("( id=");
      s.append(_id);
      s.append("::EndPoint=");
      s.append(_ep);
      s.append(" )");
      return s.toString ( );
    }
}
