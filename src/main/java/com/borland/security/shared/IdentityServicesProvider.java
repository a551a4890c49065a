/*
 * Declares the identity operations the security service relies on. Authenticators are opaque
 * Objects: one comes from get_usable_authenticator or acquire_authenticator and is then passed
 * back to get_target, gss_init_context, gss_complete_context and getAuthenticatedSubject, so
 * callers never depend on its type. Subjects and principals convert through getPrincipal,
 * getWrappedPrincipal and getSubjectFromWrappedPrincipal.
 */
package com.borland.security.shared;

import com.borland.security.Wallet;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.spi.Privileges;
import com.borland.security.spi.NoDelegatePermissionException;
import com.borland.security.spi.Target;
import com.mivotro.security.passwordbe.PasswordBackEndOperations;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

import com.borland.security.csiv2.ASMechValue;
import com.borland.security.csiv2.SASMechValue;
import com.borland.security.csiv2.TargetMechInfo;

import org.omg.CSI.AuthorizationElement;
import org.omg.CSI.ContextError;
import org.omg.CSI.GSSTokenHolder;
import org.omg.CSI.IdentityToken;

/**
 * The identity services of the security service: logging identities in and out of realms, run-as
 * identities, vaults, the subjects and principals of the logged in identities, and the CSIv2
 * security contexts and tokens made from them.
 */
public interface IdentityServicesProvider {

    List listAvailableTargets();

    List mechanisms();

    List realms();

    void login(String targetURI, CallbackHandler handler);

    void login(Wallet wallet);

    void logout();

    void logout(String realm);

    boolean hasIdentity();

    Subject authenticate(Wallet wallet);

    Subject importIdentity(Wallet wallet);

    void addRunAsIdentity(String alias, Wallet wallet);

    void addRunAsIdentity(String alias, String realm, CallbackHandler handler);

    void removeRunAsIdentity(String alias);

    Subject getRunAsIdentity(String alias);

    List listRunAsIdentities();

    /**
     * The password comes as bytes along with the vault stream; this declares no checked exception.
     */
    void loadVault(InputStream vault, byte[] password, boolean allowReauthentication);

    /**
     * The only vault method declaring IOException, as it writes to the caller's stream.
     */
    void genVault(byte[] password, OutputStream output) throws IOException;

    Subject getAnonymous();

    /**
     * Both lookups, by URI string or by Target, declare NoCredentialsException, so callers must
     * handle it.
     */
    Subject getSubject(String targetURI) throws NoCredentialsException;

    Subject getSubject(Target target) throws NoCredentialsException;

    Principal getPrincipal(Subject subject);

    Principal getWrappedPrincipal(Subject subject);

    Subject getSubjectFromWrappedPrincipal(Principal principal);

    Privileges getPrivileges(Subject subject);

    Target getDefaultRealm();

    void initPBE(PasswordBackEndOperations pbe);

    /**
     * The AS contexts come back as a Map, while the SAS contexts come back as an ArrayList.
     */
    Map get_ASContexts();

    ArrayList get_SASContexts();

    /**
     * The returned Object is the handle that the gss_ and authenticator methods below take back.
     */
    Object get_usable_authenticator(Target target);

    Object acquire_authenticator(Map targets, CallbackHandler handler);

    Target get_target(Object authenticator);

    byte[] gss_init_context(Object authenticator);

    void gss_complete_context(Object authenticator, byte[] token);

    Subject getAuthenticatedSubject(Object authenticator);

    Subject gss_import_identity(IdentityToken token);

    /**
     * Takes both the caller and the asserter subject, and declares NoDelegatePermissionException.
     */
    boolean import_authorization_elements(AuthorizationElement[] elements, Subject caller, Subject asserter)
        throws NoDelegatePermissionException;

    ASMechValue get_EmptyASContext();

    SASMechValue get_EmptySASContext();

    IdentityToken gss_export_identity(Subject sub, TargetMechInfo info);

    Target gss_import_target(ASMechValue as_mech);

    /**
     * Both take the authenticator, the ContextError and a callback handler; only
     * process_context_error returns an Object.
     */
    Object process_context_error(Object target_authenticator, ContextError error, CallbackHandler cb);

    void gss_delete_context(Object target_authenticator, ContextError error, CallbackHandler cb);

    /**
     * Declares LoginException and IOException, the only method here that declares both.
     */
    Subject gss_accept_context(GSSTokenHolder token) throws javax.security.auth.login.LoginException, IOException;

    /**
     * Counterpart of import_authorization_elements, declaring the same
     * NoDelegatePermissionException.
     */
    AuthorizationElement[] export_authorization_elements(Subject caller, TargetMechInfo third_party_info)
        throws NoDelegatePermissionException;
}
