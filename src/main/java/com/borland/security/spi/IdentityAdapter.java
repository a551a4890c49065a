package com.borland.security.spi;

import java.util.Map;

import javax.security.auth.Subject;

import org.omg.CSI.IdentityToken;

/**
 * Maps the identities of a kind (anonymous, distinguished names, certificates, user names) between
 * a Subject and the CSIv2 identity token, and gives their principal and privileges.
 */
public interface IdentityAdapter {

    void initialize(String name, Map properties) throws InitializationException;

    String getName();

    /**
     * Throws NoCredentialsException when the subject holds no identity of this adapter's kind.
     */
    IdentityToken exportIdentity(Subject subject) throws NoCredentialsException;

    /**
     * Adds the identity carried by the token to the given subject.
     */
    void importIdentity(Subject subject, IdentityToken token) throws NoCredentialsException;

    java.security.Principal getPrincipal(Subject subject);

    Privileges getPrivileges(Subject subject);

    void setPrivileges(Privileges privileges);

    void deleteIdentity(Subject subject);
}
