/*
 * Authenticates a username and password by binding to an LDAP directory through validateUP, then
 * resolves the user's DN and loads that user's attributes and roles. getOptions derives a search
 * base from the domain name when none is configured, so "corp.example.com" becomes
 * "DC=corp,DC=example,DC=com". moduleLogin maps the entered name with getLoginName and binds. If
 * the DN is not yet known, it finds it with getDN, then calls populateAttributes, which gathers
 * user attributes, runs each configured group query and moves any "role" value into the subject's
 * roles. The _userName and _userDN fields set during login are read later by getDN and
 * populateAttributes.
 */
package com.borland.security.provider.authn;

import com.borland.security.LOG;
import com.borland.security.provider.DNPrincipal;
import com.borland.security.provider.PasswordCredential;
import com.mivotro.vbroker.util.VBLogLevel;

import java.security.Principal;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.security.auth.login.LoginException;

public class ADLoginModule extends LDAPLoginModule {

	/**
	 * Runs after the base options are read; when no search base is configured, domainname must be
	 * set, because formatBaseName splits it.
	 */
	protected void getOptions() throws Exception {
		super.getOptions();
		_domainName = (String) _options.get("domainname");
		if (_searchBase == null) {
			_searchBase = formatBaseName();
		}

	}

	protected Principal moduleLogin(PasswordCredential credential) throws LoginException {
		Principal userPrincipal = null;
		if (credential != null) {

			_userName = getLoginName(credential.username());

			// A null context means the bind failed; the method then logs the failure and returns
			// null instead of throwing.
			_ctx = validateUP(_contextFactory, _providerUrl, _userName, credential.toCharArray(), true);
			if (_ctx != null) {
				if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
					LOG._logger.info(null, "ADLoginModule: authentication succeeded");
				}

				// The DN search runs only when getLoginName did not already supply the DN.
				if (_userDN == null || _userDN.trim().equals("")) {
					_userDN = getDN(_ctx);
				}
				if (_userDN == null) {
					throw new LoginException("Failed to get DN!");
				}

				userPrincipal = null;
				// Any exception from building the principal or loading attributes becomes a
				// LoginException; an existing LoginException is rethrown unchanged.
				try {
					userPrincipal = new DNPrincipal(_userDN, credential.target());
					populateAttributes(_ctx, _userDN);

				} catch (Exception e) {
					if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
						LOG._logger.debug("Exception", e);
					}
					if (e instanceof LoginException) {
						throw (LoginException) e;
					} else {
						throw new LoginException("Failed to retrieve attributes [" + e.getMessage() + "]");
					}
				}
				if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
					LOG._logger.info(null, "ADLoginModule: getAttributes succeeded");
				}
				return userPrincipal;

			} else if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
				LOG._logger.err(null, "ADLoginModule: authentication failed");
			}
		}
		return userPrincipal;
	}

	private String getDN(InitialDirContext ctx) {
		String name = null;
		// the user name is passed as a filter argument so that it gets escaped
		String search = "userPrincipalName={0}";
		try {
			// Searches the whole subtree under the base for entries whose userPrincipalName equals
			// the login name; only the first match is used.
			NamingEnumeration results = ctx.search(_searchBase, search, new Object[] { _userName }, getSearchControls(SearchControls.SUBTREE_SCOPE, new String[] { "dn" }));
			if (results.hasMore()) {
				SearchResult sr = (SearchResult) results.next();
				// The result name is relative to the search base, so the base is appended, e.g.
				// "CN=Alice,OU=Users" gives "CN=Alice,OU=Users, DC=corp,DC=example,DC=com".
				name = sr.getName() + ", " + _searchBase;
			}
			results.close();
		} catch (Exception e) {
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				LOG._logger.debug("Exception", e);
			}
		}
		return name;
	}

	private void populateAttributes(InitialDirContext ctx, String dn) {

		// the DN is passed as a filter argument so that it gets escaped
		String search = "dn = {0}";
		try {

			NamingEnumeration at = ctx.search(_searchBase, search, new Object[] { dn }, getSearchControls(SearchControls.SUBTREE_SCOPE, _userAttrs));

			if (at == null) {
				return;
			}
			Map attrs = new HashMap();

			while (at.hasMore()) {
				Attributes attribs = ((SearchResult) at.next()).getAttributes();
				if (attribs != null && attribs.size() != 0) {
					NamingEnumeration ae = attribs.getAll();
					while (ae.hasMore()) {
						Attribute obj = (Attribute) ae.next();
						// Keys are lowercased, so a directory attribute named "Role" still matches
						// the "role" lookup below.
						String id = obj.getID().toLowerCase();
						// Multi-valued attributes are stored as a Set of values, and single-valued
						// ones as the bare value.
						if (obj.size() > 1) {
							NamingEnumeration enumm = obj.getAll();
							Set set = new HashSet();
							while (enumm.hasMore()) {
								set.add(enumm.next());
							}
							enumm.close();
							attrs.put(id, set);
						} else {
							attrs.put(id, obj.get());
						}
					}
					ae.close();
				}
			}
			at.close();

			// Each _attrsquery entry maps an attribute name to a filter pattern whose {0} receives
			// the escaped DN, so "(member={0})" collects the cn of every entry listing the user;
			// the result replaces any same-named user attribute.
			Iterator itr = _attrsquery.entrySet().iterator();
			Map.Entry entry = null;
			while (itr.hasNext()) {
				entry = (Map.Entry) itr.next();
				String key = ((String) entry.getKey()).toLowerCase();
				String ldapquery = (new MessageFormat((String) entry.getValue())).format(new String[] { escapeFilterValue(dn) });

				NamingEnumeration enumm = ctx.search(_searchBase, ldapquery, getSearchControls(SearchControls.SUBTREE_SCOPE, new String[] { "cn" }));
				if (enumm == null) {
					continue;
				}
				Set set = new HashSet();
				while (enumm.hasMore()) {
					Attributes attribs = ((SearchResult) enumm.next()).getAttributes();
					if (attribs != null && attribs.size() != 0) {
						Attribute a = attribs.get("cn");
						if (a == null) {
							continue;
						}
						set.add(a.get());
					}
				}
				enumm.close();
				attrs.put(key, set);
			}

			// now check if any of the attributes is role, add it to the roles
			Object role = attrs.get("role");
			if (role != null) {
				Set roleSet = null;
				if (role instanceof Set) {
					roleSet = (Set) role;
				} else if (role instanceof String) {
					roleSet = new HashSet();
					roleSet.add(role);
				}
				if (roleSet != null) {
					setRoles(roleSet, _subject);
					attrs.remove("role");
				}
			}
			// Results reach the shared attributes only if every search succeeded; any exception
			// calls Close and merges nothing.
			_attributes.putAll(attrs);
		} catch (Exception e) {
			Close();
			if (_debug) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Any attribute other than "DN" is rejected.
	 */
	private String getLoginName(String userName) throws LoginException {
		if (_userNameAttribute == null) {
			return userName + "@" + _domainName;
		}
		if (_userNameAttribute.equalsIgnoreCase("DN")) {

			_userDN = userName;
			return userName;
		} else {
			throw new LoginException("Bad username attribute in configuration");
		}
	}

	/**
	 * Each dot-separated label becomes "DC=label,", and the final comma is cut off.
	 */
	private String formatBaseName() {
		StringBuffer ret = new StringBuffer();
		String[] tokens = _domainName.split("\\.");
		for (int i = 0; i < tokens.length; i++) {
			ret.append("DC=" + tokens[i] + ",");
		}
		return ret.substring(0, ret.length() - 1);
	}

	private String _userDN;
	private String _userName;
	private String _domainName;
}
