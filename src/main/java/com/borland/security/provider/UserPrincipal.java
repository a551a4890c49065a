package com.borland.security.provider;

import com.borland.security.spi.Target;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A JAAS Principal representing a user who needed 
 * to authenticate to the CSIv2 Security Context
 * using a GSSUP username password combination.
 *
 */

public class UserPrincipal implements Principal {
    
    /**
     * Allow extraction of the principal name as a simple username rather than
     * in the format 'user@realm'. The system property <code>vbroker.security.principal.shortName</code>
     * is used to set the value of the {@link #shortName} flag, which determines the name format.
     */
    private static boolean shortName = false;
    
    static {
        String temp = null;
	// Reading the property may throw a SecurityException; it is ignored and long names stay the
	// default.
	try	{ temp = System.getProperty("vbroker.security.principal.shortName");	} 
        catch (Throwable t) { }
	if ((temp != null) && temp.equalsIgnoreCase("true") ) {
	    shortName = true;
        }
    }

    /**
     * Create a new GSSUP Principal, setting the username and realm 
     * @param username Username for this principal.
     * @param target GSSUP Realm for this principal.
     */
     public UserPrincipal(String username, TargetBase target) {
        _username = username;
        _target = target;
        // populate the attributes 
        _map.put("cn", username);
        _map.put("user", username); 
        _map.put("realm", target.getName());
        _map.put("target",target.getName());
     }

	public void setUseShortname(Boolean useShortname) {
		_useShortname = useShortname;
	}

	/**
	* Get the name of this Principal. 
	* @return String representation of this Principal name.
	*/
     public String getName() {
      // A per-instance setting overrides the system-wide property; null falls back to it.
      if (this._useShortname != null) {
      	if (this._useShortname.booleanValue()) {
      	   return _username;
      	}
      	else {
      		// Example: user "bob" in realm "corp" gives "bob@corp".
      		return _username + '@' + _target.getName();
      	}
      }
      else {
	      if (UserPrincipal.shortName) {
		   return _username;
	      }
	      else {
		   return _username + '@' + _target.getName();
	      }
       }
    }

    /**
     * Get the username of this principal
     * @return String representation of username.
     */
    public String getUserName() { 
    	return _username;
    }


    /**
     * Get the GSSUP Realm of which this Principal is a member.
     * @return Target of this Principal's authenticated realm.
     */
    public Target getTarget() {
	return _target;
    }

    /**
     * Get the Map containing this Principal's attributes.
     * @return Represention of the Principal's attributes.
     */
    public Map getAsMap() {
	return _map;
    }

    /**
     * Get a UTF-8 encoded version of the escaped username contained in this Principal.
     * @return UTF-8 encoded representation of username.
     */
    private byte[] getEncodedUserName() {
        try {
        	return GSSNameFormUtil.escape(_username).getBytes("UTF-8");
        } catch (UnsupportedEncodingException s) {
        }
        return null;
    }

    /**
     * Get the UTF-8 encoded form 'user@realm' of this Principal, with both parts escaped.
     * @return Binary representation of this Principal.
     */
    public byte[] getEncoded() {
	    try {
		    return (GSSNameFormUtil.escape(_username) + "@" + GSSNameFormUtil.escape(_target.getName())).getBytes("UTF-8");
	    } catch (UnsupportedEncodingException s) {

	    }

	    return null;
    }

    /**
     * Determine if this principal is equivalent to a supplied principal
     * @param x Principal to check equality
     */
    public boolean equals(Object x) {
	if ( x instanceof UserPrincipal) {
		UserPrincipal p = (UserPrincipal)x;

		// Another UserPrincipal is compared by username and target, so the name format does not
		// matter.
		return (_username.equals(p._username) && _target.equals(p._target) );
	 }
	else if ( x instanceof Principal ) {
		// Other principals are compared by getName(), which varies with the shortname setting.
		return ((Principal)x).getName().equals(this.getName());
	}
	else
		return false;
    }


    /**
     * @return int Hash code for this Principal.
     */    
    public int hashCode()
	{
	return _username.hashCode();
	}

    /**
     * Get textual representation of this Principal.
     */
     public String toString() {
        return getName();
     }


    /**
     * The username associated with this Principal
     */
    private String                  _username;
    
    /**
     * The target realm to which this Principal belongs
     */
    private TargetBase              _target;
    
    /**
     * Allow access to Principal attributes through a common API.
     */
    private Map                     _map = new java.util.HashMap();    
    
    private Boolean _useShortname;
}
