/*
 * Authenticates a user against an LDAP directory in two binds: an anonymous search finds the
 * user's DN from the login name, then a bind with that DN and the supplied password proves the
 * password. On success the bound context is searched again, and the user's attributes, the results
 * of extra filter queries and some DN components are collected into a map from which a DNPrincipal
 * is built. A role attribute goes to setRoles. Options are read once in initialize, and _ctx is
 * the single shared directory context, closed by Close after each phase and by populateAttributes.
 */
package com.borland.security.provider.authn;

import com.borland.security.LOG;
import com.borland.security.provider.DNPrincipal;
import com.borland.security.provider.PasswordCredential;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.VBLogLevel;

import java.security.Principal;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;

/**
	LDAP Login Module
	- connects to LDAP server to get user DN
	- if this fails, exits
	- if it succeeds, does a bind with user DN &
	  passed password as credentials
	- if it succeeds, getAttributes()
*/
public class LDAPLoginModule extends RootLoginModule {

    /**
        Override JAAS Spec method
    */
	public  void initialize(Subject subject, CallbackHandler callbackHandler,
							Map sharedState, Map options) {
		super.initialize(subject,callbackHandler,sharedState,options);
		// Errors while reading options are only printed in debug mode; a missing providerurl makes
		// getOptions throw before later options are read.
		try {
			getOptions();
		} catch (Exception e) {
			if (_debug) e.printStackTrace();
		}
	}

    /**
        Initialize module variables
    */
	protected void getOptions() throws Exception {
		_contextFactory= (String)_options.get("initialcontextfactory");
		_providerUrl=(String)_options.get("providerurl");
		
		if ( _providerUrl.toLowerCase().startsWith("ldaps") && System.getProperty("java.version").compareTo("1.4.2") < 0 )
		{
			_providerUrl = "ldap"+_providerUrl.substring(5);
			_needSSLWorkAround = true;
			
		}
		_searchBase = (String)_options.get("searchbase");
		_userNameAttribute = (String)_options.get("usernameattribute");
		
		// The user search filter wraps the configured attribute name; with usernameattribute uid
		// it becomes (uid={0}), which is filled with the escaped login name.
		_userNameQuery = new MessageFormat("("+_userNameAttribute+"={0})");
		// cn is always requested, since getAttributes moves it into the principal's DN map.
		// Splitting on spaces and commas and passing the names through a HashSet removes
		// duplicates, such as a second cn.
		String attrList = (String)_options.get("userattributes")+", cn";

		_userAttrs = StringFunctions.toStringArray(attrList," ,");
		HashSet hs = new HashSet();
		for ( int i = 0; i < _userAttrs.length; i ++ )
			hs.add(_userAttrs[i]);

		_userAttrs = (String [])hs.toArray(new String [hs.size()]);

		for ( Iterator mit = _options.entrySet().iterator(); mit.hasNext(); )
		{
			Map.Entry me = (Map.Entry)mit.next();
			String skey = (String) me.getKey();
			// Every option whose key starts with query holds attributename=filter, split at the
			// first equals sign; for example groups=(member={0}) stores the filter (member={0})
			// under groups, and getAttributes later fills {0} with the user's DN. Entries without
			// an equals sign are logged and skipped.
			if ( skey.startsWith("query") )
			{
				String key = (String)me.getValue();
				int index = key.indexOf('=');
				if ( index == -1 )
				{					
					if ( (LOG._logger != null) && LOG._logger.isLoggingAllowed( VBLogLevel.ERR ) )	
						LOG._logger.err(null,"LDAPLoginModule: query ["+key+"format incorrect. It should be <attributename>=<value>");
					continue;											
				}
				_attrsquery.put( key.substring(0,index),  key.substring(index+1));				
			}

		}

	}

    /**
        Connect to LDAP to get user DN, then try to connect with user
        DN and passed password as credentials
    */
	protected Principal moduleLogin(PasswordCredential uc) throws LoginException {
		if ( uc != null )
		{	
			String DN;
			try {
				// The anonymous context opened by getDN is closed whether or not a DN was found,
				// before the user bind opens a new one.
				DN = getDN(uc.username());
			} finally {
				Close();
			}
			/** Connect to LDAP with DN/passwd **/
			_ctx = validateUP(_contextFactory,_providerUrl,DN,uc.toCharArray(),true);
			if ( _ctx != null )
			{						
				if ( (LOG._logger != null) && LOG._logger.isLoggingAllowed( VBLogLevel.INFO ) )	
						LOG._logger.info(null,"LDAPLoginModule: authentication succeeded");
				DNPrincipal p=null;
				try {
					// A null principal means attribute collection failed and has already closed
					// the context, and it is reported as a LoginException; other exceptions are
					// wrapped with their message.
					p = getAttributes(_ctx,uc,DN);
					if (p == null) {
						throw new LoginException("Unable to create principal");
					}
				} catch (LoginException e) {
					if (_debug) e.printStackTrace();
					throw e;
				} catch (Exception e) {
					if (_debug) e.printStackTrace();
					throw new LoginException("Failed to retrieve attributes[" + e.getMessage() + "]");
				}
				if ( (LOG._logger != null) && LOG._logger.isLoggingAllowed( VBLogLevel.INFO ) )	
						LOG._logger.info(null,"LDAPLoginModule: getAttributes succeeded");
				return p;
			}
			else{
				if ( (LOG._logger != null) && LOG._logger.isLoggingAllowed( VBLogLevel.ERR ) )	
						LOG._logger.err(null,"LDAPLoginModule: authentication failed");
			}
		}

        return null;
    }

	 /**
        Closes the directory context
    */
    protected void populateAttributes(Principal p) {
	    // The context bound as the user stays open until this point, so getAttributes can search
	    // with the user's own rights.
	    Close();
		
    }
     /**
       Internal method which return DN of the user name
    */
	protected String getDN(String name)throws LoginException{
	
		if (_userNameAttribute == null)
			throw new LoginException("NULL value for userNameAttribute!");

		/** If its already DN, return it **/
		if (_userNameAttribute.equalsIgnoreCase("DN"))
			return name;

		try{
			// This search binds with no principal or credentials, so the directory must allow
			// anonymous searches under the search base.
			Hashtable env = new Hashtable(3);
			env.put(Context.INITIAL_CONTEXT_FACTORY, _contextFactory);
			env.put(Context.PROVIDER_URL, _providerUrl);
			
			if ( _needSSLWorkAround )
				env.put(Context.SECURITY_PROTOCOL, "ssl");
				
			_ctx=new InitialDirContext(env);
			/** Search */
			String query = _userNameQuery.format( new String [] { escapeFilterValue(name) } );
			NamingEnumeration result = 	_ctx.search(_searchBase,query, getSearchControls(SearchControls.SUBTREE_SCOPE, null ) );
			// Only the first match is used. Its name is relative to the search base, so uid=jo
			// found under ou=people,dc=example becomes uid=jo,ou=people,dc=example.
			while (result.hasMore()) {
				SearchResult match = (SearchResult) result.next();
				/** Build The DN */
				String DN = match.getName();
				DN += "," + _searchBase;
				result.close();
				return DN;
			}
		}catch(Exception e){	
			if ( (LOG._logger != null) && 
					LOG._logger.isLoggingAllowed( VBLogLevel.DEBUG ) )			    
                    LOG._logger.debug("Exception", e  );
			throw new LoginException("Error retrieving DN "+e.getMessage());
		}
		// Reached when the search returns nothing, with the same message as a wrong password, so a
		// missing user is not told apart from a bad password.
		throw new LoginException("Bad username or password");
	}

    /**
        Validate a given Principal name and a password by
        trying to connect to LDAP
    */
	protected InitialDirContext validateUP(String conFactory, String providerUrl, String DN, char password[], boolean addDN)throws LoginException {
		try{
			Hashtable env = new Hashtable(5);
			// A null, empty or whitespace-only password is refused before connecting, because an
			// LDAP simple bind with an empty password is treated as an unauthenticated bind and
			// can succeed without checking the user.
			if ( password == null || 
				 password.length == 0 ||
				 (new String(password)).trim().equals("") )			
				throw new LoginException("Password is empty!");

			env.put(Context.SECURITY_CREDENTIALS, new String(password));
			env.put(Context.INITIAL_CONTEXT_FACTORY, conFactory);
			env.put(Context.PROVIDER_URL, providerUrl);
			
			if ( _needSSLWorkAround )
				env.put(Context.SECURITY_PROTOCOL, "ssl");
			
			// A null DN leaves the security principal unset, so only the credentials are sent.
			if ( DN != null )
				env.put(Context.SECURITY_PRINCIPAL, DN);

			// Creating the context performs the bind; a rejected password surfaces as a
			// NamingException, which is wrapped here in a LoginException.
			return new InitialDirContext(env);
		}
		catch(Exception e){
			if ( (LOG._logger != null) && 
					LOG._logger.isLoggingAllowed( VBLogLevel.DEBUG ) )			    
                    LOG._logger.debug("Exception", e  );	
			throw new LoginException("User Authentication Failed [" + e.getMessage() + "]");
		}
	}
    /**
        Creates a principal and adds
        attributes obtained from LDAP query
    */
	protected DNPrincipal getAttributes(InitialDirContext ictx,PasswordCredential uc,String DN){
		NamingEnumeration result;
		try{
	
			/** Search for the user's entry */

			boolean isDN = _userNameAttribute.equalsIgnoreCase("DN");
			// In DN mode the user's own entry is read with a base-object search. Otherwise the
			// login name is searched for again under the search base, now bound as the user and
			// returning only the configured attributes.
			String query = isDN ? "(objectClass=*)" : _userNameQuery.format( new String [] { escapeFilterValue(uc.username()) } );
			result = ictx.search(isDN ? DN : _searchBase,query,getSearchControls(isDN ? SearchControls.OBJECT_SCOPE : SearchControls.SUBTREE_SCOPE,_userAttrs) );
			if (result == null)
				return (DNPrincipal) createDNPrincipal(uc,DN);

			Map attrs = new HashMap();
			while (result.hasMore()) {                                                                                                                                               
				SearchResult match = (SearchResult) result.next();                                                                                                           
				Attributes attribs = match.getAttributes();
				if (attribs == null || attribs.size() == 0)
					continue;
				NamingEnumeration ne = attribs.getAll();
				while ( ne.hasMore() ) 
				{
					Attribute attribute = (Attribute)ne.next();
					// Attribute ids are lower-cased so the later lookups of cn and role match
					// whatever casing the directory uses. Multi-valued attributes become a set and
					// single values are stored as they are; a later entry with the same id
					// overwrites an earlier one.
					String attrid = attribute.getID().toLowerCase();
					if ( attribute.size() > 1 )
					{
						NamingEnumeration vals = attribute.getAll();
						HashSet aval = new HashSet();
						while( vals.hasMore() )
						{
							Object val = vals.next();
							aval.add(val);
						}
						vals.close();
						attrs.put( attrid , aval );
					}
					else
						attrs.put(attrid, attribute.get() );
				}
                ne.close();
			}
            result.close();

			for ( Iterator mit = _attrsquery.entrySet().iterator(); mit.hasNext(); )
			{
				Map.Entry me = (Map.Entry)mit.next();
				String attrid = ((String)me.getKey()).toLowerCase();
				// Only the DN is substituted, escaped for filter syntax.
				String value = new MessageFormat( (String)me.getValue() ).format( new String [] { escapeFilterValue(DN) } );
				// Each query returns only cn, and the cn values of all matches are stored as a set
				// under the query's lower-cased key, overwriting any directory attribute of that
				// name; a query with no matches adds nothing.
				result = ictx.search(_searchBase,value,getSearchControls(SearchControls.SUBTREE_SCOPE, new String [] { "cn" } ) );
				if (result == null)
					continue;
				
				HashSet hs = new HashSet();
				while (result.hasMore()) {	     			     
					SearchResult match = (SearchResult) result.next();
					Attributes attribs = match.getAttributes();
					if (attribs == null || attribs.size() == 0)
						continue;
					Attribute a = attribs.get("cn");
					if ( a == null )
						continue;
					hs.add( a.get() );
				}
				result.close();
				if ( hs.size() > 0 )
					attrs.put( attrid , hs );
			}

			// DN components other than cn, l, st, o, ou, c, street and uid are moved from the DN
			// map into the attribute map, so a dc component becomes an attribute while uid stays
			// in the DN.
			Map dnmap = DNPrincipal.parseDN(DN);			
			for ( Iterator it = dnmap.entrySet().iterator(); it.hasNext(); )
			{
				Map.Entry me = (Map.Entry)it.next();
				String skey = (String) me.getKey();
				skey = skey.toLowerCase();
				if ( !(skey.equals("cn") || skey.equals("l") || skey.equals("st") || skey.equals("o") ||  skey.equals("ou") || skey.equals("c") || skey.equals("street") || skey.equals("uid")) )
				{
					attrs.put(skey, me.getValue());
					it.remove();
				}
			}
			
			/** Move CN from the attributes into the DN map **/
			Object st = attrs.remove("cn");
			// Since cn is always requested, the entry's cn replaces any cn taken from the DN
			// itself.
			if ( st != null )
				dnmap.put("cn",st);

			/** Role check **/
			st = attrs.get("role");
			// A role attribute holding either a set or a single string is handed to setRoles and
			// then removed, so it is not also stored as an ordinary attribute; a value of any
			// other type stays in the map.
			if ( st != null )
			{
				Set role = null;
				if (st instanceof Set)
				{
					role = (Set)st;

				}
				else if (st instanceof String )
				{
					role = new HashSet();
					role.add(st);
				}

				if ( role != null )
				{
					setRoles(role,_subject);
					attrs.remove("role");
				}
			}
			DNPrincipal p = (DNPrincipal)createDNPrincipal(uc,dnmap);

			// The remaining attributes are added to the shared _attributes map after the principal
			// is created.
			_attributes.putAll(attrs);

			return p;
		} catch(Exception se){
			// Any failure closes the user's context and returns null, which moduleLogin reports as
			// a LoginException.
			Close();
			if ( (LOG._logger != null) && 
					LOG._logger.isLoggingAllowed( VBLogLevel.DEBUG ) )			    
                    LOG._logger.debug("Exception", se  );
			return null;
		}
	}

	protected void Close() {
		try{
			if(_ctx!=null)
				_ctx.close();
			// _ctx is cleared even when it was already null, so Close can be called repeatedly; if
			// close throws, the field keeps its value.
			_ctx=null;
		}catch(NamingException e){
			if (_debug) e.printStackTrace();
		}
	}

	protected SearchControls getSearchControls(int scope,String [] attribs)
	{
		SearchControls ctrls = new SearchControls();
		ctrls.setSearchScope(scope);
		// A null attribute array requests every attribute, as in getDN, which only needs each
		// entry's name.
		ctrls.setReturningAttributes(attribs);
		return ctrls;

	}

	/* Escapes the characters that are special in an LDAP search filter value */
	protected static String escapeFilterValue(String value)
	{
		// Backslash, asterisk, parentheses and NUL each become a backslash followed by two hex
		// digits, as the LDAP filter syntax requires. A login name a*b is therefore searched as
		// a\2ab and cannot widen the filter, and null passes through unchanged.
		if ( value == null )
			return null;
		StringBuffer sb = new StringBuffer();
		for ( int i = 0; i < value.length(); i++ )
		{
			char c = value.charAt(i);
			switch ( c )
			{
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The one directory context shared by getDN, moduleLogin and getAttributes; only one
	 * connection is open at a time.
	 */
	protected InitialDirContext _ctx=null;
	protected String _contextFactory=null;
	protected String _providerUrl=null;
	protected String _searchBase=null;
	protected String _userNameAttribute=null;
	protected String [] _userAttrs = null;
	protected MessageFormat _userNameQuery = null;
	/**
	 * Filter patterns from the query options, keyed by the attribute id their results fill.
	 */
	protected HashMap _attrsquery = new HashMap();
	/**
	 * Set by getOptions when an ldaps URL was rewritten to ldap; both context builders then add
	 * the SSL security protocol.
	 */
	protected boolean _needSSLWorkAround = false;
}
