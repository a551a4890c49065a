package com.borland.security.provider;

import com.borland.security.Wallet;
import com.borland.security.spi.Privileges;

import java.io.Serializable;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Concrete implementation of a Wallet that represenents a password-identity combination for a particular target realm.
 * Two additional constructors exist: one takes an array of groups as input; the other requires a Map of 
 * attributes. These are then made available to the ASPI authorization server for the purpose of evaluating authorization policies. 
 */
public class IdentityWallet implements Wallet, Serializable
{
    /**
     * Construct an Identity object with the specified username password combination for the specified 
     * target realm. The password is held in a character array, so that it can be erased by {@link #destroy()}.
     *
     * @param  username  	Username on the resource
     * @param  password	Password on the resource
     * @param  realm 		Realm for username and password
     */
    public IdentityWallet(String username, char[] password, String realm) {
        // The array is kept by reference, not copied, so destroy() zeroes the caller's array too.
        _user = username;
        _pass = password;
        _realm = realm;
		_attributes = null;
    }


    /**
     * Constructs an IdentityWallet with the specified username for the specified 
     * target realm. The supplied password is not stored.
     * The caller's virtual group memberships should be specified in groups.
     * These virtual group membershisps will be made available 
     * to the ASPI authorization server for the purpose of evaluating
     * authorization policies.
     *
     * @param  username   Username on the resource
     * @param  password   Ignored
     * @param  realm Realm for username and password
     * @param  groups     An array of groups which the client belongs to
     */
    public IdentityWallet(String username, char[] password, String realm,String[] groups) {
       // The password is dropped here; populateSubject then adds a Privileges object rather than a
       // PasswordCredential.
       this(username, realm,groups);
    }

    /**
     * Constructs an IdentityWallet with the specified username and attributes for the specified 
     * target realm. No password is held.
     * These attributes will be made available 
     * to the ASPI authorization server for the purpose of evaluating
     * authorization policies.
     *
     * @param  username   Username on the resource
     * @param  realm Realm for username and password
     * @param  attributes     A map representing the caller's attributes
     */
    public IdentityWallet(String username, String realm,Map attributes) {
        // With no password, populateSubject takes the Privileges path and copies these attributes
        // under lower-cased keys.
        _user = username;
        _pass = null;
        _realm = realm;
        _attributes = attributes; 
    }
    
    
    /**
     * Constructs an IdentityWallet with the specified username for the specified 
     * target realm. 
     * The caller's virtual group memberships should be specified in groups.
     * The virtual group membershisps will be made available 
     * to the ASPI authorization server for the purpose of evaluating
     * authorization policies.
     *
     * @param  username   Username on the resource
     * @param  realm Realm for username and password
     * @param  groups     An array of groups which the client belongs to
     */
    public IdentityWallet(String username, String realm,String[] groups) {
        // _pass stays null, so this wallet also yields a Privileges object rather than a
        // PasswordCredential.
        _user = username;
        _realm = realm;
        _attributes =  new HashMap();
        // A null or empty groups array leaves an empty map with no "group" entry, which makes
        // getGroups() throw.
        if (groups != null && groups.length > 0) { 
          // Duplicate group names collapse into one entry of the set.
          Set s = new HashSet();
          for(int i=0;i < groups.length;i++) {
           s.add(groups[i]); 
          }
          _attributes.put("group", s);
        }
    }
    
       
    /**
     * Get the username contained in this Wallet.
     *
     * @return username identity held by this wallet.
     */
     String getUser() {
         return _user;
     }

     /**
     * Get the password this Wallet contains.
     *
     * @return the password associated with this wallet, in the form of a char array.
     */
    char[]  getPassword() {
         return _pass;
     }


	
    /**
     * Populate a specified subject with the appropriate Principal and Credential objects. The 
     * credential object is either a Privileges object or a PasswordCredential object 
     * (depending on the type of wallet).
     *
     * @param  subject  The subject which will contain the Principal and Credential objects.
     */
    public void populateSubject(Subject subject)
    {
         GSSUPTarget target = new GSSUPTarget (_realm);
         UserPrincipal up = new UserPrincipal(this._user, target);
         up.setUseShortname(_useShortname);
         // The principal is added in both branches, with the same realm target as any password
         // credential.
         subject.getPrincipals().add(up);

         if (this._pass != null) {
	 		    // Any existing PasswordCredential for the same target is removed first, so a
	 		    // subject holds at most one per realm.
	 		    Iterator i = getPrivateCredentials(subject,null).iterator();
            Object o = null;
            for(; i.hasNext(); ) {
               o = i.next();
               if ( ((o instanceof PasswordCredential)) && (((PasswordCredential)o).target().equals(target))) {
                   i.remove();
               }
            }
            PasswordCredential pc  = new com.borland.security.provider.PasswordCredential(_user, _pass, target);
            getPrivateCredentials(subject,null).add(pc);
         }
		else {
                  // Privileges is named from up.getName(), so the name is "user" or "user@realm"
                  // depending on the shortname setting.
                  Privileges privileges = new Privileges(up.getName(),
                                        subject);
                  // put all of the attributes from the principal in the newly created
                  // Privileges object
                  privileges.setDNAttributes(up.getAsMap());
                  if (this._attributes != null) {
                    // Keys are lower-cased; two keys that differ only in case end up as one entry,
                    // and which value wins depends on iteration order.
                    Map lowerCaseAttributes = new HashMap();
                    Object o = null;
                    for(Iterator j = _attributes.keySet().iterator();j.hasNext();) {
                       // The cast assumes every attribute key is a String; any other key type
                       // throws ClassCastException.
                       String key =(String)j.next();
                       // remove any case delimitation of attr. type so that all lookup can be in lower-case
                       lowerCaseAttributes.put(key.toLowerCase(),_attributes.get(key)); 
                    }
                   // Now add them to the Privileges
                   privileges.getAttributes().putAll(lowerCaseAttributes);
                   }
                  subject.getPublicCredentials().add(privileges);
          }
    }

    
     /**
     * Get the target realm for which this wallet is valid.
     *
     * @return  The target realm for which this wallet is valid.
     */
    public String getTarget()
     {
     return _realm;
     } 	

     Map getAttributes() {
       return _attributes;
     }
  
     String[] getGroups() {
      String[] groups = new String[0];
      // Assumes the "group" entry exists and holds a Set; a wallet built without groups, or with
      // an attribute map lacking it, throws here.
      return (String[])((Set)_attributes.get("group")).toArray(groups);
      }
      
    /**
     * Destroy data associated with this object. This method should securely erase the password
     * held by this object.
     */
	public void destroy()
	{
		if ( _pass != null ) {
			// The array is zeroed before the reference is dropped, so the caller's shared array is
			// cleared as well.
			Arrays.fill(_pass, (char)0);
			_pass = null;
		}
		_destroyed = true;
	}


    /**
     * Check if this object is destroyed. This would be true if the destroy() method was
     * called on this instance
     *
     * @return boolean indicating whether this object has been destroyed or not.
     */
    public boolean isDestroyed()
     {
     return _destroyed;
     }


    /**
     * Compare contents for equality.
     * 
     * @param o another object whose contents are compared against this Wallet's contents.
     * @return boolean value indicating whether the contents are equal or not.
     */
     public boolean equals(Object o)
     {
     if (o == this)
        return true;

     if (o== null || !(o instanceof IdentityWallet))
        return false;

     IdentityWallet soi = (IdentityWallet) o;

     if (!(( soi._user == null && this._user == null ) ||
         (this._user != null && soi._user != null && this._user.equals(soi._user))))
        return false;

     // Passwords are compared by content, so two wallets holding equal passwords in different
     // arrays are equal.
     if (!(( soi._pass == null && this._pass == null ) ||
         (this._pass != null && soi._pass != null && this._pass.length == soi._pass.length &&
          Arrays.equals(this._pass,soi._pass))))
        return false;

     if (!(( soi._realm == null && this._realm == null ) ||
         (this._realm != null && soi._realm != null && this._realm.equals(soi._realm))))
        return false;

     if (!(( soi._attributes == null && this._attributes == null ) ||
         (this._attributes != null && soi._attributes != null && this._attributes.equals(soi._attributes))))
        return false;

     return true;
     }

    /**
     * Reading a Subject's private credentials is permission-checked, so the lookup runs in a
     * privileged block under this class's permissions.
     */
    private Set getPrivateCredentials(final Subject s, final Class c) {
            return (Set) AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                            if (c != null) {
                                    return s.getPrivateCredentials(c);
                            }
                            else {
                                    return s.getPrivateCredentials();
                            }
                    }
            });
    }

    
    /**
     * Textual representation of this object.
     *
     * @return a textual representation of this instance.
     */
    public String toString()
    {
	if (_destroyed) {
	    return new String("IdentityWallet { DESTROYED }");
	}
	
        // The password is reported only as assigned or not, so it never appears in log output.
        return new String("IdentityWallet { user==" + _user + " password==" +
                ( ( _pass != null && _pass.length > 0) ? "<assigned>" : "<not assigned>" ) +
                " realm==" + _realm + " number of AVAs==" + (_attributes == null ? 0 : _attributes.size()) + "}");
    }

    public void setUseShortname(Boolean useShortname) {
        _useShortname = useShortname;
    }

    /**
     * The username field of this Wallet.
     */
    private String _user;

    /**
     * The password (if any) that this Wallet contains.
     */
    private char[] _pass;
    
    /**
     * The target realm for which this wallet is valid.
     */
    private String _realm;

     
    /**
     * Attributes, an alternative to username and password
     */
    private Map _attributes;   
    
    private boolean _destroyed = false;

    /**
     * Null means "not set", letting UserPrincipal fall back to the system-property default.
     */
    private Boolean _useShortname; 
}
