package com.valrovio.VISTransactionsSupport.completion;

/**
 * This structure is where the Originator,
 * and the personal information about the Originator,
 * like x509 certificate or the login id, is recorded.
 */
public final class Originator implements org.omg.CORBA.portable.IDLEntity {
  private static final long serialVersionUID = 1L;

  // Instance variables
  /**
   * This is the machine's host name, where the Originator Process lives.
   */
  public java.lang.String host;
  
  /**
   * This holds the personal Originator information, like a x509
   * certificate.
   */
  public byte[] principal;

  // fields used by non-default toString implemenation
  private transient java.util.Hashtable _printMap = null;

  // fields used by non-default equals implemenation
  private transient java.util.Hashtable _cmpMap = null;

  // fields used by non-default hashCode implemenation
  private transient java.util.Hashtable _hshMap = null;

  /**
   * Safe constructor.
   * The host is empty, the principal is null.
   */
  public Originator() {
// The host starts empty and the principal stays null.
this.host="";

  }

  /**
   * Normal constructor where each field in this object is explicitly initialized.
   */
  public Originator(java.lang.String host, byte[] principal) {
    this.host = host;
    this.principal = principal;
  }

  /**
   * Guards against re-entrant printing: while this thread is already building the string for this
   * object, a nested call appends "...}" instead of recursing.
   */
  public String toString() {
    StringBuffer str = new StringBuffer("struct com.valrovio.VISTransactionsSupport.completion.Originator {");
    Thread t = Thread.currentThread();
    boolean first = false;
    // The map is created lazily under a lock on this object. The thread that creates it skips the
    // lookup, because the new map is still empty.
    if (_printMap == null) {
      synchronized (this) {
        if (_printMap == null) {
          first = true;
          _printMap = new java.util.Hashtable();
        }
      }
    }
    if (!first && _printMap.get(t) != null) {
      str.append("...}");
      return str.toString();
    }
    _printMap.put(t, this);
    str.append("\n");
    str.append("java.lang.String host=");
    // A non-null host is printed in quotes, and a null host as the bare word null.
    str.append(this.host!=null ? '"'+this.host+'"' : null);
    str.append(",\n");
    str.append("byte[] principal=");
    if (this.principal == null) {
      str.append("null");
    } else {
      str.append("{");
      for (int pos=0; pos < this.principal.length; pos++) {
        str.append(this.principal[pos]);
        if (pos < this.principal.length-1) str.append(",");
      }
      str.append("}");
    }
    str.append("\n");
    // The entry is removed so that a later call on the same thread prints the full text again.
    _printMap.remove(t);
    str.append("}");
    return str.toString();
  }

  /**
   * While this thread is comparing, it records the other object. A nested call on the same thread
   * returns true only for that same object, which stops endless recursion.
   */
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    else if (o == null) {
      return false;
    }
    boolean first = false;
    Thread t = Thread.currentThread();
    Object old;
    if (_cmpMap == null) {
      synchronized (this) {
        if (_cmpMap == null) {
          first = true;
          _cmpMap = new java.util.Hashtable();
        }
      }
    }
    if (first || (old=_cmpMap.get(t)) == null) {
      if (o instanceof Originator) {
        _cmpMap.put(t, o);
        Originator that = (Originator) o;
        boolean eq = true;
        eq = (this.host==that.host || (this.host!=null && that.host!=null && this.host.equals(that.host)));
        // Principals are equal if they are the same array, or both are non-null with the same
        // length and the same bytes. If only one is null, they are unequal.
        if (eq && this.principal != that.principal) {
          eq = (this.principal!=null && that.principal!=null && (this.principal.length == that.principal.length));
          for (int pos=0; eq && pos < this.principal.length; pos++) {
            eq = (this.principal[pos]==that.principal[pos]);
            if (!eq) {
              break;
            }
          }
        }
        _cmpMap.remove(t);
        return eq;
      }
      else {
        return false;
      }
    }
    else {
      return (o == old);
    }
  }

  /**
   * A nested call on the same thread returns 0. Null fields add nothing, and the principal
   * contributes its length first and then each signed byte.
   */
  public int hashCode() {
    boolean first = false;
    Thread t = Thread.currentThread();
    if (_hshMap == null) {
      synchronized (this) {
        if (_hshMap == null) {
          first = true;
          _hshMap = new java.util.Hashtable();
        }
      }
    }
    if (!first && _hshMap.get(t) != null) {
      return 0;
    }
    _hshMap.put(t, this);
    int _hash = 1987944116;
    if (this.host != null) {
      _hash = _hash*31 + this.host.hashCode();
    }
    if (this.principal != null) {
      _hash = _hash*31 + this.principal.length;
      for (int pos=0; pos < this.principal.length; pos++) {
        _hash = _hash*31 + this.principal[pos];
      }
    }
    _hshMap.remove(t);
    return _hash;
  }
}
