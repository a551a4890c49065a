/*
 * Holds the five fields of a certificate initial context token as a plain IDL struct: a keystore
 * file name, keystore password bytes, an alias, alias password bytes and a usage code. toString,
 * equals and hashCode each keep their own lazily created per-instance Hashtable keyed by the
 * calling thread. The thread's entry is recorded before the work and removed before returning, so
 * a re-entrant call on the same instance from the same thread gets a short answer instead of
 * recursing. The maps are transient, so a deserialized copy starts without them.
 */
package com.borland.security.csiv2;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class CertInitialContextToken implements IDLEntity
{
  /**
   * Strings default to empty and byte arrays to null, so a token built with the no-argument
   * constructor compares and hashes with null arrays.
   */
  public String keystorefile = "";
  public byte keystorepass[] = null;
  public String alias = "";
  public byte aliaspass[] = null;
  public short usage = (short)0;

  public CertInitialContextToken ()
  {
  } // ctor

  /**
   * Stores the given references as they are; the arrays are not copied, so later changes to the
   * caller's arrays show through this token.
   */
  public CertInitialContextToken (String _keystorefile, byte[] _keystorepass, String _alias, byte[] _aliaspass, short _usage)
  {
    keystorefile = _keystorefile;
    keystorepass = _keystorepass;
    alias = _alias;
    aliaspass = _aliaspass;
    usage = _usage;
  } // ctor

  private static final long serialVersionUID = 1;
  private transient Hashtable<Thread, Object> _printMap = null;
  public String toString ()
  {
    StringBuffer buf = new StringBuffer("struct com.borland.security.csiv2.CertInitialContextToken {");

    Thread t = Thread.currentThread();
    boolean first = false;
    // Double-checked creation: the thread that creates the map sets first and skips the lookup,
    // since a fresh map cannot hold its entry yet.
    if (_printMap == null) {
      synchronized (this) {
        if (_printMap == null) {
          first = true;
          _printMap = new Hashtable<>();
        }
      }
    }
    // A hit means this thread is already inside toString on this instance, so the text is closed
    // with an ellipsis rather than recursing.
    if (!first && _printMap.get(t) != null) {
      buf.append("...}");
      return buf.toString();
    }
    _printMap.put(t, this);

    buf.append("\n");
    buf.append("java.lang.String keystorefile=");
    // A null string is written as the bare word null while a non-null one is quoted, so null and
    // empty stay distinguishable.
    buf.append(keystorefile != null
      ? "\"" + keystorefile + "\""
      : null);
    buf.append(",\n");
    buf.append("byte[] keystorepass=");
    // Arrays print as signed decimal bytes, so the bytes 1 and 200 appear as {1,-56}.
    if (keystorepass == null) {
      buf.append("null");
    } else {
      buf.append("{");
      for (int i = 0; i < keystorepass.length; i++) {
        buf.append(keystorepass[i]);
        if (i < keystorepass.length - 1) buf.append(",");
      }
      buf.append("}");
    }
    buf.append(",\n");
    buf.append("java.lang.String alias=");
    buf.append(alias != null
      ? "\"" + alias + "\""
      : null);
    buf.append(",\n");
    buf.append("byte[] aliaspass=");
    if (aliaspass == null) {
      buf.append("null");
    } else {
      buf.append("{");
      for (int i = 0; i < aliaspass.length; i++) {
        buf.append(aliaspass[i]);
        if (i < aliaspass.length - 1) buf.append(",");
      }
      buf.append("}");
    }
    buf.append(",\n");
    buf.append("short usage=");
    buf.append(usage);
    buf.append("\n");
    // Removing the entry lets later calls from this thread format the full text again.
    _printMap.remove(t);
    buf.append("}");
    return buf.toString();
  } // toString

  private transient Hashtable<Thread, Object> _cmpMap = null;
  /**
   * Records obj for the current thread before comparing fields; if equals is re-entered on this
   * instance by the same thread, the recorded object is then compared by identity only.
   */
  public boolean equals (Object obj)
  {
    if (this == obj) return true;
    else
    if (obj == null) return false;

    Thread t = Thread.currentThread();
    boolean first = false;
    if (_cmpMap == null) {
      synchronized (this) {
        if (_cmpMap == null) {
          first = true;
          _cmpMap = new Hashtable<>();
        }
      }
    }
    if (!first) {
      Object other = _cmpMap.get(t);
      if (other != null) return (obj == other);
    }

    // Objects of any other class return false without touching the map.
    if (obj instanceof CertInitialContextToken) {
      _cmpMap.put(t, obj);
      CertInitialContextToken that = (CertInitialContextToken)obj;
      return equals2(that);
    } else
    return false;

  } // equals

  /**
   * Compares fields in declaration order and stops at the first difference. Strings match when
   * both are null or equal; arrays match when they are the same reference, or both non-null with
   * equal length and equal bytes at every index. Clears this thread's entry in the compare map
   * before returning.
   */
  private boolean equals2 (Object obj)
  {
    CertInitialContextToken that = (CertInitialContextToken)obj;

    boolean result = true;
    result = (this.keystorefile == that.keystorefile || (this.keystorefile != null && that.keystorefile != null && this.keystorefile.equals(that.keystorefile)));
    if (result) {
      result = (this.keystorepass == that.keystorepass || (this.keystorepass != null && that.keystorepass != null && this.keystorepass.length == that.keystorepass.length));
      if (result && this.keystorepass != null) {
        int _i0 = 0;
        while (result && _i0 < this.keystorepass.length) {
          result = (this.keystorepass[_i0] == that.keystorepass[_i0]);
          _i0++;
        }
      }
    }
    if (result) {
      result = (this.alias == that.alias || (this.alias != null && that.alias != null && this.alias.equals(that.alias)));
      if (result) {
        result = (this.aliaspass == that.aliaspass || (this.aliaspass != null && that.aliaspass != null && this.aliaspass.length == that.aliaspass.length));
        if (result && this.aliaspass != null) {
          int _i1 = 0;
          while (result && _i1 < this.aliaspass.length) {
            result = (this.aliaspass[_i1] == that.aliaspass[_i1]);
            _i1++;
          }
        }
      }
    }
    if (result) {
      result = (this.usage == that.usage);
    }

    _cmpMap.remove(Thread.currentThread());
    return result;
  }

  private transient Hashtable<Thread, CertInitialContextToken> _hshMap = null;
  public int hashCode ()
  {
    Thread t = Thread.currentThread();
    boolean first = false;
    if (_hshMap == null) {
      synchronized (this) {
        if (_hshMap == null) {
          first = true;
          _hshMap = new Hashtable<>();
        }
      }
    }
    // Re-entry on this instance from the same thread returns 0.
    if (!first && _hshMap.get(t) != null) {
      return 0;
    } else {
      _hshMap.put(t, this);
    }
    // Starting from this seed, each non-null field folds in as h = value + h*31 with int overflow
    // wrapping, and null fields are skipped. Arrays add their length before their bytes, so
    // keystorepass {5} applies h = 1 + h*31 and then h = 5 + h*31.
    int _hc = 1417444782;
    if (this.keystorefile != null) _hc = this.keystorefile.hashCode()+_hc*31;
    if (this.keystorepass != null)
    {
      _hc = this.keystorepass.length+_hc*31;
      for (int _i0 = 0; _i0 < this.keystorepass.length; _i0++) {
        _hc = this.keystorepass[_i0]+_hc*31;
      }
    }
    if (this.alias != null) _hc = this.alias.hashCode()+_hc*31;
    if (this.aliaspass != null)
    {
      _hc = this.aliaspass.length+_hc*31;
      for (int _i1 = 0; _i1 < this.aliaspass.length; _i1++) {
        _hc = this.aliaspass[_i1]+_hc*31;
      }
    }
    // usage is always mixed in, even when it is zero.
    _hc = this.usage+_hc*31;


    _hshMap.remove(t);

    return _hc;
  } // hashCode

} // class CertInitialContextToken
