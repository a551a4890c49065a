/*
 * IDL struct holding a host string, a port and an array of tagged components, with value-based
 * toString, equals and hashCode. Each of those three methods keeps a lazily created map keyed by
 * the current thread that marks this object as in progress while its fields are visited. A cyclic
 * path back to the same object on the same thread therefore ends early. The map is created under
 * the object's lock, and the thread's entry is removed before the method returns.
 */
package org.omg.Firewall;

import org.omg.CORBA.portable.IDLEntity;

public final class TcpFirewallMechanism implements IDLEntity
{
  private static final long serialVersionUID = 1L;

  public java.lang.String host;
  /**
   * Held as a Java short, so an IDL unsigned port above 32767 appears negative here.
   */
  public short port;
  public com.mivotro.vbroker.IOP.TaggedComponent[] components;

  private transient java.util.Hashtable _printMap = null;
  private transient java.util.Hashtable _cmpMap = null;
  private transient java.util.Hashtable _hshMap = null;

  public TcpFirewallMechanism()
  {
    // The no-argument form sets host to an empty string but leaves components null.
    host = "";
  }

  public TcpFirewallMechanism(java.lang.String _host, short _port, com.mivotro.vbroker.IOP.TaggedComponent[] _components)
  {
    host = _host;
    port = _port;
    components = _components;
  }

  public String toString()
  {
    StringBuffer s = new StringBuffer("struct org.omg.Firewall.TcpFirewallMechanism {");
    Thread ct = Thread.currentThread();
    boolean first = false;
    if (_printMap == null)
    {
      synchronized(this)
      {
        if (_printMap == null)
        {
          _printMap = new java.util.Hashtable();
          first = true;
        }
      }
    }
    if (!first)
    {
      if (_printMap.get(ct) != null)
      {
        s.append("...}");
        return s.toString();
      }
    }
    _printMap.put(ct, this);
    s.append("\n");
    s.append("java.lang.String host=");
    // A non-null host is printed in quotes; null prints as the bare word null.
    s.append(host == null ? null : ("\"" + host + "\""));
    s.append(",\n");
    s.append("short port=");
    s.append(port);
    s.append(",\n");
    s.append("com.mivotro.vbroker.IOP.TaggedComponent[] components=");
    if (components == null)
    {
      s.append("null");
    }
    else
    {
      s.append("{");
      // Elements are comma-separated with no trailing comma, and null elements print as null.
      for (int i1 = 0; i1 < components.length; i1++)
      {
        s.append(components[i1]);
        if (i1 < components.length - 1)
        s.append(",");
      }
      s.append("}");
    }
    s.append("\n");
    _printMap.remove(ct);
    s.append("}");
    return s.toString();
  }

  public boolean equals(Object other)
  {
    if (this == other) return true;
    if (other == null) return false;
    Thread ct = Thread.currentThread();
    boolean first = false;
    if (_cmpMap == null)
    {
      synchronized(this)
      {
        if (_cmpMap == null)
        {
          _cmpMap = new java.util.Hashtable();
          first = true;
        }
      }
    }
    if (!first)
    {
      Object cmp = _cmpMap.get(ct);
      // While this thread is already comparing this object, only the object it is being compared
      // with counts as equal.
      if (cmp != null) return other == cmp;
    }
    if (other instanceof TcpFirewallMechanism)
    {
      _cmpMap.put(ct, other);
      TcpFirewallMechanism tmp = (TcpFirewallMechanism)other;
      boolean result = true;
      result = host == tmp.host
        || (host != null && tmp.host != null && host.equals(tmp.host));
      if (result)
      {
        result = port == tmp.port;
        // Identical array references, including both null, skip the element walk; otherwise both
        // arrays must be non-null with equal lengths.
        if (result && components != tmp.components)
        {
          result = (components != null && tmp.components != null)
            && (components.length == tmp.components.length);
          if (result)
          {
            for (int i1 = 0; result && i1 < components.length; i1++)
            {
              // Elements match when both are null or equal by equals, and the first mismatch ends
              // the loop.
              result = components[i1] == tmp.components[i1]
                || (components[i1] != null && tmp.components[i1] != null
                    && components[i1].equals(tmp.components[i1]));
              if (!result)
                break;
            }
          }
        }
      }
      _cmpMap.remove(ct);
      return result;
    }
    else
      return false;
  }

  public int hashCode()
  {
    Thread ct = Thread.currentThread();
    boolean first = false;
    if (_hshMap == null)
    {
      synchronized(this)
      {
        if (_hshMap == null)
        {
          _hshMap = new java.util.Hashtable();
          first = true;
        }
      }
    }
    if (!first)
    {
      // Re-entry on this thread returns 0 instead of recursing.
      if (_hshMap.get(ct) != null) return 0;
    }
    _hshMap.put(ct, this);
    int result = -178685161;
    if (host != null)
    {
      result = 31 * result + host.hashCode();
    }
    // Example: host null, port 80 and components null give -178685161 * 31 + 80 = -1244272615
    // after int overflow.
    result = 31 * result + (int)port;
    if (components != null)
    {
      // The length is mixed in before the elements, and null elements are skipped, so they add
      // nothing.
      result = 31 * result + components.length;
      for (int i3 = 0; i3 < components.length; i3++)
      {
        if (components[i3] != null)
        {
          result = 31 * result + components[i3].hashCode();
        }
      }
    }
    _hshMap.remove(ct);
    return result;
  }
}
