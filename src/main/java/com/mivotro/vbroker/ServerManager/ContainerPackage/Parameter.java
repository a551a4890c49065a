/*
 * Holds one named parameter as a string name plus an Any value, which ParameterHelper reads and
 * writes in that order. toString, equals and hashCode each keep a per-instance Hashtable keyed by
 * the current thread. Each records an entry before visiting fields and removes it before a normal
 * return, so a call that re-enters the same object on the same thread ends early. toString then
 * prints a truncated marker, equals compares identity with the object already under comparison,
 * and hashCode contributes 0.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

import java.util.Hashtable;

public final class Parameter implements org.omg.CORBA.portable.IDLEntity {  
  private static final long serialVersionUID = 1L;

  public String name;
                                  public org.omg.CORBA.Any value;

                                  /**
                                   * Only the name gets a default; value stays null until it is
                                   * set.
                                   */
                                  public Parameter() {
                                    name = "";
                                  }

                                  public Parameter(String name, org.omg.CORBA.Any value) {
                                    this.name = name;
                                    this.value = value;
                                  }

  public String toString() {
    StringBuffer sb_ = new StringBuffer("struct com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter {");

    Thread curThread_ = Thread.currentThread();
    boolean isTopLevel_ = false;
    // lazy init _printMap
    if ( _printMap == null ) {
        // Because the map is created under the object lock, only the call that creates it skips
        // the re-entry check, as no entry can exist yet.
        synchronized( this ) {
            if ( _printMap == null ) {
                isTopLevel_ = true;
                _printMap = new Hashtable();
            }
            }
        }

    // check if object has already been printed at top level
    if ( !isTopLevel_ && _printMap.get( curThread_ ) != null ) {
        sb_.append( "...}" );
        return sb_.toString();
    }

    _printMap.put( curThread_, this );

            sb_.append("\n");
            sb_.append("java.lang.String name=");
    sb_.append((name != null ? ('"' + name + '"') : null));
    sb_.append(",\n");
    sb_.append("org.omg.CORBA.Any value=");
    // The Any prints through its own toString, or as null when unset.
    sb_.append(value);
            sb_.append("\n");

    _printMap.remove( curThread_ );
    sb_.append("}");
    return sb_.toString();
  }

  private transient Hashtable _printMap = null;


  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;

    Thread curThread_ = Thread.currentThread();
    boolean isTopLevel_ = false;
    // lazy init _cmpMap
    if ( _cmpMap == null ) {
        synchronized( this ) {
            if ( _cmpMap == null ) {
                isTopLevel_ = true;
                _cmpMap = new Hashtable();
            }
        }
    }

    // check if object is already being compared in this thread
    if ( !isTopLevel_ ) {
        Object o_ = _cmpMap.get( curThread_ );
        if ( o_ != null ) {
            return obj == o_;
        }
    }

    if (obj instanceof Parameter) {

        // The other object is recorded so that a nested comparison reaching this instance again on
        // this thread returns whether it targets that same object.
        _cmpMap.put( curThread_, obj );

      boolean equal = true;

            Parameter __o = (Parameter)obj;

        equal = equal && (
            (name == __o.name) ||
            (name != null && __o.name != null && name.equals(__o.name))
        );

        // Any values compare by reference first and then through Any.equals. So two null values
        // are equal, but a null on one side only is not.
        if ( equal ) {
            equal = equal && (
                (value == __o.value) ||
                (value != null && __o.value != null && value.equals(__o.value))
                );
        }

      _cmpMap.remove( curThread_ );
      return equal;
    } else {
      return false;
    }
  }


  private transient Hashtable _cmpMap = null;


    public int hashCode() {
      int h_ = 707357610;

        Thread curThread_ = Thread.currentThread();
        boolean isTopLevel_ = false;
        // lazy init _hshMap
        if ( _hshMap == null ) {
            synchronized( this ) {
                if ( _hshMap == null ) {
                    isTopLevel_ = true;
                    _hshMap = new Hashtable();
                }
            }
        }

        // check if object is already being hashed in this thread
        if ( !isTopLevel_ ) {
            Parameter o_ = (Parameter)_hshMap.get( curThread_ );
            if ( o_ != null ) {
                return 0;
            }
        }

        // With both fields null, the seed is returned unchanged. Otherwise each non-null field
        // folds in as 31*h plus its hash, wrapping on int overflow.
        _hshMap.put( curThread_, this );
            if (name != null) {
                h_ = 31*h_ + name.hashCode();
            }
            if (value != null) {
                h_ = 31*h_ + value.hashCode();
            }

        _hshMap.remove( curThread_ );
      return h_;
    }


    private transient Hashtable _hshMap = null;
}
