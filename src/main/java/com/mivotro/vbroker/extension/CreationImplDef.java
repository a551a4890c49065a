/*
 * Plain IDL struct of seven public fields (three strings, an octet array, a Policy and two string
 * arrays) with value-based equals, hashCode and toString. Each of those three methods keeps a
 * lazily made per-instance Hashtable keyed by the current thread, marking that this object is
 * already being visited on that thread, so a cycle back into it stops instead of recursing.
 * Marshalling lives in CreationImplDefHelper, whose field order matches the declaration order
 * here.
 */
package com.mivotro.vbroker.extension;

public final class CreationImplDef implements org.omg.CORBA.portable.IDLEntity {
  private static final long serialVersionUID=1L;
  public String repository_id;
  public String object_name;
  public byte[] id;
  public String path_name;
  public com.mivotro.vbroker.extension.Policy activation_policy;
  public String[] args;
  public String[] env;

  // Constructors
  public CreationImplDef() {
    // The no-arg form, which CreationImplDefHelper.read uses, sets the three plain strings to
    // empty but leaves id, activation_policy, args and env null; PolicyHelper.write throws
    // BAD_PARAM on a null policy, so a policy must be set before the value is written.
    this.repository_id = "";
    this.object_name = "";
    this.path_name = "";
  }

  /**
   * Every argument, arrays included, is stored by reference with no copying and no null checks.
   */
  public CreationImplDef(String repository_id, String object_name, byte[] id, String path_name, com.mivotro.vbroker.extension.Policy activation_policy, String[] args, String[] env) {
    this.repository_id = repository_id;
    this.object_name = object_name;
    this.id = id;
    this.path_name = path_name;
    this.activation_policy = activation_policy;
    this.args = args;
    this.env = env;
  }


  public String toString() {
    StringBuffer buf = new StringBuffer("struct com.mivotro.vbroker.extension.CreationImplDef {");
    java.lang.Thread myThread = java.lang.Thread.currentThread();
    boolean _fresh0 = false;

    // Double-checked creation under this object's lock; _fresh0 records that this call made the
    // map, so no entry for this thread can exist yet and the check below is skipped.
    if (_printMap == null) {
      synchronized (this) {
        if (_printMap == null) {
          _fresh0 = true;
          _printMap = new java.util.Hashtable();
        }
      }
    }
    // An entry for this thread means toString is already running for this object higher up the
    // same stack, reached again through a cycle, so a short "...}" is returned instead of
    // recursing.
    if (_fresh0 == false && _printMap.get(myThread) != null) {
      buf.append("...}");
      return buf.toString();
    }

    _printMap.put(myThread, this);
    buf.append("\n");
    buf.append("java.lang.String repository_id=");
    // Strings are printed in quotes, and a null string prints as the bare word null.
    buf.append((this.repository_id != null ? '"'+this.repository_id+'"' : null));
    buf.append(",\n");
    buf.append("java.lang.String object_name=");
    buf.append((this.object_name != null ? '"'+this.object_name+'"' : null));
    buf.append(",\n");
    buf.append("byte[] id=");
    // Arrays print element by element inside braces, comma separated, so a two-byte id prints as
    // {1,2}; a null array prints null.
    if (this.id == null) {
      buf.append("null");
    }
    else {
      buf.append("{");
      for (int n=0; n<this.id.length; n++) {
        buf.append(this.id[n]);
        if (n < this.id.length - 1) buf.append(",");
      }
      buf.append("}");
    }   
    buf.append(",\n");
    buf.append("java.lang.String path_name=");
    buf.append((this.path_name != null ? '"'+this.path_name+'"' : null));
    buf.append(",\n");
    buf.append("com.mivotro.vbroker.extension.Policy activation_policy=");
    buf.append(this.activation_policy);
    buf.append(",\n");
    buf.append("java.lang.String[] args=");
    if (this.args == null) {
      buf.append("null");
    }
    else {
      buf.append("{");
      for (int n=0; n<this.args.length; n++) {
        buf.append((this.args[n] != null ? '"'+this.args[n]+'"' : null));
        if (n < this.args.length - 1) buf.append(",");
      }
      buf.append("}");
    }   
    buf.append(",\n");
    buf.append("java.lang.String[] env=");
    if (this.env == null) {
      buf.append("null");
    }
    else {
      buf.append("{");
      for (int n=0; n<this.env.length; n++) {
        buf.append((this.env[n] != null ? '"'+this.env[n]+'"' : null));
        if (n < this.env.length - 1) buf.append(",");
      }
      buf.append("}");
    }   
    buf.append("\n");
    // The thread's entry is removed before returning, so the next toString on this thread prints
    // in full.
    _printMap.remove(myThread);
    buf.append("}");

    return buf.toString();
  }

  /**
   * Per-thread visit markers for toString, equals and hashCode, declared transient so they are not
   * serialized with the fields.
   */
  private transient java.util.Hashtable _printMap  = null;
  private transient java.util.Hashtable _cmpMap    = null;

  private transient java.util.Hashtable _hshMap    = null;

  public boolean equals(Object obj) {
    if (this == obj) return true;
    else if (obj == null) return false;
    java.lang.Thread myThread = java.lang.Thread.currentThread();
    boolean _fresh0 = false;

    if (_cmpMap == null) {
      synchronized (this) {
        if (_cmpMap == null) {
          _fresh0 = true;
          _cmpMap = new java.util.Hashtable();
        }
      }
    }
    // While this object is already being compared on this thread, a nested equals call returns
    // true only for the very object recorded for that outer comparison.
    if (_fresh0 == false) {
      Object check = _cmpMap.get(myThread);
      if (check != null) 
        return (obj == check);
    }

    if (obj instanceof com.mivotro.vbroker.extension.CreationImplDef) {
      // Records the object under comparison for this thread; every early return below removes the
      // entry, so later comparisons start clean.
      _cmpMap.put(myThread, obj);
      boolean result = true;
      com.mivotro.vbroker.extension.CreationImplDef other = (com.mivotro.vbroker.extension.CreationImplDef)obj;

      if (true) {
        // Null-safe field comparison: the fields are equal when they are the same reference (both
        // null included) or both non-null and equals.
        result = ((this.repository_id == other.repository_id) || 
                (this.repository_id != null && other.repository_id != null && 
                this.repository_id.equals(other.repository_id)));
        if (result == false) { 
          _cmpMap.remove(myThread);
          return result;
        }
      }

      if (true) {
        result = ((this.object_name == other.object_name) || 
                (this.object_name != null && other.object_name != null && 
                this.object_name.equals(other.object_name)));
        if (result == false) { 
          _cmpMap.remove(myThread);
          return result;
        }
      }

      if (true) {
        // Arrays match when they are one reference, or both non-null with equal length and equal
        // bytes in order; for example {1,2} and a separate {1,2} compare byte by byte and match,
        // while {1,2} and {1,2,3} fail on length alone.
        if (this.id == other.id) { //treat ref-equal as equivalent, even if null...
          result = result && true;
        }
        else if (this.id == null || other.id == null ||
                   this.id.length != other.id.length) {
          result = false;
        }
        else {
          for (int n=0; result == true && n<this.id.length; n++) {
            result = result && (this.id[n] == other.id[n]);
          }
        }
        if (result == false) { 
          _cmpMap.remove(myThread);
          return result;
        }
      }

      if (true) {
        result = ((this.path_name == other.path_name) || 
                (this.path_name != null && other.path_name != null && 
                this.path_name.equals(other.path_name)));
        if (result == false) { 
          _cmpMap.remove(myThread);
          return result;
        }
      }

      if (true) {
        // Policy values compare by ordinal through Policy.equals.
        result = ((this.activation_policy == other.activation_policy) || 
                (this.activation_policy != null && other.activation_policy != null && 
                this.activation_policy.equals(other.activation_policy)));
        if (result == false) { 
          _cmpMap.remove(myThread);
          return result;
        }
      }

      if (true) {
        if (this.args == other.args) { //treat ref-equal as equivalent, even if null...
          result = result && true;
        }
        else if (this.args == null || other.args == null ||
                   this.args.length != other.args.length) {
          result = false;
        }
        else {
          for (int n=0; result == true && n<this.args.length; n++) {
            // String elements use the same null-safe rule as the scalar fields, so two null
            // entries at the same index match.
            result = result && ((this.args[n] == other.args[n]) || 
                (this.args[n] != null && other.args[n] != null && 
                this.args[n].equals(other.args[n])));
          }
        }
        if (result == false) { 
          _cmpMap.remove(myThread);
          return result;
        }
      }

      if (true) {
        if (this.env == other.env) { //treat ref-equal as equivalent, even if null...
          result = result && true;
        }
        else if (this.env == null || other.env == null ||
                   this.env.length != other.env.length) {
          result = false;
        }
        else {
          for (int n=0; result == true && n<this.env.length; n++) {
            result = result && ((this.env[n] == other.env[n]) || 
                (this.env[n] != null && other.env[n] != null && 
                this.env[n].equals(other.env[n])));
          }
        }
        if (result == false) { 
          _cmpMap.remove(myThread);
          return result;
        }
      }

      _cmpMap.remove(myThread);
      return result;
    }
    else {
      return false;
    }
  } 

  public int hashCode() {
    java.lang.Thread myThread = java.lang.Thread.currentThread();
    boolean _fresh0 = false;

    if (_hshMap == null) {
      synchronized (this) {
        if (_hshMap == null) {
          _fresh0 = true;
          _hshMap = new java.util.Hashtable();
        }
      }
    }
    // A nested call on the same thread, reached through a cycle, returns 0 instead of recursing.
    if (_fresh0 == false && _hshMap.get(myThread) != null) {
      return 0;
    }

    _hshMap.put(myThread, this);
    // Fixed seed; each non-null field then folds in as h = 31*h + hash, with int overflow
    // wrapping, and null fields are skipped entirely.
    int _hashCode = 512880209;

    if (this.repository_id != null) {
      _hashCode = 31*_hashCode + this.repository_id.hashCode();
    }

    if (this.object_name != null) {
      _hashCode = 31*_hashCode + this.object_name.hashCode();
    }

    if (this.id != null) {
      // Arrays fold in their length before their elements, so a null id adds nothing while an
      // empty id still multiplies h by 31; for the id {1,2} the steps are h=31*h+2, then 31*h+1,
      // then 31*h+2.
      _hashCode = 31*_hashCode + this.id.length;
      for (int n=0; n<this.id.length; n++) {
        _hashCode = 31*_hashCode + this.id[n];
      }
    }

    if (this.path_name != null) {
      _hashCode = 31*_hashCode + this.path_name.hashCode();
    }

    if (this.activation_policy != null) {
      _hashCode = 31*_hashCode + this.activation_policy.hashCode();
    }

    if (this.args != null) {
      _hashCode = 31*_hashCode + this.args.length;
      for (int n=0; n<this.args.length; n++) {
        // Null elements are skipped but still counted in the length folded in above.
        if (this.args[n] != null) {
          _hashCode = 31*_hashCode + this.args[n].hashCode();
        }
      }
    }

    if (this.env != null) {
      _hashCode = 31*_hashCode + this.env.length;
      for (int n=0; n<this.env.length; n++) {
        if (this.env[n] != null) {
          _hashCode = 31*_hashCode + this.env[n].hashCode();
        }
      }
    }

    _hshMap.remove(myThread);
    return _hashCode;
  } 

}
