/*
 * Abstract value type that carries a single IOR value and plugs into CORBA value marshalling:
 * _read and _write move ior through its helper, and _type and _truncatable_ids report the identity
 * ProxyMechanismValueHelper uses. toString, equals and hashCode each keep a lazily created map
 * keyed by the current thread that marks this object as in progress. Re-entering the same method
 * for this object on the same thread therefore stops early instead of recursing. Each map is
 * created under the object's lock, and the thread's entry is removed before the method returns.
 */
package org.omg.Firewall;

import org.omg.CORBA.portable.StreamableValue;

public abstract class ProxyMechanismValue
  implements StreamableValue, MechanismValue
{
  private static final long serialVersionUID = 1L;

  public com.mivotro.vbroker.IOP.IORValue ior;

  /**
   * An entry for a thread means that thread is currently inside the matching method for this
   * object.
   */
  private transient java.util.Hashtable _printMap = null;
  private transient java.util.Hashtable _cmpMap = null;
  private transient java.util.Hashtable _hshMap = null;

  public String toString()
  {
    StringBuffer s = new StringBuffer("valuetype org.omg.Firewall.ProxyMechanismValue {");
    Thread ct = Thread.currentThread();
    // first is true only for the call that created the map; a fresh map cannot hold an entry, so
    // that call skips the lookup.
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
      // Re-entry on the same thread, for instance through ior's own toString leading back here,
      // prints ...} instead of looping.
      if (_printMap.get(ct) != null)
      {
        s.append("...}");
        return s.toString();
      }
    }
    _printMap.put(ct, this);
    s.append("\n");
    s.append("com.mivotro.vbroker.IOP.IORValue ior=");
    s.append(ior);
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
      // During a nested compare on this thread, only the object already being compared counts as
      // equal, which closes cycles.
      if (cmp != null) return other == cmp;
    }
    if (other instanceof ProxyMechanismValue)
    {
      _cmpMap.put(ct, other);
      ProxyMechanismValue tmp = (ProxyMechanismValue)other;
      boolean result = true;
      // Null-safe comparison: two null iors match, and exactly one null does not.
      result = ior == tmp.ior
        || (ior != null && tmp.ior != null && ior.equals(tmp.ior));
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
      // A nested hash on the same thread contributes 0 instead of recursing.
      if (_hshMap.get(ct) != null) return 0;
    }
    _hshMap.put(ct, this);
    // With a null ior the result is this seed itself; otherwise it is seed times 31 plus ior's
    // hash, with int overflow.
    int result = 889331975;
    if (ior != null)
    {
      result = 31 * result + ior.hashCode();
    }
    _hshMap.remove(ct);
    return result;
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ProxyMechanismValueHelper.type();
  }

  public void _read(org.omg.CORBA.portable.InputStream _in)
  {
    ior = com.mivotro.vbroker.IOP.IORValueHelper.read(_in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _out)
  {
    com.mivotro.vbroker.IOP.IORValueHelper.write(_out, ior);
  }

  private static String[] _truncatable_ids =
  {
      "IDL:org.omg/Firewall/ProxyMechanismValue:1.0"
  };

  public String[] _truncatable_ids()
  {
    return _truncatable_ids;
  }
}
