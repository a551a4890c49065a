/*
 * Per-connection state kept as a protocol connection cookie. Message-in tokens are stored in a map
 * keyed by SubjectKey, which reduces a Subject to its principal and privileges, so different
 * Subject objects with the same identity share one entry. It also hands out strictly increasing
 * context ids and holds the current authenticator; replacing the authenticator discards every
 * stored token. Adding, removing, lookup and id generation are synchronized on this object.
 */
package com.borland.security.csiv2;

import com.borland.security.core.AuthenticationContext;
import com.borland.security.spi.IdentityAdapter;
import com.borland.security.spi.Privileges;
import com.mivotro.vbroker.GIOP.ProtocolConnectionCookie;
import com.mivotro.vbroker.orb.ORB;

import java.security.Principal;
import java.util.HashMap;

import javax.security.auth.Subject;

public class ClientConnectionContext implements ProtocolConnectionCookie
{
  /**
   * Maps SubjectKey to CSIV2MessageToken; it is replaced rather than cleared when the
   * authenticator changes.
   */
  private HashMap _messageInContexts = new HashMap();
  private ORB _orb;

  private Object _authenticator;

  /**
   * Last id handed out, so the next one can be forced above it.
   */
  private long _lastClientContextId;

  public void dismiss()
  {
  }

  public ClientConnectionContext( ORB orb, Object authenticator)
  {
    _orb = orb;
    _authenticator = authenticator;
  }

  /**
   * Synchronized, and each call returns an id greater than the previous one.
   */
  public synchronized long getNextClientContextId()
  {
    // the current time serves as the context id, bumped when it would repeat
    long id = System.currentTimeMillis();
    // With a last id of 1000 and the clock still at 1000, the result is 1001; a clock that steps
    // back to 990 also gives 1001.
    if( id <= _lastClientContextId)
    {
      id = _lastClientContextId + 1;
    }
    _lastClientContextId = id;
    return id;
  }

  public synchronized void addMessageInContext( Subject subject, CSIV2MessageToken messageInToken)
  {
    // A new key is built on every call, so lookups depend on SubjectKey equality rather than on
    // the Subject instance, and a second token for the same identity replaces the first.
    _messageInContexts.put( new SubjectKey( subject), messageInToken);
  }

  public synchronized void removeMessageInContext( Subject subject)
  {
    _messageInContexts.remove( new SubjectKey( subject));
  }

  /**
   * Like add and remove, this lookup is synchronized.
   */
  public synchronized CSIV2MessageToken getContext( Subject subject)
  {
    return (CSIV2MessageToken) _messageInContexts.get( new SubjectKey( subject));
  }

  public void setClientAuthnToken( Object authenticator)
  {
    // discard the established contexts when the client changes identity
    if( _authenticator != authenticator)
    {
      _authenticator = authenticator;
      _messageInContexts = new HashMap();
    }
  }

  /**
   * Principal and privileges are computed once, when the key is built, and later comparisons use
   * only those values.
   */
  class SubjectKey
  {
    public Subject subject;
    private Principal principal;
    private Privileges privileges;

    public SubjectKey( Subject subject)
    {
      this.subject = subject;
      if( subject == null)
      {
        principal = null;
        privileges = null;
      }
      else
      {
        // Takes the context's adapter and falls back to its authentication mechanism; with
        // neither, principal and privileges stay null, and such a key matches only other keys
        // whose principal and privileges are both null.
        AuthenticationContext authctx = AuthenticationContext.get( subject);
        IdentityAdapter identityAdapter = authctx.getAdapter();
        if( identityAdapter == null)
        {
          identityAdapter = authctx.getAuthenticationMechanism();
        }
        if( identityAdapter != null)
        {
          principal = identityAdapter.getPrincipal( subject);
          privileges = identityAdapter.getPrivileges( subject);
        }
      }
    }

    public int hashCode()
    {
      // Uses only the principal; since equal keys must have equal principals, equal keys always
      // hash alike.
      return principal == null ? 0 : principal.hashCode();
    }

    public boolean equals( Object other)
    {
      if( other == this)
      {
        return true;
      }
      if( other == null || !( other instanceof SubjectKey))
      {
        return false;
      }
      SubjectKey key = (SubjectKey) other;

      boolean result = false;
      if( key.principal == this.principal)
      {
        result = true;
      }
      else if( key.principal == null)
      {
        // this.principal must b non-null
        result = this.principal == null;
      }
      else
      {
        result = key.principal.equals( this.principal);
      }
      // A principal mismatch ends the comparison before privileges are examined.
      if( result?false:true)
        return false;
      if( key.privileges == this.privileges)
      {
        result = true;
      }
      else if( key.privileges == null)
      {
        // this.privilege must b non-null
        result = false;
      }
      else if( this.privileges == null)
      {
        result = false;
      }
      else
      {
        // Distinct non-null privileges match only when subject name, attributes and DN attributes
        // are all equal; a null on exactly one side is a mismatch.
        result = true
          && key.privileges.getSubjectName().equals( this.privileges.getSubjectName())
          && key.privileges.getAttributes().equals( this.privileges.getAttributes())
          && key.privileges.getDNAttributes().equals( this.privileges.getDNAttributes());
      }
      return result;
    }


  }


}
