/*
 * Base JAAS login module that subclasses extend by overriding moduleLogin, moduleLogout,
 * populateAttributes and Close. login reuses a PasswordCredential already in the Subject's private
 * credentials for the realm, or else asks the user through the callback handler, and passes it to
 * moduleLogin, where a null principal means failure. commit builds a Privileges object from the
 * principal's name, its DN map and the collected attributes, and publishes it as a public
 * credential. It then adds the principal and credential to the Subject. State moves between
 * initialize, login, commit or abort, and logout only through instance fields, so that call order
 * is assumed.
 */
package com.borland.security.provider.authn;

import com.borland.security.provider.DNPrincipal;
import com.borland.security.provider.GSSUPTarget;
import com.borland.security.provider.PasswordCredential;
import com.borland.security.provider.UserPrincipal;
import com.borland.security.spi.Privileges;
import com.borland.security.spi.RolePermission;

import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.DestroyFailedException;
import javax.security.auth.Destroyable;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public class RootLoginModule implements LoginModule {
    public RootLoginModule() {
    }

    public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
        _subject = subject;
        _sharedState = sharedState;
        _options = options;
        _callbackHandler = callbackHandler;
        // getRealm reads _subject, so it must run after the assignment above; the realm is the
        // first GSSUPTarget public credential, or null when there is none.
        _realm = getRealm();
        _attributes = new HashMap();

        // Only the trimmed strings true or false, in any case, set the flag; a missing or other
        // value leaves it null, and that null is still handed to every UserPrincipal built here.
        Object shortname = options.get("userprincipal.useshortname");
        _principalShortname = null;
        if (shortname != null && shortname instanceof String) {
            shortname = ((String) shortname).trim();
            if ("true".equalsIgnoreCase((String) shortname)) {
                _principalShortname = new Boolean(true);
            }
            else if ("false".equalsIgnoreCase((String) shortname)) {
                _principalShortname = new Boolean(false);
            }
        }

        // new Boolean(String) is true only for "true" ignoring case, so any other non-empty value
        // such as "yes" switches debugging off.
        String debug = (String) _options.get("debug");
        if (debug != null && !debug.equals("")) {
            _debug = new Boolean(debug).booleanValue();
        }
    }


    public boolean login() throws LoginException {
        // A matching credential already on the Subject is reused; only when none exists is the
        // user prompted.
        _cred = extractCredential(_subject);
        boolean hadCredentialAlready = true;
        if (_cred == null) {
            _cred = getCredentialFromUser(_callbackHandler);
            hadCredentialAlready = false;
        }

        _princ = moduleLogin((PasswordCredential) _cred);
        _authenticated = (_princ != null);

        if (!_authenticated) {
            String cred = _cred.toString();
            // A credential that came from the Subject is taken out of it on failure, so the next
            // login prompts instead of finding it again; a prompted credential was never added.
            if (hadCredentialAlready) {
                Set s = getPrivateCreds(_subject);
                s.remove(_cred);
                s = null;
            }
            cleanUpCredentials(_cred);
            _cred = null;
            throw new LoginException("Login failed " + cred);
        }

        return _authenticated;
    }


    public boolean commit() throws LoginException {
        _committed = false;
        if (_authenticated) {
            // Commit needs the live credential from login, since it is added to the Subject's
            // private credentials below.
            if (_cred == null || _cred.isDestroyed()) {
                throw new LoginException("commit failed");
            }
            try {
                // set the groups if there are any
                populateAttributes(_princ);
                Privileges privileges = new Privileges(_princ.getName(), _subject);
                // Only VisiPrincipal supplies a DN map; other principals give Privileges just a
                // name and the attributes.
                if (_princ instanceof VisiPrincipal) {
                    Map dn = ((VisiPrincipal) _princ).getAsMap();
                    privileges.setDNAttributes(dn);
                }
                // _attributes holds whatever populateAttributes stored, for example the "group"
                // set from setGroups.
                privileges.getAttributes().putAll(_attributes);

                setPrivileges(privileges);
                _subject.getPrincipals().add(_princ);
                Set s = getPrivateCreds(_subject);
                s.add(_cred);
                s = null;
            } catch (Exception e) {
                // Any failure while building or publishing privileges becomes a LoginException and
                // leaves _committed false.
                throw new LoginException("commit failed");
            }
            _committed = true;
            return true;
        }
        return false;
    }


    /**
     * Close runs first with its errors ignored. After a successful login, a committed module is
     * logged out, logout errors propagate, and true is returned. Otherwise false is returned, with
     * any logout errors swallowed.
     */
    public boolean abort() throws LoginException {
        try {
            Close();
        } catch (Exception e) {
        }
        if (_authenticated) {
            if (_committed) {
                logout();
            }
            return true;
        }
        if (_committed) {
            try {
                logout();
            } catch (LoginException e) {
            }
        }
        return false;
    }


    /**
     * With no credential, for example after a failed login or a second logout, nothing is undone
     * and true is returned. Otherwise the principal and credential are taken off the Subject, the
     * credential is destroyed, the state is cleared, and any exception becomes a LoginException.
     */
    public boolean logout() throws LoginException {
        try {
            if (_cred != null) {
                moduleLogout(_princ);
                if (_subject != null) {
                    _subject.getPrincipals().remove(_princ);
                    Set s = getPrivateCreds(_subject);
                    s.remove(_cred);
                    s = null;
                }
                cleanUpCredentials(_cred);
                _princ = null;
                _cred = null;
                _authenticated = false;
                _committed = false;
            }
            return true;
        } catch (Exception e) {
            throw new LoginException("logout failed");
        }
    }

    /**
     * The Subject's credential set is fetched inside doPrivileged, so the permission check is made
     * against this module's protection domain rather than its callers'.
     */
    private Set getPrivateCreds(final Subject s) {
        return (Set) AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                return s.getPrivateCredentials();
            }
        });
    }

    private Set getPrivateCreds(final Subject s, final Class c) {
        return (Set) AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                return s.getPrivateCredentials(c);
            }
        });
    }

    /**
     * Returns the first PasswordCredential whose target equals the realm, or the very first one
     * when no realm is known. cred is reset after each mismatch, so running out of entries returns
     * null.
     */
    protected PasswordCredential extractCredential(Subject subject) {
        PasswordCredential cred = null;
        Set privateCreds = getPrivateCreds(subject, PasswordCredential.class);
        Iterator index = privateCreds.iterator();
        while (index.hasNext()) {
            cred = (PasswordCredential) index.next();
            if (_realm == null) {
                break;
            }
            if (cred.target().equals(_realm)) {
                break;
            }
            cred = null;
        }

        return cred;
    }

    /**
     * Needs both a handler and a realm. Every failure, including one from DataCollection, is
     * printed and rethrown as a LoginException carrying the original message.
     */
    protected PasswordCredential getCredentialFromUser(CallbackHandler callbackHandler)
            throws LoginException {

        if (callbackHandler == null) {
            throw new LoginException("Callback Handler is not set");
        }

        PasswordCredential cred = null;
        try {
            if (_realm == null) {
                throw new LoginException("No Realm given.");
            }
            cred = DataCollection.getCredentials(_realm, callbackHandler, null);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new LoginException(e.getMessage());
        }


        return cred;
    }


    protected void Close() {

    }

    /**
     * Subclasses return the authenticated principal or null; because this base returns null, login
     * on the base class fails.
     */
    protected Principal moduleLogin(PasswordCredential cred) throws LoginException {

        return null;
    }

    protected void moduleLogout(Principal prin) {
    }

    protected void populateAttributes(Principal prin) {
    }

    /**
     * If the Subject holds several GSSUPTarget public credentials, the set's iteration order
     * decides which one is used.
     */
    protected GSSUPTarget getRealm() {
        Iterator creds = (_subject.getPublicCredentials(GSSUPTarget.class)).iterator();
        GSSUPTarget realm = null;

        if (creds.hasNext()) {
            realm = (GSSUPTarget) creds.next();
        }

        return realm;
    }

    /**
     * The principal is scoped to the credential's target and carries the configured short-name
     * flag; a missing credential or target is rejected.
     */
    protected Principal createUserPrincipal(PasswordCredential creds)
            throws LoginException {
        if (creds != null && creds.target() != null) {
            UserPrincipal p = new UserPrincipal(creds.username(), creds.target());
            p.setUseShortname(_principalShortname);
            return p;
        } else {
            throw new LoginException("No target set for credential");
        }
    }

    protected Principal createUserPrincipal(String name, String realm) {
        UserPrincipal p = new UserPrincipal(name, new GSSUPTarget(realm));
        p.setUseShortname(_principalShortname);
        return p;
    }

    protected Principal createDNPrincipal(PasswordCredential creds, Map dn) throws LoginException {
        if (creds != null && creds.target() != null) {
            return new DNPrincipal(dn, creds.target());
        } else {
            throw new LoginException("No target set for credential");
        }
    }

    protected Principal createDNPrincipal(PasswordCredential creds, String dn) throws LoginException {
        if (creds != null && creds.target() != null) {
            return new DNPrincipal(dn, creds.target());
        } else {
            throw new LoginException("No target set for credential");
        }
    }

    /**
     * Adds to the Subject's public credentials under doPrivileged, so callers need no Subject
     * permission of their own.
     */
    protected void setPrivileges(final Privileges privileges) {
        final Subject subject = _subject;
        AccessController.doPrivileged(new java.security.PrivilegedAction() {
            public Object run() {
                subject.getPublicCredentials().add(privileges);
                return null;
            }
        });
    }

    /**
     * A later call replaces the earlier set; commit merges the map into the Privileges attributes.
     */
    protected void setGroups(Set groups) {
        _attributes.put("group", groups);
    }

    /**
     * Adds one RolePermission per non-null role straight into the given Subject's public
     * credentials, without doPrivileged; every element must be a String or the cast throws.
     */
    protected void setRoles(Set roles, Subject subject) {
        String r;
        Iterator itRoles = roles.iterator();
        Set s = subject.getPublicCredentials();

        while (itRoles.hasNext()) {
            r = (String) itRoles.next();
            if (r != null) {
                RolePermission rp = new RolePermission(r);
                s.add(rp);
            }
        }
    }

    /**
     * Any failure while building the target or the principal is rethrown as a LoginException with
     * the same message.
     */
    protected Principal createDNPrincipal(String dn, String realm) throws LoginException {
        try {
            Principal p = new DNPrincipal(dn, new GSSUPTarget(realm));
            return p;
        } catch (Exception e) {
            throw new LoginException(e.getMessage());
        }
    }

    /**
     * A DestroyFailedException is ignored, so callers carry on as if the credential were
     * destroyed.
     */
    protected void cleanUpCredentials(Destroyable destroyable) {
        try {
            destroyable.destroy();
        } catch (DestroyFailedException e) {
        }

    }


    protected Subject _subject;
    protected CallbackHandler _callbackHandler;
    protected Map _sharedState;
    protected Map _options;

    protected boolean _debug = false;
    /**
     * Three states: null leaves the UserPrincipal default, and TRUE or FALSE force the short-name
     * behaviour.
     */
    private Boolean _principalShortname;
    protected GSSUPTarget _realm = null;
    protected boolean _authenticated = false;
    protected boolean _committed = false;
    /**
     * Set by login, added to the Subject by commit, and destroyed and nulled by a failed login or
     * by logout.
     */
    private Destroyable _cred = null;
    protected Principal _princ = null;
    protected String _loginModulename = "Root";
    protected HashMap _attributes = null;
}
