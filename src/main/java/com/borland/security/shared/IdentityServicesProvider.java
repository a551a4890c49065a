package com.borland.security.shared;

import com.borland.security.Wallet;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.spi.Privileges;
import com.borland.security.spi.Target;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Principal;
import java.util.List;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

/**
 * The identity services of the security service: logging identities in and out of realms, run-as
 * identities, vaults, and the subjects and principals of the logged in identities.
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

    void loadVault(InputStream vault, byte[] password, boolean allowReauthentication);

    void genVault(byte[] password, OutputStream output) throws IOException;

    Subject getAnonymous();

    Subject getSubject();

    Subject getSubject(String targetURI) throws NoCredentialsException;

    Subject getSubject(Target target) throws NoCredentialsException;

    Principal getPrincipal(Subject subject);

    Principal getWrappedPrincipal(Subject subject);

    Subject getSubjectFromWrappedPrincipal(Principal principal);

    Privileges getPrivileges(Subject subject);

    Target getDefaultRealm();
}
