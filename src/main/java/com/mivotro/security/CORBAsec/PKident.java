/*
 * IDL struct holding a certificate chain, stored as an array of byte arrays, and a private key
 * byte array. Its toString, equals and hashCode compare by value, walking the arrays element by
 * element. Each of the three keeps a lazily created map from thread to object as a re-entry guard.
 * An entry for the current thread marks a call in progress, and that entry is removed before the
 * method returns.
 */
package com.mivotro.security.CORBAsec;

public final class PKident implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;
  /**
   * Either the outer array or any inner entry may be null. The methods below handle null at both
   * levels.
   */
  public byte[][] certChain;
  public byte[] privateKey;

  public PKident()
  {
  }

  public PKident(byte[][] certChain, byte[] privateKey)
  {
    this.certChain = certChain;
    this.privateKey = privateKey;
  }


  // per-thread guard against endless recursion through cyclic references
  private transient java.util.Hashtable<java.lang.Thread,java.lang.Object> _printMap = null;

  @Override
  public String toString()
  {
    StringBuffer s = new StringBuffer("struct com.mivotro.security.CORBAsec.PKident {");
    java.lang.Thread t = java.lang.Thread.currentThread();
    int v = 0;
    boolean outerCall = false;
    // The map is created under the object's lock. outerCall is true only for the thread that
    // created it, and that thread skips the lookup.
    if (_printMap == null)
    {
      synchronized(this)
      {
        if (_printMap == null)
        {
          outerCall = true;
          _printMap = new java.util.Hashtable<java.lang.Thread,java.lang.Object>();
        }
      }
    }
    // A re-entrant call on the same thread prints "...}" in place of the fields.
    if (outerCall || _printMap.get(t) == null)
    {
      _printMap.put(t,this);
      s.append("\n");
      s.append("byte[][] certChain=");
      if (certChain == null)
      {
        s.append("null");
      }
      else
      {
        s.append("{");
        for (v=0; v < certChain.length; v++)
        {
          if (certChain[v] == null)
          {
            s.append("null");
          }
          else
          {
            s.append("{");
            for (int v2=0; v2 < certChain[v].length; v2++)
            {
              // Bytes print as signed decimals, for example {1,-2}.
              s.append(certChain[v][v2]);
              if (v2 < certChain[v].length-1)
              {
                s.append(",");
              }
            }
            s.append("}");
          }
          if (v < certChain.length-1)
          {
            s.append(",");
          }
        }
        s.append("}");
      }
      s.append(",\n");
      s.append("byte[] privateKey=");
      if (privateKey == null)
      {
        s.append("null");
      }
      else
      {
        s.append("{");
        for (v=0; v < privateKey.length; v++)
        {
          s.append(privateKey[v]);
          if (v < privateKey.length-1)
          {
            s.append(",");
          }
        }
        s.append("}");
      }
      s.append("\n");
      _printMap.remove(t);
      s.append("}");
    }
    else
    {
      s.append("...}");
    }
    return s.toString();
  }


  /**
   * Per thread, holds the object this thread is currently comparing against, for re-entrant equals
   * calls.
   */
  private transient java.util.Hashtable<java.lang.Thread,java.lang.Object> _cmpMap = null;

  @Override
  public boolean equals(Object obj2)
  {
    if (this == obj2)
    {
      return true;
    }
    if (obj2 == null)
    {
      return false;
    }

    java.lang.Thread t = java.lang.Thread.currentThread();
    boolean cmpLocked;
    cmpLocked = false;
    if (_cmpMap == null)
    {
      synchronized(this)
      {
        if (_cmpMap == null)
        {
          cmpLocked = true;
          _cmpMap = new java.util.Hashtable<java.lang.Thread,java.lang.Object>();
        }
      }
    }
    // If this thread is already inside equals, the answer is reference identity with the stored
    // object.
    if (!cmpLocked)
    {
      Object obj1 = _cmpMap.get(t);
      if (obj1 != null)
      {
        return obj2 == obj1;
      }
    }

    if (obj2 instanceof PKident)
    {
      _cmpMap.put(t,obj2);
      PKident obj = (PKident)obj2;

      boolean value = true;
      int v = 0;
      int v2 = 0;


      // The same reference, including both null, counts as equal. Otherwise the lengths must match
      // and the contents are compared byte by byte, stopping at the first difference.
      if (certChain != obj.certChain)
      {
        if (certChain == null || obj.certChain == null || certChain.length != obj.certChain.length)
        {
          value = false;
        }
        else
        {
          for (v=0; value && v < certChain.length; v++)
          {
            if (certChain[v] != obj.certChain[v])
            {
              if (certChain[v] == null || obj.certChain[v] == null || certChain[v].length != obj.certChain[v].length)
              {
                value = false;
              }
              else
              {
                for (v2=0; value && v2 < certChain[v].length; v2++)
                {
                  value = certChain[v][v2] == obj.certChain[v][v2];
                  if (!value)
                  {
                    break;
                  }
                }
              }
            }
            if (!value)
            {
              break;
            }
          }
        }
      }

      // Once the chains differ the keys are not compared. The thread's map entry is removed on
      // every return after put.
      if (!value)
      {
        _cmpMap.remove(t);
        return value;
      }

      if (privateKey != obj.privateKey)
      {
        if (privateKey == null || obj.privateKey == null || privateKey.length != obj.privateKey.length)
        {
          value = false;
        }
        else
        {
          for (v=0; value && v < privateKey.length; v++)
          {
            value = privateKey[v] == obj.privateKey[v];
            if (!value)
            {
              break;
            }
          }
        }
      }

      if (!value)
      {
        _cmpMap.remove(t);
        return value;
      }

      _cmpMap.remove(t);
      return value;
    }
    else
    {
      // A non-PKident returns false without touching the map.
      return false;
    }
  }


  private transient java.util.Hashtable<java.lang.Thread,Object> _hshMap = null;

  @Override
  public int hashCode()
  {
    int value = 0;
    int v = 0;
    java.lang.Thread t = java.lang.Thread.currentThread();
    boolean hashLocked = false;
    if (_hshMap == null)
    {
      synchronized(this)
      {
        if (_hshMap == null)
        {
          hashLocked = true;
          _hshMap = new java.util.Hashtable<java.lang.Thread,java.lang.Object>();
        }
      }
    }
    if (!hashLocked)
    {
      Object obj = _hshMap.get(t);
      if (obj != null)
      {
        // A re-entrant hash on the same thread contributes 0.
        return 0;
      }
    }

    _hshMap.put(t,this);
    // Seed value. Each length and byte is then folded in as value*31+x with int overflow, and null
    // arrays or null inner entries add nothing. Example: with a null chain and privateKey {1}, the
    // seed becomes seed*31+1, then that result times 31 plus 1.
    value = -2145992070;

    if (certChain != null)
    {
      value = value*31+certChain.length;
      for (v=0; v < certChain.length; v++)
      {
        if (certChain[v] != null)
        {
          value = value*31+certChain[v].length;
          for (int v2=0; v2 < certChain[v].length; v2++)
          {
            value = value*31+certChain[v][v2];
          }
        }
      }
    }

    if (privateKey != null)
    {
      value = value*31+privateKey.length;
      for (v=0; v < privateKey.length; v++)
      {
        value = value*31+privateKey[v];
      }
    }

    _hshMap.remove(t);
    return value;
  }
}
