/*
 * Exception carrying why a cluster lookup failed and the name components left unresolved. The
 * message is the repository id, with a reason string appended after a space by the three-argument
 * constructor. equals and hashCode compare both fields by value, element by element for the name
 * array, and toString prints them in a readable block.
 */
package com.mivotro.vbroker.CosNamingExt;

public final  class ClusterNotFound extends org.omg.CORBA.UserException {
  private static final long serialVersionUID = 1L;

  public ClusterNotFound() {
    super(ClusterNotFoundHelper.id());
  }

  public ClusterNotFound(ClusterNotFoundReason _why, org.omg.CosNaming.NameComponent[] _rest_of_name) {
    // Delegating to this() gives the id-only message.
    this();
    this.why = _why;
    this.rest_of_name = _rest_of_name;
  }

  public ClusterNotFound(String ___reason_string, ClusterNotFoundReason _why, org.omg.CosNaming.NameComponent[] _rest_of_name)
  {
    super(ClusterNotFoundHelper.id() + ' ' + ___reason_string);
    this.why = _why;
    this.rest_of_name = _rest_of_name;
  }

  public ClusterNotFoundReason why;
  public org.omg.CosNaming.NameComponent[] rest_of_name;
  @Override
public String toString() {
    StringBuffer buffer = new StringBuffer("exception com.mivotro.vbroker.CosNamingExt.ClusterNotFound {");
    buffer.append("\n");
    buffer.append("com.mivotro.vbroker.CosNamingExt.ClusterNotFoundReason why="); buffer.append(why); buffer.append(",\n");
    // A null array prints null; an empty one prints {}.
    buffer.append("org.omg.CosNaming.NameComponent[] rest_of_name="); if (rest_of_name == null) buffer.append("null"); else {
      buffer.append("{");
      for (int _i0=0;_i0<rest_of_name.length;_i0++){
        buffer.append(rest_of_name[_i0]);
        if ( _i0 < rest_of_name.length-1)
          buffer.append(",");
      }
      buffer.append("}");
    }
    buffer.append("\n");
    buffer.append("}");
    return buffer.toString();
  }
  @Override
public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (!(obj instanceof ClusterNotFound)) return false;
    ClusterNotFound other = (ClusterNotFound)obj;
    boolean __eq = true;
    __eq = (why == other.why || (why != null && other.why != null && why.equals(other.why)));
    if (! __eq) return false; else {
      // Two null arrays or the same array count as equal; if only one side is null they differ, so
      // a null rest_of_name never equals an empty array.
      if (rest_of_name != other.rest_of_name) {
        if (rest_of_name != null && other.rest_of_name != null)  {
          if (!( rest_of_name.length == other.rest_of_name.length)) return false;
          for(int _i1=0; __eq && _i1<rest_of_name.length; _i1++){
            // Element pairs match when both are null or their equals agrees.
            __eq = (rest_of_name[_i1] == other.rest_of_name[_i1] || (rest_of_name[_i1] != null && other.rest_of_name[_i1] != null && rest_of_name[_i1].equals(other.rest_of_name[_i1])));
            if (! __eq) return false;
          }
        } else {
          return false;
        }
      }
    }
    return __eq;
  }
  @Override
public int hashCode() {
    int __hash = -157774125;
    // Null fields and null elements add nothing, which keeps the hash consistent with equals
    // treating nulls as matching.
    if (why != null) __hash = __hash * 31 + why.hashCode();
    if (rest_of_name != null) {
      __hash = __hash * 31 + rest_of_name.length;
      for (int _i2=0;_i2<rest_of_name.length;_i2++) {
        if (rest_of_name[_i2] != null) __hash = __hash * 31 + rest_of_name[_i2].hashCode();
      }
    }
    return __hash; 
  }
}
