/*
 * User exception carrying a sequence of property names. Its constructors follow the same pattern
 * as ChannelException: the message is the helper's id, optionally followed by a space and a
 * reason. toString renders the array with quoted elements and unquoted nulls. equals and hashCode
 * compare the array element by element, not by reference.
 */
package com.mivotro.vbroker.PortableServerExt;

public final  class InvalidProperties extends org.omg.CORBA.UserException
{
  
  private static final long serialVersionUID = 1L;
  
  public String[] names = null;

  public InvalidProperties ()
  {
    super(InvalidPropertiesHelper.id());
  } // ctor

  /**
   * Stores the caller's array reference as is, so later changes to that array show through the
   * exception.
   */
  public InvalidProperties (String[] _names)
  {
    this();
    names = _names;
  } // ctor

  public InvalidProperties (String reason, String[] _names)
  {
    super(InvalidPropertiesHelper.id() + ' ' + reason);
    names = _names;
  } // ctor
 
  public String toString() 
  {
    StringBuffer buf = new StringBuffer("exception com.mivotro.vbroker.PortableServerExt.InvalidProperties {");

    buf.append("\n");
    buf.append("java.lang.String[] names="); 
    if( this.names == null )
      buf.append((String)null); 
    else {
      buf.append("{");
      for(int i=0;i<this.names.length;i++) {   
         // Elements are comma-separated with no spaces; for example, names {"a", null} renders as
         // {"a",null}.
         buf.append(this.names[i] != null ?'"'+this.names[i]+'"' : null); 
         if(i<this.names.length-1) buf.append(",");
      }
      buf.append("}");
    }
    buf.append("\n");
    buf.append("}");

    return buf.toString();
  }
  
  public boolean equals( java.lang.Object obj )
  {
      if (this == obj) return true;
      if (obj == null) return false;
      
      if (obj instanceof InvalidProperties) {
       InvalidProperties other = (InvalidProperties)obj;
       
       boolean eq = true;

       // check names value
       if (this.names != other.names)
       {
         int i = 0;
         // A null array equals only another null array, which the reference test above already
         // caught; arrays of different lengths are unequal without their elements being examined.
         if ((this.names == null) || (other.names == null) || 
             ((this.names != null) && (other.names != null) && (this.names.length != other.names.length)))
           eq = false;
         else
           for(i=0; eq && (i < this.names.length); i++)
             eq = (this.names[i] == other.names[i]) ||
                  (this.names[i] != null && other.names[i] != null &&
                  (this.names[i].equals(other.names[i])));
       }
         
       return eq;
      }
      return false;
  }
  public int hashCode() 
  {
      int hash = 1527217561;
      if (this.names != null) {
        // The length is mixed in before the elements and null elements are skipped, so {null,"a"}
        // and {"a",null} hash alike, though equals tells them apart.
        hash = 31*hash + this.names.length;
        for (int i=0; i<this.names.length; ++i) {
          if (this.names[i] != null)
            hash = 31*hash + this.names[i].hashCode();
        }
      }
      return hash;
  }
} // class InvalidProperties
