/*
 * Provides the GSSUP user name and password authentication mechanism for CSIv2. It exports and
 * imports identity tokens, builds and reads initial context tokens, and manages
 * PasswordCredential, UserPrincipal and Privileges entries in JAAS subjects. initialize must run
 * first, since it stores the ORB, the codec, the adapter and target info maps, the logger and the
 * default realm that the other methods use. On the client, createInitContext encodes the subject's
 * password credential; on the server, processInitContext decodes it into a new credential and
 * returns the target. processErrorContext clears the identity and may prompt through a callback
 * handler to acquire fresh credentials for the same target.
 */
package com.borland.security.provider;

import com.borland.security.core.TargetInfo;
import com.borland.security.csiv2.GSSNTExportedNameImpl;
import com.borland.security.csiv2.GssOid;
import com.borland.security.provider.authn.DataCollection;
import com.borland.security.spi.AuthenticationMechanism;
import com.borland.security.spi.InitializationException;
import com.borland.security.spi.MechanismAdapter;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.spi.Privileges;
import com.borland.security.spi.Target;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ConfirmationCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CSI.GSS_NT_ExportedNameHelper;
import org.omg.CSI.ITTPrincipalName;
import org.omg.CSI.IdentityToken;
import org.omg.GSSUP.InitialContextToken;
import org.omg.GSSUP.InitialContextTokenHelper;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactoryHelper;
import org.omg.IOP.CodecPackage.FormatMismatch;
import org.omg.IOP.CodecPackage.InvalidTypeForEncoding;
import org.omg.IOP.CodecPackage.TypeMismatch;
import org.omg.IOP.Encoding;

public class GSSUPAuthenticationMechanism implements AuthenticationMechanism {
    private ORB _orb;
    private Codec _codec;
    private Map _adapter_map;
    private Map _target_info_map;
    /**
     * Optional logger; each use checks the observer, its logger and the level before logging.
     */
    protected LoggerObserverImpl _observer;
    /**
     * Stays null unless the "UserPrincipal.useShortname" property is a Boolean; the value is
     * handed unchanged to each UserPrincipal this class creates or imports.
     */
    private Boolean _useShortname;

    private String _name;

    private GSSUPTarget _defaultTarget;


    public void initialize(String name, Map props)
            throws InitializationException {
        try {
            _orb = (ORB) props.get("ORB");
            // Codec with format 0 and version 1.2, used for every token encode and decode here;
            // resolving "CodecFactory" needs the ORB from props, so a missing ORB fails at this
            // line and is reported as InitializationException.
            _codec = CodecFactoryHelper.narrow(_orb.resolve_initial_references("CodecFactory")).create_codec(new Encoding((short) 0, (byte) 1, (byte) 2));
            _adapter_map = (Map) props.get("Adapters");
            _target_info_map = (Map) props.get("TargetInfo");
            _observer = (LoggerObserverImpl) props.get("Logger");
            Object o = props.get("UserPrincipal.useShortname");
            // instanceof already rejects null; any value that is not a Boolean is ignored without
            // error.
            if (o != null && o instanceof Boolean) {
                _useShortname = (Boolean) o;
            }
            _name = name;
            // The presence of the key decides, not its value: a non-String value fails the cast,
            // and a null value fails inside GSSUPTarget's escaping, both ending in
            // InitializationException.
            if (props.containsKey("defaultRealm")) {
                String defaultRealm = (String) props.get("defaultRealm");
                _defaultTarget = new GSSUPTarget(defaultRealm);

            } else {
                //backwards compatibility default target
                    _defaultTarget = new GSSUPTarget("BackCompat");
            }

        } catch (Exception e) {
            // Any failure, including cast errors on property values, is logged when possible and
            // rethrown as InitializationException carrying the cause's text.
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                _observer._logger.err(null, "Exception initializing GSSUPAuthenticationMechanism", null, e);
            }
            throw new InitializationException("Error initializing GSSUPAuthenticationMechanism " + e);
        }

    }

    public String getName() {
        return _name;
    }

    public IdentityToken exportIdentity(Subject subject)
            throws NoCredentialsException {
        //Export the principal including realm data

        Iterator it = subject.getPrincipals(UserPrincipal.class).iterator();
        if (it.hasNext()) {
            UserPrincipal principal = (UserPrincipal) it.next();
            IdentityToken out = new IdentityToken();
            GSSNTExportedNameImpl name = new GSSNTExportedNameImpl(GssOid.GSSUP, principal.getEncoded());
            Any any = _orb.create_any();
            GSS_NT_ExportedNameHelper.insert(any, name.getEncoded());
            try {
                out.principal_name(_codec.encode_value(any));
            } catch (InvalidTypeForEncoding e) {
                // An encoding failure degrades the token to anonymous instead of failing the call.
                out.anonymous(true);
                if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.WARN)) {
                    _observer._logger.warning(null, "Could not export identity, exporting anonymous", null, e);
                }
            }
            return out;
        }
        // Reached only when the subject holds no UserPrincipal.
        throw new NoCredentialsException("No principals were found in subject");
    }

    public void importIdentity(Subject subject, IdentityToken token)
            throws NoCredentialsException {
        // Only principal_name tokens are accepted. Absent, anonymous and
        // certificate-based identities are refused.
        if (token.discriminator() != ITTPrincipalName.value) {
            throw new NoCredentialsException("IdentityToken not a principal name");
        }
        try {
            // Reverses exportIdentity: the token bytes decode to an exported name whose mechanism
            // OID must be GSSUP.
            Any any = _codec.decode_value(token.principal_name(), GSS_NT_ExportedNameHelper.type());
            GSSNTExportedNameImpl name = new GSSNTExportedNameImpl(GSS_NT_ExportedNameHelper.extract(any));
            //verify correct mechanism
            if (!name.getMechOID().equals(GssOid.GSSUP.id())) {
                throw new NoCredentialsException("IdentityToken not a GSSUP principal name");
            }

            // A name without an unescaped '@' takes _defaultTarget as its realm; one with two
            // unescaped '@'s throws IllegalArgumentException, which the catches below do not
            // cover.
            UserPrincipal principal = GSSNameFormUtil.decode(name.getName(), _defaultTarget);
            subject.getPrincipals().add(principal);
            principal.setUseShortname(_useShortname);

        } catch (IOException e) {
            throw new NoCredentialsException("Error decoding identity token");
        } catch (TypeMismatch e) {
            throw new NoCredentialsException("Error decoding identity token");
        } catch (FormatMismatch e) {
            throw new NoCredentialsException("Error decoding identity token");
        }

    }

    /**
     * Returns the first UserPrincipal, or null when there is none; other principal types are
     * ignored.
     */
    public java.security.Principal getPrincipal(Subject subject) {
        Iterator it = subject.getPrincipals(UserPrincipal.class).iterator();
        if (it.hasNext()) {
            return (UserPrincipal) it.next();
        }
        return null;
    }

    public Privileges getPrivileges(Subject subject) {
        // Public credentials are read directly, without the privileged block that private ones go
        // through.
        Iterator it = subject.getPublicCredentials(Privileges.class).iterator();
        if (it.hasNext()) {
            return (Privileges) it.next();
        }
        return null;
    }

    public void setPrivileges(Privileges privileges) {
        Subject subject = privileges.getSubject();
        // Every existing Privileges credential is removed first, so after this call the added
        // object is the subject's only Privileges credential.
        for (java.util.Iterator iter = subject.getPublicCredentials().iterator(); iter.hasNext();) {
            Object c = iter.next();
            if (c instanceof Privileges) {
                iter.remove();
            }
        }
        subject.getPublicCredentials().add(privileges);

        // If no DN attributes have been explicitly set, set them to the principal attributes
        if (privileges.getDNAttributes() == null) {
            privileges.setDNAttributes((((Principal) getPrincipal(subject)).getAsMap()));
        }
    }

    public void deleteIdentity(Subject subject) {
        // Only the first PasswordCredential found is handled, because of the break at the end of
        // the loop body; a subject without one is left untouched.
        Set creds = getPrivateCredentials(subject, null);
        for (Iterator i = creds.iterator(); i.hasNext();) {
            Object cred = i.next();
            if ((cred instanceof PasswordCredential) == false) {
                continue;
            }
            //look for an adapter
            TargetBase target = ((PasswordCredential) cred).target();
            // The target info map is looked up here with the credential's target object as the
            // key.
            TargetInfo info = (TargetInfo) _target_info_map.get(target);

            // Without a registered adapter the mechanism cleans up itself, destroying each
            // Privileges credential and removing it through the iterator while iterating.
            if (info == null || info.adapter == null) {
                //No adapter found, clear out the privileges in Subject
                Object privilegesCred = null;
                Object cacheCred = null;

                for (java.util.Iterator iter = subject.getPublicCredentials().iterator(); iter.hasNext();) {
                    Object c = iter.next();
                    if (c instanceof Privileges) {
                        //if its a privileges credential, destroy and remove it
                        ((Privileges) c).destroy();
                        iter.remove();
                    }
                }
            } else {
                //adapter found, pass along responsibility to it
                info.adapter.deleteIdentity(subject);
            }
            break;
        }
    }

    /**
     * Create a byte array used to create an initial context
     * Here it is a GSSUP user name, password and target.
     */
    public byte[] createInitContext(Subject subject)
            throws NoCredentialsException {
        // Uses the first PasswordCredential, and a destroyed one is refused rather than sent.
        Set creds = getPrivateCredentials(subject, PasswordCredential.class);
        if (creds.isEmpty()) {
            throw new NoCredentialsException("No authentication credential found");
        }
        PasswordCredential cred = (PasswordCredential) creds.iterator().next();
        if (cred.isDestroyed()) {
            throw new NoCredentialsException("Credential destroyed");
        }
        try {
            TargetBase target = cred.target();
            // The user name is sent as user "@" realm in UTF-8, so user "bob" with target "corp"
            // gives "bob@corp", together with the password and the target's encoded exported name.
            InitialContextToken token = new InitialContextToken((cred.username() + "@" + target.getName()).getBytes("UTF-8"), cred.password(), target.getEncoded());
            Any any = _orb.create_any();
            InitialContextTokenHelper.insert(any, token);
            return _codec.encode_value(any);
        } catch (InvalidTypeForEncoding e) {
            // Encoding problems are raised as the CORBA INTERNAL system exception.
            throw new INTERNAL("Fail to create client_authn_token : " + e.toString());
        } catch (IOException e) {
            throw new INTERNAL("Fail to create client_authn_token : " + e.toString());
        }
    }

    /**
     * Process the create initial context byte array and return
     * the target
     */
    public Target processInitContext(Subject subject, byte[] token) {
        try {
            Any any = _codec.decode_value(token, InitialContextTokenHelper.type());
            InitialContextToken ict = InitialContextTokenHelper.extract(any);
            // The target comes from the token's target_name, not from the realm after '@' in the
            // user name.
            GSSNTExportedNameImpl name = new GSSNTExportedNameImpl(ict.target_name);
            TargetBase target = null;
            if (name.getMechOID().equals(GssOid.GSSUP.id())) {
                // For the GSSUP mechanism the name bytes go through the byte[] constructor, which
                // unescapes them into the realm string.
                target = new GSSUPTarget(name.getName());
            } else {
                target = new TargetBase(name.getMechanismOID(), name.getName());
            }
            // Only the user part prefix[0] is kept; the realm part of the user name is discarded.
            String[] prefix = GSSNameFormUtil.decode(ict.username);
            PasswordCredential cred = new PasswordCredential(prefix[0], ict.password, target);
            getPrivateCredentials(subject, null).add(cred);
            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                _observer._logger.info(null, "Accepting Authenticating client " + cred.username() + "@" + target.getName());
            }
            return target;
        } catch (FormatMismatch fm) {
            throw new MARSHAL("Could not read initial context token " + fm.toString());
        } catch (TypeMismatch tm) {
            throw new MARSHAL("Could not read initial context token " + tm.toString());
        } catch (IOException e) {
            throw new MARSHAL("Could not read initial context token " + e.toString());
        }
    }

    /**
     * GSSUP needs no final context, so an empty token is returned and processFinalContext ignores
     * what it receives.
     */
    public byte[] createFinalContext(Subject subject) {
        return new byte[0];
    }

    public void processFinalContext(Subject subject, byte[] token) {
        return;
    }

    /**
     * The error token is empty, and processErrorContext does not read the token bytes it is given.
     */
    public byte[] createErrorContext(Subject subject, Throwable error) {
        return new byte[0];
    }

    public Subject processErrorContext(Subject subject, byte[] token, CallbackHandler handler) {
        // Order matters: deleteIdentity needs the PasswordCredential to find an adapter, and the
        // target must be read before destroyPrivateCredentials removes that credential; a subject
        // without a PasswordCredential makes next() throw NoSuchElementException.
        deleteIdentity(subject);
        // take the target from the PasswordCredential
        final  Subject existingSubject = subject;
        Target originalTarget = ((PasswordCredential) getPrivateCredentials(existingSubject, PasswordCredential.class).iterator().next()).target();

        destroyPrivateCredentials(subject);

        // Without a handler the failure is final and no new subject is produced.
        if (handler == null) return null;
        // Try to prompt the user for a new login
        Callback[] callbacks = {
            new ConfirmationCallback(
                            _authenticationFailedPrompt.format(
                                    new Object[]{originalTarget.getName()}), ConfirmationCallback.ERROR, ConfirmationCallback.YES_NO_OPTION, ConfirmationCallback.YES)
        };

        try {
            // The handler shows a yes/no error confirmation defaulting to YES, its text being the
            // failure prompt formatted with the original target's name.
            handler.handle(callbacks);
            // Index 0 equals ConfirmationCallback.YES, so any other answer, or a handler that
            // cannot show the callback, ends with null.
            if (((ConfirmationCallback) callbacks[0]).getSelectedIndex() != 0) {
                return null;
            }
        } catch (UnsupportedCallbackException e) {
            // just return null, can't handle
            return null;
        } catch (IOException e) {
            return null;
        }
        // A yes retries credential collection against the same target and returns the new subject,
        // or null.
        return acquireCredentials(originalTarget, handler);

    }

    public void destroyPrivateCredentials(Subject subject) {
        // Destroys and removes only the first PasswordCredential, then stops; other credentials
        // stay in place.
        for (Iterator i = getPrivateCredentials(subject, null).iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof PasswordCredential) {
                ((PasswordCredential) o).destroy();
                i.remove();
                return;
            }
        }

    }

    public Subject acquireCredentials(Target target, CallbackHandler handler) {
        try {
            // The handler collects user name and password for the target; a null result, or any
            // Throwable, including a target that is not a TargetBase, yields null instead of an
            // exception.
            PasswordCredential cred = DataCollection.getCredentials((TargetBase) target, handler, null);
            if (cred == null) {
                return null;
            }
            // The new subject carries a UserPrincipal for the collected user and realm, and the
            // credential in its private set, which is where createInitContext later reads it.
            Subject out = new Subject();
            UserPrincipal principal = new UserPrincipal(cred.username(), cred.target());
            out.getPrincipals().add(principal);
            principal.setUseShortname(_useShortname);
            getPrivateCredentials(out, null).add(cred);
            return out;
        } catch (Throwable t) {
            return null;
        }
    }

    public Subject acquireCredentials(String target, CallbackHandler handler) {
        return acquireCredentials(getTarget(target), handler);
    }

    /**
     * Parses "0x" followed by pairs of hex digits, so "0x0aFF" gives {0x0A, (byte) 0xFF};
     * surrounding blanks are trimmed first.
     */
    private static byte[] fromHexString(String str) {
        str = str.trim();
        if (str.startsWith("0x") || str.startsWith("0X")) {
            //carry on
        } else {
            throw new IllegalArgumentException("Invalid hex string. Does not start with '0x' or '0X'");
        }

        // The prefix has two characters, so an odd total length means an odd number of hex digits,
        // and "0x0aF" is refused.
        if (str.length() % 2 != 0) {
            throw new IllegalArgumentException("Invalid target string (contains odd number of nibbles)");
        }
        byte[] out = new byte[(str.length() - 2) / 2];
        char[] chars = str.toCharArray();
        // j walks the digit pairs after the prefix while i fills out, shifting the high nibble
        // left four bits and joining it with the low one.
        for (int i = 0, j = 2; j < chars.length; j += 2, i++) {
            out[i] = (byte) ((Character.digit(chars[j], 16) << 4) | (Character.digit(chars[j + 1], 16)));
        }
        return out;
    }


    public Target getTarget(String targetString) {
        //IS it HexString?
        if (targetString.startsWith("0x") || targetString.startsWith("0X")) {
            //assume hex encoded name
            try {
                GSSNTExportedNameImpl name = new GSSNTExportedNameImpl(fromHexString(targetString));
                //verify correct mechanism
                if (name.getMechOID().equals((GssOid.GSSUP).id())) {
                    return new GSSUPTarget(name.getName());
                }
                // Names of other mechanisms keep their OID in a generic TargetBase.
                return new TargetBase(name.getMechanismOID(), name.getName());
            } catch (IOException e) {
                throw new IllegalArgumentException("Could not decode target string " + e.toString());
            }
        }
        //plain name, infer GSSUP mechanism
        return new GSSUPTarget(targetString);

    }

    public String getOid() {
        return (GssOid.GSSUP).id().toString();
    }


    public Target getTarget(String targetString, AppConfigurationEntry[] options) {
        String realm = targetString;
        // Here the target info map is looked up with the realm string; an adapter that is a
        // MechanismAdapter supplies its own target, otherwise a GSSUP target for the realm is
        // built.
        TargetInfo targetInfo = (TargetInfo) _target_info_map.get(realm);
        if (targetInfo != null && targetInfo.adapter != null) {
            if (targetInfo.adapter instanceof MechanismAdapter) {
                return ((MechanismAdapter) targetInfo.adapter).getTarget(realm, options);
            }
        }
        return new GSSUPTarget(realm);
    }


    public Target getTarget(byte[] encoded) {
        try {
            // Same decoding as the hex branch of getTarget(String), starting from raw bytes;
            // undecodable input becomes IllegalArgumentException.
            GSSNTExportedNameImpl name = new GSSNTExportedNameImpl(encoded);
            //verify correct mechanism
            if (name.getMechOID().equals((GssOid.GSSUP).id())) {
                return new GSSUPTarget(name.getName());
            }
            return new TargetBase(name.getMechanismOID(), name.getName());
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not decode target");
        }


    }

    /**
     * Loaded once at class initialization from the DataCollection resources, and formatted by
     * processErrorContext with the target name as its single argument.
     */
    private static MessageFormat _authenticationFailedPrompt =
            new MessageFormat(DataCollection.getResources().getString("callbacks.authenticationFailedPrompt"));

    /**
     * Reading private credentials can require PrivateCredentialPermission under a security
     * manager, hence the privileged block; with a null class the result is the subject's live set,
     * which callers add to and remove from, while a class filter returns a separate set.
     */
    private Set getPrivateCredentials(final Subject subject, final Class clazz) {
        return (Set) AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                if (clazz != null) {
                    return subject.getPrivateCredentials(clazz);
                } else {
                    return subject.getPrivateCredentials();
                }
            }
        });
    }
}
