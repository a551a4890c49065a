/*
 * Holds a username and password identity with optional group names as a CORBA IDL struct.
 * toString, equals and hashCode each keep a lazily created per-thread map that marks an operation
 * already running on this object in the current thread; a re-entrant call then returns a short
 * result ("...}", an identity test, or 0) instead of recursing. equals compares the username and
 * password character by character and the groups by String.equals, and hashCode hashes the same
 * contents, so objects that are equal also hash alike.
 */
package com.mivotro.security.CORBAsec;

import java.util.Arrays;
import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public  final class UPident implements IDLEntity
{
 	private static final long serialVersionUID = 1L;

	public char[] username;
  public char[] password;
  public String[] primaryGroups;

  public UPident()
  {
  }

  public UPident(char[] username, char[] password, String[] primaryGroups)
  {
    this.username = username;
    this.password = password;
    this.primaryGroups = primaryGroups;
  }

  /**
   * Lazily created and transient, so a deserialized copy starts without a map and builds one on
   * first use.
   */
  private transient Hashtable<Thread, Object> _printMap = null;
  public String toString()
  {
    StringBuffer sb = new StringBuffer("struct com.mivotro.security.CORBAsec.UPident {");

    Thread current = Thread.currentThread();
    boolean firstAccess = false;

    if( _printMap == null )
      synchronized(this) {
        // Double-checked under the object lock; the thread that creates the map knows it is empty
        // and skips the lookup.
        if( _printMap == null ) {
          firstAccess = true;
          _printMap = new Hashtable<Thread, Object>();
        }
      }

    // A thread already printing this object gets "...}" back instead of printing it again.
    if( (firstAccess == false) && (_printMap.get(current)  != null) ) {
      sb.append("...}");
      return sb.toString();
    }
    _printMap.put(current, this);

    sb.append("\n");
    sb.append("char[] username=");
    if( username == null )
      sb.append("null");
    else {
      sb.append("{");
      for(int indx3 = 0; indx3 < username.length; indx3++) {
        sb.append("'" + username[indx3] + "'");
        if( indx3 < (username.length - 1) ) sb.append(",");
      }
      sb.append("}");
    }
    sb.append(",\n");
    sb.append("char[] password=");
    // Unlike the username, which is printed as quoted characters, the password is printed as a
    // plain string.
    sb.append(password == null ? "null" : new String(password));
    sb.append(",\n");
    sb.append("java.lang.String[] primaryGroups=");
    sb.append(primaryGroups);
    sb.append("\n");

    _printMap.remove(current);
    sb.append("}");
    return sb.toString();
  }

  private transient Hashtable<Thread, Object> _cmpMap = null;

  public boolean equals( Object that )
  {
    if( this == that )
      return true;
    if( that == null )
      return false;

    Thread current = Thread.currentThread();
    boolean firstAccess = false;
    if( _cmpMap == null )
      synchronized(this) {
        if( _cmpMap == null ) {
          firstAccess = true;
          _cmpMap = new Hashtable<Thread, Object>();
        }
      }
    
    // During a comparison already under way on this thread, only the object stored for that
    // comparison counts as equal.
    if( firstAccess == false) {
      Object myself = _cmpMap.get(current);
      if( myself != null ) {
        if( that == myself )
          return true;
        else
          return false;
      }
    }

    if( !(that instanceof UPident) ) return false;
    _cmpMap.put(current, that);
    UPident other  = (UPident)that;
    boolean result = true;

    // Reference equality handles the case where both fields are null or share an array; otherwise
    // contents are compared.
    result = (username == other.username);
    if(!result) {
      if( username == null || other.username == null ) result = false;
      else if( username.length != other.username.length ) result = false;
      else {
        for(int idf1 = 0; result && (idf1 < username.length); idf1++) {
          result =  username[idf1] == other.username[idf1];
          if(!result) break;
        }
      }
    }

    if(result) {
      result = (password == other.password);
      if(!result) {
        if( password == null || other.password == null ) result = false;
        else if(password != other.password) {
          if( password == null || other.password == null ) result = false;
          else if( password.length != other.password.length ) result = false;
          else {
            for(int idf2 = 0; result && (idf2 < password.length); idf2++) {
              result =  password[idf2] == other.password[idf2];
              if(!result) break;
            }
          }
        }
      }
    }

    if(result) {
      result = (primaryGroups == other.primaryGroups);
      if(!result) {
        if( primaryGroups == null || other.primaryGroups == null ) result = false;
        else if(primaryGroups != other.primaryGroups) {
          if( primaryGroups == null || other.primaryGroups == null ) result = false;
          else if( primaryGroups.length != other.primaryGroups.length ) result = false;
          else {
            for(int idf3 = 0; result && (idf3 < primaryGroups.length); idf3++) {
              // Elements match when both are null or when equals holds, so { "a", null } equals {
              // "a", null }.
              result =  primaryGroups[idf3] == other.primaryGroups[idf3] || 
                        (primaryGroups[idf3] != null && other.primaryGroups[idf3] != null &&
                         primaryGroups[idf3].equals(other.primaryGroups[idf3]));
              if(!result) break;
            }
          }
        }
      }
    }

    _cmpMap.remove(current);
    return result;
  }

  private transient Hashtable<Thread, UPident> _hshMap = null;
  public int hashCode()
  {
    Thread current = Thread.currentThread();
    boolean firstAccess = false;

    if( _hshMap == null )
      synchronized(this) {
        if( _hshMap == null ) {
          firstAccess = true;
          _hshMap = new Hashtable<Thread, UPident>();
        }
      }

    // A re-entrant call on the same thread contributes 0 instead of recursing.
    if( (firstAccess == false) && (_hshMap.get(current) != null) )
      return 0;
    _hshMap.put(current, this);

    // Fixed starting value; each non-null field multiplies the running hash by 31 and then adds to
    // it.
    int hash = -1860295206;

    if(username != null) {
      hash *= 31;
      // Adding the length first means, for example, {'a'} updates the hash as ((h*31)+1)*31+97.
      hash += username.length;
      for(int indx1 = 0; indx1 < username.length; indx1++) {
        hash *= 31;
        hash += username[indx1];
      }
    }

    if(password != null)
    {
      hash *= 31;
      // Hashes the contents of password and primaryGroups, so two objects that are equal
      // by equals hash alike.
      hash += Arrays.hashCode(password);
    }
    if(primaryGroups != null)
    {
      hash *= 31;
      hash += Arrays.hashCode(primaryGroups);
    }

    _hshMap.remove(current);
    return hash;
  }
}
