/*
 * User exception carrying one string field, repository_id. The no-argument and one-argument
 * constructors set the message to ChannelExceptionHelper's id; the reason constructor appends a
 * space and the reason. toString, equals and hashCode look only at repository_id and ignore the
 * message.
 */
package com.mivotro.vbroker.PortableServerExt;

public final  class ChannelException extends org.omg.CORBA.UserException
{
  
  private static final long serialVersionUID = 1L;
  
  public String repository_id = null;

  public ChannelException ()
  {
    super(ChannelExceptionHelper.id());
  } // ctor

  /**
   * Chains to the no-argument constructor so the message is the bare id, then stores the field.
   */
  public ChannelException (String _repository_id)
  {
    this();
    repository_id = _repository_id;
  } // ctor

  public ChannelException (String reason, String _repository_id)
  {
    super(ChannelExceptionHelper.id() + ' ' + reason);
    repository_id = _repository_id;
  } // ctor
 
  public String toString() 
  {
    StringBuffer buf = new StringBuffer("exception com.mivotro.vbroker.PortableServerExt.ChannelException {");

    buf.append("\n");
    buf.append("java.lang.String repository_id="); 
    // A null field prints as the word null without quotes; a set field is wrapped in double
    // quotes.
    if( this.repository_id != null )  
      buf.append('"'+this.repository_id+'"');
    else
      buf.append((String)null); 
    buf.append("\n");
    buf.append("}");

    return buf.toString();
  }
  
  public boolean equals( java.lang.Object obj )
  {
      if (this == obj) return true;
      if (obj == null) return false;
      
      if (obj instanceof ChannelException) {
       ChannelException other = (ChannelException)obj;
       
       boolean eq = true;

       // Two nulls are equal through the reference test; one null and one set value are unequal.
       eq = eq && 
           ( (this.repository_id == other.repository_id) || (this.repository_id != null && other.repository_id != null && this.repository_id.equals(other.repository_id)) ); 
       return eq;
      }
      return false;
  }
  public int hashCode() 
  {
      int hash = -612016739;
      // A null field leaves the seed unchanged, which matches equals treating two nulls as equal.
      if (this.repository_id != null)
          hash = 31*hash + this.repository_id.hashCode();
      return hash;
  }
} // class ChannelException
